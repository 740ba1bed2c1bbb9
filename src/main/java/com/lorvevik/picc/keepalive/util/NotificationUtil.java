/*
 * Builds, posts and removes an ongoing, publicly visible notification saying that coordinates are
 * being uploaded. notify picks a path by SDK level: the API 26+ path first registers a
 * high-importance channel, and older releases use the compat builder. Both paths attach the same
 * tap intent, which brings the trajectory screen to the front. cancel removes the notification
 * and, on API 26+, deletes the shared channel, so the next notify registers it again.
 */
package com.lorvevik.picc.keepalive.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lorvevik.picc.R;
import com.lorvevik.picc.survey.draw.SurveyTrajectoryActivity;

/**
 * Posts and removes the single ongoing notification shown while coordinates are uploaded; tapping
 * it brings the running trajectory screen back.
 */
public class NotificationUtil {
    /**
     * Callers can pass this id to notify and cancel. The tap intent always uses it as its request
     * code, whatever id is posted.
     */
    public static final int NOTIFICATION_ID_BASE = 3;
    /**
     * The single channel id used by both posting paths and deleted by cancel on API 26 and up.
     */
    private static final String NOTIFICATION_CHANNEL_ID_BASE = "zhongke_notification";

    /**
     * Notification channels exist only from API 26, so older devices take the compat builder,
     * which does not use the channel id on those releases.
     */
    public static void notify(int notificationId, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifyO(notificationId, NOTIFICATION_CHANNEL_ID_BASE, context);
        } else {
            notifyNormal(notificationId, NOTIFICATION_CHANNEL_ID_BASE, context);
        }
    }

    /**
     * 发送通知
     *
     * @param notificationId 通知栏Id
     * @param channelId      Android.O上的渠道Id
     * @param context        上下文
     */
    private static void notifyNormal(int notificationId, String channelId, Context context) {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, channelId);
        // High priority gives releases without channels the prominence that IMPORTANCE_HIGH gives
        // the channel on API 26+.
        builder.setContentTitle(context.getString(R.string.app_name_produce))
                .setContentText("正在上传经纬度信息")
                .setContentIntent(getDefaultIntent(NOTIFICATION_ID_BASE, context))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.logo);
        Notification notification = builder.build();
        // Plain assignment replaces every flag the builder set, so only the ongoing flag remains
        // and the user cannot swipe the notification away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // The visibility field exists only from API 21; public visibility shows the full content
        // on the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.visibility = Notification.VISIBILITY_PUBLIC;
        }
        NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationMgr != null) {
            notificationMgr.notify(notificationId, notification);
        }
    }

    /**
     * 发送通知
     *
     * @param notificationId 通知栏Id
     * @param channelId      Android.O上的渠道Id，通道的名称
     * @param context        上下文
     */
    @TargetApi(26)
    private static void notifyO(int notificationId, String channelId, Context context) {
        final NotificationManager notificationManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is registered on every post, which is needed after cancel has deleted it;
        // re-registering an existing id does not raise an error.
        final NotificationChannel channel = new NotificationChannel(channelId,
                context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
        // The framework builder is used directly because this method runs only on API 26+, where
        // the channel must exist before notify is called.
        Notification.Builder builder = new Notification.Builder(context, channelId);
        builder.setContentTitle(context.getString(R.string.app_name_produce))
                .setContentText("正在上传经纬度信息")
                .setContentIntent(getDefaultIntent(NOTIFICATION_ID_BASE, context))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.logo);
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // No version check is needed here, since this method is only reached on API 26 and up.
        notification.visibility = Notification.VISIBILITY_PUBLIC;
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * 设置点击通知栏行为，把正在记录轨迹的页面（带着它的参数）移到前台
     *
     * @param requestCode 请求码
     * @param context     上下文
     * @return
     */
    private static PendingIntent getDefaultIntent(int requestCode, Context context) {
        final Intent clickIntent = new Intent(context, SurveyTrajectoryActivity.class);
        // NEW_TASK is required to start an activity from a non-activity context; REORDER_TO_FRONT
        // moves an existing trajectory screen forward instead of creating a new one.
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // CANCEL_CURRENT discards any earlier pending intent with the same request code, so each
        // post builds a fresh one.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context,
                requestCode, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        return pendingIntent;
    }

    /**
     * 删除通知
     *
     * @param notificationId
     * @param context        上下文
     */
    public static void cancel(int notificationId, Context context) {
        final NotificationManager notificationManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
        // Channels exist only from API 26; notifyO registers this channel again on its next call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                notificationManager.deleteNotificationChannel(NOTIFICATION_CHANNEL_ID_BASE);
            }
        }

    }
}
