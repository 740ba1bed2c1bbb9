/*
 * Looks up the custom widget's colors and background corner radius by passing resource names as
 * strings to ResourceUtil, so callers get these values without compile-time resource IDs.
 */
package com.lorvevik.ui.widget.util;

import android.content.Context;

import com.lorvevik.tool.ResourceUtil;

public class CustomResourceUtil {

    public static int getNormalBackgroundStartColor(Context context) {
        return ResourceUtil.getColor(context, "custom_normal_background_start_color");
    }

    public static int getNormalBackgroundEndColor(Context context) {
        return ResourceUtil.getColor(context, "custom_normal_background_end_color");
    }

    public static int getDisableBackgroundColor(Context context) {
        return ResourceUtil.getColor(context, "custom_disable_background_color");
    }

    public static int getNormalTextColor(Context context) {
        return ResourceUtil.getColor(context, "custom_normal_text_color");
    }

    public static int getDisableTextColor(Context context) {
        return ResourceUtil.getColor(context, "custom_disable_text_color");
    }

    /**
     * Unlike the other lookups here, this resource name has no custom_ prefix.
     */
    public static int getThemeColor(Context context) {
        return ResourceUtil.getColor(context, "theme_color");
    }

    /**
     * Calls getDimenId rather than a value lookup, so the int returned is whatever that method
     * gives for the name, not necessarily a pixel size.
     */
    public static int getBackgroundRadius(Context context) {
        return ResourceUtil.getDimenId(context, "custom_back_ground_radius");
    }
}
