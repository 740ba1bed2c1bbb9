/*
 * One static call tries the vendor's app-permission page for this app. If that action cannot be
 * started, it opens this app's details page in the system settings instead.
 */
package com.lorvevik.picc.keepalive.deviceutil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 魅族手机：打开 Flyme 手机管家中本应用的权限页，让轨迹定位在后台不被停止。
 */
public class MeiZuDeviceUtil {

    public static void openFlymeSecurityApp(Activity activity) {
        // An implicit action resolved by the system, so it works only where some installed
        // activity handles it.
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Names this app so the page opens on its entry rather than on a list.
        intent.putExtra("packageName", activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            // 系统没有该设置页时打开本应用的详情设置页
            Intent detail = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            // This second start is not guarded, so a failure here reaches the caller.
            activity.startActivity(detail);
        }
    }
}
