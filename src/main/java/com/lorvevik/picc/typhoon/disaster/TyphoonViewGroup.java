package com.lorvevik.picc.typhoon.disaster;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvevik.picc.R;
import com.lorvevik.picc.typhoon.util.SolveConfigUtil;
import com.lorvevik.tool.DensityUtil;

import java.util.List;

/**
 * Legend with one 24dp row per child: the configured circle entries first, then five fixed
 * image-and-text rows.
 */
public class TyphoonViewGroup extends FrameLayout {

    private Context mContext;

    private List<CircleTextEntity> circleTextEntities;

    public TyphoonViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        circleTextEntities = SolveConfigUtil.getCircleTextList(mContext);
        setPadding(0, DensityUtil.dip2px(9), 0, DensityUtil.dip2px(4));
        addViews();
    }

    private void addViews() {

        int j = circleTextEntities.size();

        // Circle rows come from SolveConfigUtil.getCircleTextList, so their count depends on
        // configuration.
        for (int i = 0; i < j; i++) {
            CircleTextView circleTextView = new CircleTextView(mContext);
            addView(circleTextView);
            circleTextView.setEntity(circleTextEntities.get(i));
        }

        // The five image rows always follow the circles and add 5 × 24dp to the height.
        ImageTextView line12 = new ImageTextView(mContext);
        addView(line12);
        ImageTextEntity imageTextEntity1 = new ImageTextEntity();
        imageTextEntity1.setImageId(R.mipmap.icon_weather_server_legend_typhoon);
        imageTextEntity1.setText("登陆地点");
        line12.setEntity(imageTextEntity1);

        ImageTextView line1 = new ImageTextView(mContext);
        addView(line1);
        ImageTextEntity imageTextEntity2 = new ImageTextEntity();
        imageTextEntity2.setImageId(R.mipmap.icon_weather_server_legend_line_china);
        imageTextEntity2.setText("中国预测");
        line1.setEntity(imageTextEntity2);

        ImageTextView line2 = new ImageTextView(mContext);
        addView(line2);
        ImageTextEntity imageTextEntity = new ImageTextEntity();
        imageTextEntity.setImageId(R.mipmap.icon_weather_server_legend_line_japan);
        imageTextEntity.setText("日本预测");
        line2.setEntity(imageTextEntity);

        ImageTextView line3 = new ImageTextView(mContext);
        addView(line3);
        ImageTextEntity imageTextEntity3 = new ImageTextEntity();
        imageTextEntity3.setImageId(R.mipmap.icon_weather_server_legend_line_america);
        imageTextEntity3.setText("美国预测");
        line3.setEntity(imageTextEntity3);

        ImageTextView line4 = new ImageTextView(mContext);
        addView(line4);
        ImageTextEntity imageTextEntity4 = new ImageTextEntity();
        imageTextEntity4.setImageId(R.mipmap.icon_weather_server_legend_line_europe);
        imageTextEntity4.setText("欧洲预测");
        line4.setEntity(imageTextEntity4);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height counts all children, e.g. 6 circles plus 5 image rows give 9 + 4 + 11 × 24 =
        // 277dp.
        setMeasuredDimension(
                DensityUtil.dip2px(96),
                getPaddingTop() + getPaddingBottom() + getChildCount() * DensityUtil.dip2px(24));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Every child is 96dp wide from the group's own left edge, whatever the right edge passed in.
            view.layout(0, top, DensityUtil.dip2px(96), top + DensityUtil.dip2px(24));
            top = top + DensityUtil.dip2px(24);
        }
    }
}
