/*
 * Loads five theme colors from resources once and builds translucent variants on demand. The level
 * getters keep the RGB and replace the alpha with the clamped level times 255 / 8.
 * getFunctionColor clamps its index into the table and returns a fixed color.
 */
package com.lorvevik.ui.plus.theme;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.lorvevik.ui.R;

/**
 * 主题颜色。白、黑、主黑按级别 1~8 取不同透明度（8 为不透明）；功能色按序号：1 警示红、2 提醒橙、3 成功绿。
 */
public class ThemeColorAttrs {

    private static final int[] FUNCTION_COLORS = {0xFFE53935, 0xFFFB8C00, 0xFF43A047};

    private final int mThemeColor;
    private final int mThemeStartColor;
    private final int mThemeEndColor;
    private final int mSecondMainColor;
    private final int mMainBlackColor;

    ThemeColorAttrs(Context context) {
        mThemeColor = ContextCompat.getColor(context, R.color.theme_color);
        mThemeStartColor = ContextCompat.getColor(context, R.color.custom_normal_background_start_color);
        mThemeEndColor = ContextCompat.getColor(context, R.color.custom_normal_background_end_color);
        mSecondMainColor = ContextCompat.getColor(context, R.color.theme_second_main_color);
        mMainBlackColor = ContextCompat.getColor(context, R.color.color_212121);
    }

    public int getThemeColor() {
        return mThemeColor;
    }

    public int getThemeStartColor() {
        return mThemeStartColor;
    }

    public int getThemeEndColor() {
        return mThemeEndColor;
    }

    public int getSecondMainColor() {
        return mSecondMainColor;
    }

    public int getWhiteColor(int level) {
        return withLevel(0xFFFFFF, level);
    }

    public int getBlackColor(int level) {
        return withLevel(0x000000, level);
    }

    public int getMainBlackColor(int level) {
        // The resource's own alpha is masked off, so only the level sets the transparency.
        return withLevel(mMainBlackColor & 0xFFFFFF, level);
    }

    public int getFunctionColor(int index) {
        // Out-of-range indexes clamp: 0 or less gives the first color, and 4 or more gives the
        // last.
        return FUNCTION_COLORS[Math.max(1, Math.min(index, FUNCTION_COLORS.length)) - 1];
    }

    /**
     * 级别 1~8 对应透明度 1/8~8/8。
     */
    private static int withLevel(int rgb, int level) {
        // Example: level 4 gives 4 * 255 / 8 = 127 (0x7F), level 8 gives 255, and level 0 or below
        // gives 0, which is fully transparent.
        int alpha = Math.max(0, Math.min(8, level)) * 255 / 8;
        // rgb must carry a zero alpha byte so that the OR yields exactly the computed alpha.
        return (alpha << 24) | rgb;
    }
}
