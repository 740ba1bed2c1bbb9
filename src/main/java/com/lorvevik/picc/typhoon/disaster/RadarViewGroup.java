/*
 * Builds a radar reflectivity legend: one colored bar per configured color, one small label per
 * configured text, and a final rotated axis label, all created once in the constructor. onLayout
 * finds children purely by index, so the bars must come first, the labels next and the rotated
 * label last. Height grows with the number of colors, at 24dp per bar plus 14dp top and 9dp bottom
 * padding.
 */
package com.lorvevik.picc.typhoon.disaster;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvevik.picc.typhoon.util.SolveConfigUtil;
import com.lorvevik.tool.DensityUtil;

import java.util.List;

public class RadarViewGroup extends ViewGroup {

    private int[] mRadarColor;
    private List<String> mRadarString;

    public RadarViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        setPadding(0, DensityUtil.dip2px(14), 0, DensityUtil.dip2px(9));

        mRadarColor = SolveConfigUtil.getRadarColor(context);
        mRadarString = SolveConfigUtil.getRadarText(context);

        // Bars are added first so that child index i in onLayout is the bar for color i.
        for (int radarColor : mRadarColor) {
            VerticalLineView verticalLineView = new VerticalLineView(context);
            addView(verticalLineView);
            verticalLineView.setColor(radarColor);
        }

        for (int i = 0; i < mRadarString.size(); i++) {
            TextView textView = new TextView(context);
            textView.setText(mRadarString.get(i));
            textView.setTextColor(Color.parseColor("#d9ffffff"));
            textView.setTextSize(10);
            addView(textView);
        }

        TextView textView = new TextView(context);
        textView.setTextSize(10);
        textView.setTextColor(Color.parseColor("#d9ffffff"));
        textView.setText("基本反射率 (dBZ)");
        textView.setRotation(-90);
        addView(textView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is fixed at 96dp; with five colors the height works out to 14 + 9 + 5 × 24 =
        // 143dp, each part converted to pixels.
        setMeasuredDimension(
                DensityUtil.dip2px(96),
                getPaddingTop() + getPaddingBottom() + mRadarColor.length * DensityUtil.dip2px(24));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int top = getPaddingTop();

        for (int i = 0; i < mRadarColor.length; i++) {
            View view = getChildAt(i);
            view.layout(0, top, r - l, top + DensityUtil.dip2px(24));
            top = top + DensityUtil.dip2px(24);
        }

        int left = DensityUtil.dip2px(59);
        // Labels start 18dp down and are 12dp tall, so label i spans 18 + 24i to 30 + 24i dp below
        // the padding and is centered on the boundary between bar i and bar i + 1.
        top = getPaddingTop() + DensityUtil.dip2px(18);

        for (int i = 0; i < mRadarString.size(); i++) {
            View view = getChildAt(i + mRadarColor.length);
            view.layout(left, top, left + DensityUtil.dip2px(12), top + DensityUtil.dip2px(12));
            top = top + DensityUtil.dip2px(24);
        }

        // The rotated axis label is the last child. Its box is fixed in dp rather than derived
        // from the bar count, and the -90 rotation turns about this box's center.
        View view = getChildAt(getChildCount() - 1);
        view.layout(
                -DensityUtil.dip2px(8),
                getPaddingTop() + DensityUtil.dip2px(158),
                DensityUtil.dip2px(72.5f),
                getPaddingTop() + DensityUtil.dip2px(170));
    }
}
