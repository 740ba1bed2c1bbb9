/*
 * Holds four per-corner radius values with getters, meant to come from the ComponentCustomAttrs
 * styleable.
 */
package com.lorvevik.ui.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.lorvevik.ui.R;

/**
 * Description:
 * 内容来自attrs文件夹：ComponentCustomAttrs
 */
public class RadiusAttributeHelper {
    //左上圆角
    private int mRadiusTopLeft;
    //右上圆角
    private int mRadiusTopRight;
    //左下圆角
    private int mRadiusBottomLeft;
    //右下圆角
    private int mRadiusBottomRight;

    public RadiusAttributeHelper(Context context, @Nullable AttributeSet attrs) {

        // The returned TypedArray is never read, so all four radius fields keep their default of 0
        // and every getter returns 0.
        context.obtainStyledAttributes(attrs, R.styleable.ComponentCustomAttrs);
    }

    public int getRadiusTopLeft() {
        return mRadiusTopLeft;
    }

    public int getRadiusTopRight() {
        return mRadiusTopRight;
    }

    public int getRadiusBottomLeft() {
        return mRadiusBottomLeft;
    }

    public int getRadiusBottomRight() {
        return mRadiusBottomRight;
    }
}
