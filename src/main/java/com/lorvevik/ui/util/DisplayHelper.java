/*
 * Converts dp or sp to whole pixels by multiplying by density or scaledDensity and adding 0.5
 * before truncating. Example: 3 dp at density 2.75 is 8.25 + 0.5, which truncates to 8.
 */
package com.lorvevik.ui.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 尺寸换算。
 */
public class DisplayHelper {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, int sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 按系统屏幕密度换算，不需要 Context。
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
