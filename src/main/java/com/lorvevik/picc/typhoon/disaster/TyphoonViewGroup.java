/*
 * Builds the typhoon legend as a fixed-width column. It holds one circle-and-text row per
 * configured entry, followed by five image-and-text rows for the landing point and four forecast
 * tracks, each with a built-in icon and label. Measuring and layout ignore FrameLayout's stacking
 * and place every child in its own 24dp row, top to bottom in the order added, so the height
 * depends on how many rows the configuration supplies.
 */
package com.lorvevik.picc.typhoon.disaster;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvevik.picc.R;
import com.lorvevik.picc.typhoon.util.SolveConfigUtil;
import com.lorvevik.tool.DensityUtil;

import java.util.List;

public class TyphoonViewGroup extends FrameLayout {

    /**
     * Kept so that addViews can create children after the constructor's super call.
     */
    private Context mContext;

    private List<CircleTextEntity> circleTextEntities;

    public TyphoonViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        circleTextEntities = SolveConfigUtil.getCircleTextList(mContext);
        // Padding is set before addViews, and onMeasure and onLayout read it to offset the rows.
        setPadding(0, DensityUtil.dip2px(9), 0, DensityUtil.dip2px(4));
        addViews();
    }

    private void addViews() {

        // Circle rows come first, so the configured entries always precede the five fixed rows.
        int j = circleTextEntities.size();

        for (int i = 0; i < j; i++) {
            CircleTextView circleTextView = new CircleTextView(mContext);
            addView(circleTextView);
            circleTextView.setEntity(circleTextEntities.get(i));
        }

        // Each row is attached with addView before its entity is set; the fixed rows differ only
        // in icon and label.
        ImageTextView landingPointView = new ImageTextView(mContext);
        addView(landingPointView);
        ImageTextEntity landingPointEntity = new ImageTextEntity();
        landingPointEntity.setImageId(R.mipmap.icon_weather_server_legend_typhoon);
        landingPointEntity.setText("登陆地点");
        landingPointView.setEntity(landingPointEntity);

        ImageTextView chinaForecastView = new ImageTextView(mContext);
        addView(chinaForecastView);
        ImageTextEntity chinaForecastEntity = new ImageTextEntity();
        chinaForecastEntity.setImageId(R.mipmap.icon_weather_server_legend_line_china);
        chinaForecastEntity.setText("中国预测");
        chinaForecastView.setEntity(chinaForecastEntity);

        ImageTextView japanForecastView = new ImageTextView(mContext);
        addView(japanForecastView);
        ImageTextEntity japanForecastEntity = new ImageTextEntity();
        japanForecastEntity.setImageId(R.mipmap.icon_weather_server_legend_line_japan);
        japanForecastEntity.setText("日本预测");
        japanForecastView.setEntity(japanForecastEntity);

        ImageTextView usaForecastView = new ImageTextView(mContext);
        addView(usaForecastView);
        ImageTextEntity usaForecastEntity = new ImageTextEntity();
        usaForecastEntity.setImageId(R.mipmap.icon_weather_server_legend_line_america);
        usaForecastEntity.setText("美国预测");
        usaForecastView.setEntity(usaForecastEntity);

        ImageTextView europeForecastView = new ImageTextView(mContext);
        addView(europeForecastView);
        ImageTextEntity europeForecastEntity = new ImageTextEntity();
        europeForecastEntity.setImageId(R.mipmap.icon_weather_server_legend_line_europe);
        europeForecastEntity.setText("欧洲预测");
        europeForecastView.setEntity(europeForecastEntity);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure still measures the children through FrameLayout; only this group's own
        // size is replaced afterwards.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height counts every child: with six configured entries there are 6 + 5 = 11 rows, giving
        // 9 + 4 + 11 × 24 = 277dp.
        setMeasuredDimension(
                DensityUtil.dip2px(96),
                getPaddingTop() + getPaddingBottom() + getChildCount() * DensityUtil.dip2px(24));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows start below the 9dp top padding and each is 24dp tall, matching onMeasure's height.
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Every child is 96dp wide from the group's own left edge, whatever the right edge passed in.
            view.layout(0, top, DensityUtil.dip2px(96), top + DensityUtil.dip2px(24));
            top = top + DensityUtil.dip2px(24);
        }
    }
}
