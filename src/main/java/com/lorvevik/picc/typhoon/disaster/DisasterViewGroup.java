/*
 * Stacks one VerticalLineTextView per entry from SolveConfigUtil.getDisasterList into fixed-height
 * rows. The constructor copies each entry's text and line color into a fresh entity for its child.
 * onMeasure sizes the group from the entry count, and onLayout places the children top to bottom.
 */
package com.lorvevik.picc.typhoon.disaster;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevik.picc.typhoon.util.SolveConfigUtil;
import com.lorvevik.tool.DensityUtil;

import java.util.List;

public class DisasterViewGroup extends ViewGroup {
    private List<VerticalLineTextEntity> mLineTextList;

    public DisasterViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        int top = DensityUtil.dip2px(14);
        int bottom = DensityUtil.dip2px(9);
        setPadding(0, top, 0, bottom);
        mLineTextList = SolveConfigUtil.getDisasterList(context);
        for (int i = 0; i < mLineTextList.size(); i++) {
            VerticalLineTextView textView = new VerticalLineTextView(context);
            addView(textView);
            VerticalLineTextEntity entity = new VerticalLineTextEntity();
            entity.setText(mLineTextList.get(i).getText());
            entity.setLineColor(mLineTextList.get(i).getLineColor());
            textView.setEntity(entity);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = DensityUtil.dip2px(96);
        // Width is fixed at dip2px(96); height is the padding plus one dip2px(24) row per entry,
        // so five entries give dip2px(14) + dip2px(9) + 5 × dip2px(24).
        int height = getPaddingTop() + getPaddingBottom() + mLineTextList.size() * DensityUtil.dip2px(24);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int currentTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Row i starts at paddingTop + i × dip2px(24); the child count equals the list size
            // because the constructor adds one child per entry.
            view.layout(0, currentTop, r - l, currentTop + DensityUtil.dip2px(24));
            currentTop += DensityUtil.dip2px(24);
        }
    }
}
