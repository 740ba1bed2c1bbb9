/*
 * Keeps a service running by starting it and binding to it without BIND_AUTO_CREATE. The binding
 * exists only to detect the service process dying; onServiceDisconnected then starts and binds
 * again. A repeating wakeup alarm also restarts the service at the interval registered for that
 * class. initialize must run first; before that, startServiceMayBind does nothing.
 */
package com.lorvevik.common.daemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 常驻服务的守护：启动服务并绑定它，服务所在进程被杀后（连接断开）重新启动；
 * 另外按 initialize 时给的间隔用闹钟定时唤醒服务。服务自己决定是否要停止（如 sShouldStopService）。
 */
public class DaemonEnv {

    /**
     * Application context set by initialize; null until then.
     */
    private static Context sApp;
    /** 每个服务的唤醒间隔（毫秒） */
    private static final Map<Class<? extends Service>, Integer> sWakeUpIntervals = new HashMap<>();

    private DaemonEnv() {
    }

    public static void initialize(Context context, Class<? extends Service> serviceClass, int wakeUpInterval) {
        sApp = context.getApplicationContext();
        // Stores one interval per service class; calling again for the same class replaces it, and
        // the context is overwritten on every call.
        sWakeUpIntervals.put(serviceClass, wakeUpInterval);
    }

    public static void startServiceMayBind(final Class<? extends Service> serviceClass) {
        if (sApp == null) {
            return;
        }
        final Intent intent = new Intent(sApp, serviceClass);
        sApp.startService(intent);
        sApp.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Unbinds the dead connection before rebinding, so connections do not pile up
                // across restarts.
                sApp.unbindService(this);
                startServiceMayBind(serviceClass);
            }
        }, 0);

        // The alarm is rescheduled on each call; a missing or non-positive interval skips it.
        Integer interval = sWakeUpIntervals.get(serviceClass);
        AlarmManager alarmManager = (AlarmManager) sApp.getSystemService(Context.ALARM_SERVICE);
        if (interval != null && interval > 0 && alarmManager != null) {
            // The request code is the class name's hash. With FLAG_UPDATE_CURRENT, a later call
            // for the same class matches this PendingIntent, so setRepeating replaces the earlier
            // alarm instead of adding a second one.
            PendingIntent wakeUp = PendingIntent.getService(sApp, serviceClass.getName().hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // The first alarm fires one interval from now on the elapsed clock, waking the device,
            // e.g. 60000 fires after one minute and then every minute.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + interval, interval, wakeUp);
        }
    }
}
