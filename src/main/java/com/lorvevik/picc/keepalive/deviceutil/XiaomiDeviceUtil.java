/*
 * Opens a vendor security app's permission editor for this app's own package, naming its activity
 * explicitly. If that activity is missing or the platform refuses to start it, it falls back to
 * the standard app-details settings page. One static call does all of this from the given
 * Activity.
 */
package com.lorvevik.picc.keepalive.deviceutil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 小米手机：打开本应用的权限设置页（自启动、后台运行），让轨迹定位在后台不被停止。
 */
public class XiaomiDeviceUtil {

    /**
     * Both intents are started from the passed Activity, so it must still be live when this is
     * called.
     */
    public static void toConfigApp(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setComponent(new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity"));
        // The editor learns which app to show only through this extra, which carries the caller's
        // package name.
        intent.putExtra("extra_pkgname", activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            // 系统没有该设置页时打开本应用的详情设置页
            Intent detail = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(detail);
        }
    }
}
