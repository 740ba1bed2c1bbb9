/*
 * Stand-in for the Recovery crash-recovery library (not served). After a crash it starts the
 * configured main page in a new task and then hands the crash on to the handler that was installed
 * before it; recoverInBackground, recoverStack and silent are accepted and change nothing here.
 */
package com.zxy.recovery.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Recovery {

    public enum SilentMode {
        RECOVER_ACTIVITY_STACK
    }

    private static final String TAG = "Recovery";
    private static volatile Recovery sInstance;

    private boolean mDebug;
    private boolean mRecoverEnabled;
    private Class<? extends Activity> mMainPage;

    public static Recovery getInstance() {
        if (sInstance == null) {
            synchronized (Recovery.class) {
                if (sInstance == null) {
                    sInstance = new Recovery();
                }
            }
        }
        return sInstance;
    }

    public Recovery debug(boolean debug) {
        mDebug = debug;
        return this;
    }

    public Recovery recoverInBackground(boolean recoverInBackground) {
        return this;
    }

    public Recovery recoverStack(boolean recoverStack) {
        return this;
    }

    public Recovery mainPage(Class<? extends Activity> mainPage) {
        mMainPage = mainPage;
        return this;
    }

    public Recovery recoverEnabled(boolean recoverEnabled) {
        mRecoverEnabled = recoverEnabled;
        return this;
    }

    public Recovery silent(boolean silent, SilentMode mode) {
        return this;
    }

    public void init(Context context) {
        final Context app = context.getApplicationContext();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                if (mDebug) {
                    Log.e(TAG, "crash, recover to " + mMainPage, ex);
                }
                if (mRecoverEnabled && mMainPage != null) {
                    Intent intent = new Intent(app, mMainPage);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    app.startActivity(intent);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }
}
