/*
 * Stacks one line-and-text row per configured rain entry, each 24dp tall and the full width of the
 * group, between 14dp top and 9dp bottom padding.
 */
package com.lorvevik.picc.typhoon.disaster;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevik.picc.typhoon.util.SolveConfigUtil;
import com.lorvevik.tool.DensityUtil;

import java.util.List;

public class RainViewGroup extends ViewGroup {

    private List<VerticalLineTextEntity> mLineTextList;

    public RainViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        setPadding(0, DensityUtil.dip2px(14), 0, DensityUtil.dip2px(9));

        mLineTextList = SolveConfigUtil.getRainList(context);

        for (int i = 0; i < mLineTextList.size(); i++) {
            VerticalLineTextView lineTextView = new VerticalLineTextView(context);
            addView(lineTextView);
            // Each row gets its own new entity holding only the text and line color copied from
            // the configured entry.
            VerticalLineTextEntity lineTextEntity = new VerticalLineTextEntity();
            lineTextEntity.setText(mLineTextList.get(i).getText());
            lineTextEntity.setLineColor(mLineTextList.get(i).getLineColor());
            lineTextView.setEntity(lineTextEntity);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height matches onLayout's stacking: with four entries it is 14 + 9 + 4 × 24 = 119dp, and
        // the width is fixed at 96dp.
        setMeasuredDimension(
                DensityUtil.dip2px(96),
                getPaddingTop() + getPaddingBottom() + mLineTextList.size() * DensityUtil.dip2px(24));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        // Each child takes the next 24dp row in the order added, so row i starts at 14 + 24i dp.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.layout(0, top, r - l, top + DensityUtil.dip2px(24));
            top = top + DensityUtil.dip2px(24);
        }
    }
}
