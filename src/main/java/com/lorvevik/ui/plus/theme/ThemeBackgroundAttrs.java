/*
 * Snapshot of the layout's background attributes, read once from a TypedArray in the
 * package-private constructor and then only exposed through getters.
 */
package com.lorvevik.ui.plus.theme;

import android.content.res.TypedArray;

import com.lorvevik.ui.R;

/**
 * 布局里给出的背景：渐变起止色（都未给出时 isDefaultColor 为 true，用主题色）、描边宽度与颜色、虚线段长与间隔。
 */
public class ThemeBackgroundAttrs {

    private final boolean mDefaultColor;
    private final int[] mBackgroundColor;
    private final int mStrokeWidth;
    private final int mStrokeColor;
    private final float mDashWidth;
    private final float mGapWidth;

    ThemeBackgroundAttrs(TypedArray array) {
        // Computed before the colors are read; it is true only when neither color attribute is
        // present.
        mDefaultColor = !array.hasValue(R.styleable.ThemeAttrs_theme_background_start_color)
                && !array.hasValue(R.styleable.ThemeAttrs_theme_background_end_color);
        int start = array.getColor(R.styleable.ThemeAttrs_theme_background_start_color, 0);
        // A missing end color defaults to the start color, giving a solid fill, and a missing
        // start color gives 0. Example: only a start of red yields {red, red}.
        int end = array.getColor(R.styleable.ThemeAttrs_theme_background_end_color, start);
        mBackgroundColor = new int[]{start, end};
        // Rounded to whole pixels; 0 when the attribute is absent.
        mStrokeWidth = array.getDimensionPixelSize(R.styleable.ThemeAttrs_theme_stroke_width, 0);
        mStrokeColor = array.getColor(R.styleable.ThemeAttrs_theme_stroke_color, 0);
        // Both dash values are kept as raw float dimensions; 0 when absent.
        mDashWidth = array.getDimension(R.styleable.ThemeAttrs_theme_dash_width, 0);
        mGapWidth = array.getDimension(R.styleable.ThemeAttrs_theme_gap_width, 0);
    }

    public boolean isDefaultColor() {
        return mDefaultColor;
    }

    public int[] getBackgroundColor() {
        // Returns the same two-element {start, end} array on every call.
        return mBackgroundColor;
    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public float getDashWidth() {
        return mDashWidth;
    }

    public float getGapWidth() {
        return mGapWidth;
    }
}
