/*
 * Matches the lowercased Build.MANUFACTURER or Build.BRAND against substrings. Locale.ROOT keeps
 * the lowercasing independent of the user's locale, and a null field simply fails to match.
 * isFlyme also accepts a Build.DISPLAY that contains flyme.
 */
package com.lorvevik.ui.util;

import android.os.Build;

import java.util.Locale;

/**
 * 按厂商/品牌识别手机系统（用于提示各家后台运行设置）。
 */
public class DeviceHelper {

    public static boolean isMiui() {
        return is("xiaomi") || is("redmi");
    }

    public static boolean isHuawei() {
        return is("huawei") || is("honor");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isFlyme() {
        return is("meizu") || (Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.ROOT).contains("flyme"));
    }

    private static boolean is(String name) {
        return (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains(name))
                || (Build.BRAND != null && Build.BRAND.toLowerCase(Locale.ROOT).contains(name));
    }
}
