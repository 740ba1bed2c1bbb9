/*
 * One static call tries a named background-startup page in the vendor's permission manager. If
 * that page cannot be started, it opens this app's details page in the system settings instead.
 */
package com.lorvevik.picc.keepalive.deviceutil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * vivo 手机：打开后台高耗电/自启动管理页，让轨迹定位在后台不被停止。
 */
public class VivoDeviceUtil {

    public static void configApp(Activity activity) {
        Intent intent = new Intent();
        // An explicit component, so it resolves only on systems that have exactly this package and
        // activity.
        intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
        try {
            // Either exception sends control to the fallback: a missing page or one this app may
            // not open.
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
