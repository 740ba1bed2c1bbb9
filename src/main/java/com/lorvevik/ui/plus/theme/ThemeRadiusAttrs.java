/*
 * Immutable corner radius holder; only code in this package can create one.
 */
package com.lorvevik.ui.plus.theme;

/**
 * 主题圆角（px）。
 */
public class ThemeRadiusAttrs {

    private final float mRadius;

    ThemeRadiusAttrs(float radius) {
        mRadius = radius;
    }

    public float getRadius() {
        return mRadius;
    }
}
