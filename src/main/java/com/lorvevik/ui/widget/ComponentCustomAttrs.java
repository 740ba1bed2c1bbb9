/*
 * An abstract base for custom views that, in its two-argument constructor, reads the
 * ComponentCustomAttrs styleable into fields and exposes them through getters. Unset colors
 * default to opaque black and the radius to 0 pixels. The three-argument constructor only calls
 * the parent and reads no attributes, so views built through it see 0 in every field.
 */
package com.lorvevik.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.lorvevik.ui.R;

/**
 * Description:
 * 内容来自attrs文件夹：ComponentCustomAttrs
 */
public abstract class ComponentCustomAttrs extends BaseCustomView {
    //无点击和被选中时，字体颜色
    private int mNormalTextColor;
    //不可点击时，字体颜色
    private int mDisableTextColor;
    //自定义主题色的字体颜色
    private int mCustomThemeTextColor;
    //自定义主题色渐变时起始颜色
    private int mThemeStartColor;
    //自定义主题色渐变时结束颜色
    private int mThemeEndColor;
    //不可点击时，背景颜色
    private int mDisableBackgroundColor;
    //圆角
    private float mRadius;
    //主题色
    private int mThemeColor;
    //输入框默认显示字体颜色
    private int mHintBackgroundColor;

    /**
     * The fields are set only after super returns, so any getter called during the parent
     * constructor would still see 0.
     */
    public ComponentCustomAttrs(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ComponentCustomAttrs);

        // 0xFF000000 is opaque black: a full alpha byte with zero red, green and blue.
        mNormalTextColor = typedArray.getColor(R.styleable.ComponentCustomAttrs_custom_normal_text_color, 0xFF000000);
        mDisableTextColor = typedArray.getColor(R.styleable.ComponentCustomAttrs_custom_disable_text_color, 0xFF000000);
        mCustomThemeTextColor = typedArray.getColor(R.styleable.ComponentCustomAttrs_custom_theme_text_color, 0xFF000000);
        mThemeStartColor = typedArray.getColor(R.styleable.ComponentCustomAttrs_custom_theme_start_color, 0xFF000000);
        mThemeEndColor = typedArray.getColor(R.styleable.ComponentCustomAttrs_custom_theme_end_color, 0xFF000000);
        mDisableBackgroundColor = typedArray.getColor(R.styleable.ComponentCustomAttrs_custom_disable_background_color, 0xFF000000);
        // The radius is in pixels after getDimension converts the XML unit.
        mRadius = typedArray.getDimension(R.styleable.ComponentCustomAttrs_custom_radius, 0);
        mThemeColor = typedArray.getColor(R.styleable.ComponentCustomAttrs_custom_theme_color, 0xFF000000);
        mHintBackgroundColor = typedArray.getColor(R.styleable.ComponentCustomAttrs_custom_hint_background_color, 0xFF000000);

        // Recycle only after every read, because the TypedArray goes back to the framework pool.
        typedArray.recycle();
    }

    public ComponentCustomAttrs(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
    
    /**
     * Returns the constant 0xFFFFFF, which has white RGB bits and a zero alpha byte.
     */
    public int getWhite() {
        return 0xFFFFFF;
    }
}
