/*
 * Builds a fixed-width column of VerticalLineTextView rows, one per entry returned by
 * SolveConfigUtil.getGaleList, each given a new entity holding that entry's text and line color.
 * Measuring and layout both use a constant row height of dip2px(24), so the group's size depends
 * only on the entry count.
 */
package com.lorvevik.picc.typhoon.disaster;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevik.picc.typhoon.util.SolveConfigUtil;
import com.lorvevik.tool.DensityUtil;

import java.util.List;

public class GaleViewGroup extends ViewGroup {
    private List<VerticalLineTextEntity> mLineTextList;

    public GaleViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        int top = DensityUtil.dip2px(14);
        int bottom = DensityUtil.dip2px(9);
        setPadding(0, top, 0, bottom);
        mLineTextList = SolveConfigUtil.getGaleList(context);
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
        // setMeasuredDimension below replaces the size measured by the super call and ignores the
        // incoming specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = DensityUtil.dip2px(96);
        int height = getPaddingTop() + getPaddingBottom() + mLineTextList.size() * DensityUtil.dip2px(24);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int currentTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Child bounds are local to this group, spanning its full width.
            view.layout(0, currentTop, r - l, currentTop + DensityUtil.dip2px(24));
            // Advancing by the same row height used in onMeasure makes the last row end at the
            // measured height minus paddingBottom.
            currentTop += DensityUtil.dip2px(24);
        }
    }
}
