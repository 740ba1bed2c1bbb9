package com.lorvevik.tool;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * 按名字查找资源
 */
public class ResourceUtil {

    /**
     * @return the colour value of the colour resource called name
     */
    public static int getColor(Context context, String name) {
        return ContextCompat.getColor(context, getId(context, name, "color"));
    }

    /**
     * @return the id of the dimen resource called name
     */
    public static int getDimenId(Context context, String name) {
        return getId(context, name, "dimen");
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
