/*
 * Stand-in for the Baidu mobile statistics SDK (a remote statistics service that cannot be reached
 * here). It keeps no data and sends nothing: events and page visits are written to the Android log.
 */
package com.baidu.mobstat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class StatService {

    private static final String TAG = "StatService";
    private static String sAppKey;
    private static boolean sAutoTraceRegistered;

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }

    /**
     * Logs each activity's start and end as a page visit, named by its class.
     */
    public static synchronized void autoTrace(Context context, boolean trackActivity, boolean trackFragment) {
        if (!trackActivity || sAutoTraceRegistered || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        sAutoTraceRegistered = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        Log.i(TAG, "[" + sAppKey + "] page start " + activity.getClass().getName());
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        Log.i(TAG, "[" + sAppKey + "] page end " + activity.getClass().getName());
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "[" + sAppKey + "] event " + eventId + " label " + label);
    }
}
