/*
 * Reads the ComponentCustomAttrs styleable from a view's XML attributes once, in the constructor,
 * into plain fields, and exposes each field through a getter. Values are fixed after the
 * constructor returns, because nothing re-reads them. Any color not set in XML comes back as 0,
 * which is fully transparent in ARGB, and the radius comes back as 0 pixels.
 */
package com.lorvevik.ui.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.lorvevik.ui.R;

/**
 * Description:
 * 内容来自attrs文件夹：ComponentCustomAttrs
 */
public class CommonAttributeHelper {
    //无点击和被选中时，字体颜色
    private int mNormalTextColor;
    //不可点击时，字体颜色
    private int mDisableTextColor;
    //自定义主题字体颜色
    private int mCustomThemeTextColor;
    //自定义主题渐变颜色起始点
    private int mThemeStartColor;
    //自定义主题渐变颜色终止点
    private int mThemeEndColor;
    //不可点击时，背景颜色
    private int mDisableBackgroundColor;
    //圆角
    private float mRadius;
    //主题颜色
    private int mThemeColor;
    //输入框默认显示字体颜色
    private int mHintBackgroundColor;
    //正常情况下背景颜色
    private int mNormalBackgroundColor;
    //渐变背景的起始颜色
    private int mStartBackgroundColor;
    //渐变背景的结束颜色
    private int mEndBackgroundColor;

    /**
     * attrs may be null; obtainStyledAttributes then yields only theme values, and the defaults
     * below apply to everything else.
     */
    public CommonAttributeHelper(Context context, @Nullable AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ComponentCustomAttrs);

        mNormalTextColor = typedArray.getColor(R.styleable.ComponentCustomAttrs_custom_normal_text_color, 0);
        mDisableTextColor = typedArray.getColor(R.styleable.ComponentCustomAttrs_custom_disable_text_color, 0);
        mCustomThemeTextColor = typedArray.getColor(R.styleable.ComponentCustomAttrs_custom_theme_text_color, 0);
        mThemeStartColor = typedArray.getColor(R.styleable.ComponentCustomAttrs_custom_theme_start_color, 0);
        mThemeEndColor = typedArray.getColor(R.styleable.ComponentCustomAttrs_custom_theme_end_color, 0);
        mDisableBackgroundColor = typedArray.getColor(R.styleable.ComponentCustomAttrs_custom_disable_background_color, 0);
        // getDimension converts the XML dimension to pixels as a float, so 8dp on a screen of
        // density 2 gives 16.0.
        mRadius = typedArray.getDimension(R.styleable.ComponentCustomAttrs_custom_radius, 0);
        mThemeColor = typedArray.getColor(R.styleable.ComponentCustomAttrs_custom_theme_color, 0);
        mHintBackgroundColor = typedArray.getColor(R.styleable.ComponentCustomAttrs_custom_hint_background_color, 0);
        mNormalBackgroundColor = typedArray.getColor(R.styleable.ComponentCustomAttrs_custom_normal_background_color, 0);
        mStartBackgroundColor = typedArray.getColor(R.styleable.ComponentCustomAttrs_custom_background_start_color, 0);
        mEndBackgroundColor = typedArray.getColor(R.styleable.ComponentCustomAttrs_custom_background_end_color, 0);

        // The TypedArray goes back to the framework pool here, so every read must stay above this
        // line.
        typedArray.recycle();
    }

    public int getNormalTextColor() {
        return mNormalTextColor;
    }

    public int getDisableTextColor() {
        return mDisableTextColor;
    }

    public int getDisableBackgroundColor() {
        return mDisableBackgroundColor;
    }

    public int getCustomThemeTextColor() {
        return mCustomThemeTextColor;
    }

    public int getThemeStartColor() {
        return mThemeStartColor;
    }

    public int getThemeEndColor() {
        return mThemeEndColor;
    }

    public int getThemeColor() {
        return mThemeColor;
    }

    public float getRadius() {
        return mRadius;
    }

    public int getHintBackgroundColor() {
        return mHintBackgroundColor;
    }

    public int getNormalBackgroundColor() {
        return mNormalBackgroundColor;
    }

    /**
     * Reads custom_background_start_color, which is a different attribute from the
     * custom_theme_start_color behind getThemeStartColor.
     */
    public int getBackgroundStartColor() {
        return mStartBackgroundColor;
    }

    /**
     * Reads custom_background_end_color, the partner of getBackgroundStartColor and separate from
     * getThemeEndColor.
     */
    public int getBackgroundEndColor() {
        return mEndBackgroundColor;
    }
}
