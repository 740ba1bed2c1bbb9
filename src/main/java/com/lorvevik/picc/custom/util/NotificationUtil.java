/*
 * Singleton that owns one notification builder and updates notifications by id. notify shows an
 * indeterminate bar, setProgress a determinate bar with a count appended to the text, and cancel
 * removes the notification. The builder is shared, so text set by setProgress stays on later
 * notify calls.
 */
package com.lorvevik.picc.custom.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lorvevik.picc.R;

/**
 * The notification that shows photo upload progress.
 */
public class NotificationUtil {

    /**
     * One low-importance channel used for every notification this class posts.
     */
    private static final String CHANNEL_ID = "picc_upload";
    private static volatile NotificationUtil sInstance;

    /**
     * Application context, so the singleton holds no reference to the caller's context.
     */
    private final Context mContext;
    private final NotificationManager mManager;
    private final NotificationCompat.Builder mBuilder;

    private NotificationUtil(Context context) {
        mContext = context.getApplicationContext();
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; earlier systems post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(mContext.getString(R.string.app_name))
                .setContentText(mContext.getString(R.string.notification_uploading))
                .setOngoing(true)
                .setOnlyAlertOnce(true);
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static NotificationUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (NotificationUtil.class) {
                if (sInstance == null) {
                    sInstance = new NotificationUtil(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Shows the notification with no progress yet.
     */
    public void notify(int id) {
        // Zeros with indeterminate true show a moving bar with no count.
        mBuilder.setProgress(0, 0, true);
        // Posting with an id already shown replaces that notification.
        mManager.notify(id, mBuilder.build());
    }

    /**
     * Shows progress of done out of max.
     */
    public void setProgress(int id, int max, int progress) {
        // E.g. max 10 and progress 3 give a bar at 3 of 10 and the text "<uploading> 3/10".
        mBuilder.setProgress(max, progress, false)
                .setContentText(mContext.getString(R.string.notification_uploading) + " " + progress + "/" + max);
        mManager.notify(id, mBuilder.build());
    }

    /**
     * Removes only the notification; the shared builder keeps its last progress and text.
     */
    public void cancel(int id) {
        mManager.cancel(id);
    }
}
