/*
 * Reads the ThemeAttrs styleable once in the constructor and splits it into four holders. Colors
 * come from resources only. The radius comes from the layout attribute, falling back to a
 * dimension resource. Text sizes come from the display's scaledDensity, and background settings
 * from the same TypedArray.
 */
package com.lorvevik.ui.plus.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.lorvevik.ui.R;

/**
 * ui.plus 组件的主题：颜色、圆角、字号取自 ui 的资源，背景与圆角可在布局里用 ThemeAttrs 属性覆盖。
 */
public class ThemeAttrs {

    private final ThemeColorAttrs mColorAttrs;
    private final ThemeRadiusAttrs mRadiusAttrs;
    private final ThemeTextSizeAttrs mTextSizeAttrs;
    private final ThemeBackgroundAttrs mBackgroundAttrs;

    public ThemeAttrs(Context context, @Nullable AttributeSet attrs) {
        // attrs may be null, in which case only theme and default values are returned.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ThemeAttrs);
        mColorAttrs = new ThemeColorAttrs(context);
        mRadiusAttrs = new ThemeRadiusAttrs(array.getDimension(R.styleable.ThemeAttrs_theme_radius,
                context.getResources().getDimension(R.dimen.custom_back_ground_radius)));
        mTextSizeAttrs = new ThemeTextSizeAttrs(context.getResources().getDisplayMetrics().scaledDensity);
        // Built before recycle, because the background holder reads the array inside its
        // constructor.
        mBackgroundAttrs = new ThemeBackgroundAttrs(array);
        array.recycle();
    }

    public ThemeColorAttrs getColorAttrs() {
        return mColorAttrs;
    }

    public ThemeRadiusAttrs getRadiusAttrs() {
        return mRadiusAttrs;
    }

    public ThemeTextSizeAttrs getTextSizeAttrs() {
        return mTextSizeAttrs;
    }

    public ThemeBackgroundAttrs getBackgroundAttrs() {
        return mBackgroundAttrs;
    }
}
