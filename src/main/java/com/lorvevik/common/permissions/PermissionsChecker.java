/*
 * Reports whether any of the given permissions is currently denied to the app.
 */
package com.lorvevik.common.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 检查权限是否已授予
 */
public class PermissionsChecker {

    private Context mContext;

    public PermissionsChecker(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * @return 只要有一个权限未授予就返回 true
     */
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first denied permission; an empty list returns false, meaning nothing is
        // lacking.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
