/*
 * Relaunches the app through its launcher intent in a new, emptied task, then finishes itself
 * whether or not a launch intent was found.
 */
package com.lorvevik.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Recovery 崩溃恢复后打开的主页面：转到应用的启动页面
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            // CLEAR_TASK only works together with NEW_TASK; it drops every activity in the target
            // task so the launcher activity starts alone.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(launch);
        }
        finish();
    }
}
