/*
 * Each start first checks the shared stop flag, then registers one receiver for screen-off and
 * screen-on broadcasts. Screen-off acquires a partial wake lock and screen-on releases it. The
 * static sService reference lets stopService shut down the running instance from anywhere.
 * onDestroy repeats the same teardown, so the receiver and lock are released whichever way the
 * service ends.
 */
package com.lorvevik.picc.keepalive;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;

/**
 * 锁屏保活服务：轨迹采集期间屏幕关闭时持有 CPU 唤醒锁，使定位在锁屏后继续，
 * 屏幕点亮时释放。由 DaemonEnv 启动，sShouldStopService 为 true 时不再工作。
 */
public class ScreenLockService extends Service {

    /**
     * Read only in onStartCommand; setting it does not stop a running instance, only stopService
     * does.
     */
    public static boolean sShouldStopService;

    /**
     * Set in onCreate and cleared in onDestroy; stopService does nothing while it is null.
     */
    private static ScreenLockService sService;

    private PowerManager.WakeLock mWakeLock;

    private BroadcastReceiver mScreenReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        sService = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (sShouldStopService) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Guarded so that repeated start commands do not register a second receiver.
        if (mScreenReceiver == null) {
            mScreenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        acquireWakeLock();
                    } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                        releaseWakeLock();
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            registerReceiver(mScreenReceiver, filter);
        }
        // Sticky, so the system may restart the service, and the flag check above runs again on
        // that restart.
        return START_STICKY;
    }

    private void acquireWakeLock() {
        // Created on the first screen-off and reused afterwards.
        if (mWakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "picc:ScreenLockService");
        }
        // Checked because wake locks count references by default, so a second acquire would need a
        // second release.
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        // Safe to call before any screen-off, since a never-created or unheld lock is skipped.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    private void stopWork() {
        if (mScreenReceiver != null) {
            unregisterReceiver(mScreenReceiver);
            // Cleared so a later start registers again and a second stopWork does not unregister
            // twice, which would throw.
            mScreenReceiver = null;
        }
        releaseWakeLock();
    }

    /**
     * 释放唤醒锁并结束服务
     */
    public static void stopService() {
        if (sService != null) {
            sService.stopWork();
            sService.stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        stopWork();
        // Cleared only if it still points to this instance, so a newer instance is not forgotten.
        if (sService == this) {
            sService = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
