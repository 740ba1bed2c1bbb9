/*
 * Turns fixed sp tables into pixels with scaledDensity, clamping each index into its table.
 * Example: getTextSizeText(2) at scaledDensity 2.0 gives 14 * 2 = 28 px, and getButtonTextSize(5)
 * clamps to index 2, which is 13 sp.
 */
package com.lorvevik.ui.plus.theme;

/**
 * 主题字号（px）。按钮字号按尺寸：0 紧凑、1 大、2 小；正文字号按级别 1~3 从大到小。
 */
public class ThemeTextSizeAttrs {

    private static final int[] BUTTON_TEXT_SP = {14, 17, 13};
    private static final int[] TEXT_SP = {16, 14, 12};

    private final float mScaledDensity;

    ThemeTextSizeAttrs(float scaledDensity) {
        mScaledDensity = scaledDensity;
    }

    public float getButtonTextSize(int size) {
        return BUTTON_TEXT_SP[Math.max(0, Math.min(size, BUTTON_TEXT_SP.length - 1))] * mScaledDensity;
    }

    public float getTextSizeText(int level) {
        return TEXT_SP[Math.max(1, Math.min(level, TEXT_SP.length)) - 1] * mScaledDensity;
    }
}
