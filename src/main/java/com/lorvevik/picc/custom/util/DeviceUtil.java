package com.lorvevik.picc.custom.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * Facts about the device: its id, system version, screen size and app version.
 */
public class DeviceUtil {

    /**
     * The IMEI where the system still gives it; otherwise (newer systems, no permission) the
     * Android id, which stays the same for this app on this device.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                // getDeviceId may throw SecurityException; that case falls through to the Android
                // id.
                imei = manager.getDeviceId();
            }
        } catch (SecurityException e) {
            imei = null;
        }
        // An empty IMEI is treated the same as none.
        if (imei == null || imei.isEmpty()) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Can still be null when the Android id is not available either.
        return imei;
    }

    public static String getAndroidVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    /**
     * Screen size in pixels as "width*height".
     */
    public static String getResolution(Context context) {
        // For example "1080*1920"; the values follow the current orientation.
        return getDeviceWidth(context) + "*" + getDeviceHeight(context);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string, not null, when the package cannot be found.
            return "";
        }
    }

    public static int getDeviceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Whether the touch lies on the view as it is placed on the screen.
     */
    public static boolean inRangeOfView(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Both sides are in screen coordinates, the view from getLocationOnScreen and the touch
        // from getRawX and getRawY, so nesting and scrolling don't matter. Rect.contains leaves
        // out the right and bottom edges.
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }
}
