package com.lorvevik.tool;

import android.content.res.Resources;

/**
 * dp 与 px 转换, with the system display density (no Context needed, so usable in field
 * initialisers).
 */
public class DensityUtil {

    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
