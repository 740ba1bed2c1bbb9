/*
 * Posts and removes an ongoing high-priority notification that reports a location upload and opens
 * BaseActivity when tapped. notify picks the Android 8.0+ path, which first registers a
 * notification channel, or the older path; both build the same title, text, icon and tap intent.
 * cancel removes the notification by id and on 8.0+ also deletes the shared channel, so the next
 * notify recreates it.
 */
package com.lorvevik.common.keepalive.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lorvevik.common.R;
import com.lorvevik.common.base.BaseActivity;

/**
 * 前台Notification<br/>
 * 8.0以上需要创建通知渠道
 */
public class NotificationUtil {

    private static final String NOTIFICATION_CHANNEL_ID_BASE = "zhongke_notification";
    /**
     * Used as the request code of the tap intent, independent of the notification id passed in.
     */
    public static final int NOTIFICATION_ID_BASE = 3;

    /**
     * notify
     */
    public static void notify(int notifyId, Context context) {
        // Channels exist only from API 26, and on that level a notification without a channel is
        // not shown, hence the split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifyO(notifyId, NOTIFICATION_CHANNEL_ID_BASE, context);
        } else {
            notifyNormal(notifyId, NOTIFICATION_CHANNEL_ID_BASE, context);
        }
    }

    private static void notifyNormal(int notifyId, String channelId, Context context) {
        NotificationManager im =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The compat builder accepts the channel id but ignores it below API 26.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        builder.setContentTitle(context.getString(R.string.app_name))
                .setContentText("正在上传经纬度信息")
                .setContentIntent(getDefaultIntent(NOTIFICATION_ID_BASE, context))
                .setPriority(Notification.PRIORITY_HIGH)
                .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示
                .setSmallIcon(R.mipmap.ic_launcher);
        Notification notification = builder.build();
        // Assignment replaces any flags the builder set, leaving only the ongoing flag so the user
        // cannot swipe the notification away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        // The visibility field exists only from API 21; public shows the full content on the lock
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.visibility = Notification.VISIBILITY_PUBLIC;
        }

        if (im != null) {
            im.notify(notifyId, notification);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void notifyO(int notifyId, String channelId, Context context) {

        NotificationManager im =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On this path the channel importance takes the role of setPriority; re-creating a channel
        // with an existing id does not change its importance.
        NotificationChannel nc =
                new NotificationChannel(channelId, context.getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_HIGH);

        if (im != null) {
            im.createNotificationChannel(nc);
        }

        Notification.Builder builder = new Notification.Builder(context, channelId);

        builder.setContentTitle(context.getString(R.string.app_name))
                .setContentText("正在上传经纬度信息")
                .setContentIntent(getDefaultIntent(NOTIFICATION_ID_BASE, context))
                .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示
                .setSmallIcon(R.mipmap.ic_launcher);
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.visibility = Notification.VISIBILITY_PUBLIC;
        if (im != null) {
            im.notify(notifyId, notification);
        }
    }

    private static PendingIntent getDefaultIntent(int requestCode, final Context context) {
        Intent i = new Intent(context, BaseActivity.class);
        // Cancel-current discards any earlier PendingIntent with the same request code, so each
        // notify installs a fresh one.
        return PendingIntent.getActivity(context, requestCode, i, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * cancel notification
     */
    public static void cancel(int notifyId, Context context) {
        NotificationManager im =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (im != null) {
            im.cancel(notifyId);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (im != null) {
                im.deleteNotificationChannel(NOTIFICATION_CHANNEL_ID_BASE);
            }
        }
    }
}
