package com.belsalix.xsdk.firebase.localpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class NotificationUtils {

    /**
     * Process-wide flag, set by the first createNotificationChannel call with any id.
     */
    private static boolean isCreateNotificationChannel = false;

    /**
     * 完善的通知创建
     *
     * @param cxt       上下文
     * @param icon      通知图标
     * @param notifyId  通知id
     * @param channelId 通道id
     * @param title     标题
     * @param text      文本内容
     */
    public static void standardNotificationBuilder(Context cxt, int icon, int notifyId, String channelId, String title, String text) {
        // 对于 Android O 及以上版本才能创建渠道
        createDefaultNotificationChannel(cxt, channelId);
        // Taps go to PushBroadcastReceiver with action "OPEN_ACTIVITY" and the notification id,
        // not straight to an activity.
        Intent intent = new Intent(cxt, PushBroadcastReceiver.class);
        //定义Intent的action
        intent.setAction("OPEN_ACTIVITY");
        //定义Intent的参数
        intent.putExtra("android.intent.extra.NOTIFICATION_ID", notifyId);
        //通过Intent设置PendingIntent的参数
        PendingIntent pendingIntent = PendingIntent.getBroadcast(cxt, notifyId, intent, PendingIntent.FLAG_ONE_SHOT);
        // Each notification id is its own request code, so every notification keeps its own
        // one-shot PendingIntent.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(cxt, channelId)
                        .setSmallIcon(icon)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(cxt);

        notificationManager.notify(notifyId, builder.build());
        // Reports code 2 through PushWrapper, when setAlarmTimer gave it an adapter earlier in this
        // process.
        PushWrapper.getInstance().onResult(2, "notificationId :" + notifyId);
    }

    /**
     * 取消该id的推送通知（清除通知）
     *
     * @param notifyId 通知id
     */
    public static void cancelNotificationId(Context context, int notifyId) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(notifyId);
    }

    private static void createDefaultNotificationChannel(Context cxt, String channelId) {
        // After the first channel is made, later calls skip creation even for a different
        // channelId.
        if (isCreateNotificationChannel) return;
        createNotificationChannel(cxt, channelId, "DefaultChannel", "Default notification channel, receive all notifications");
    }
    /**
     * 创建 Android 通知渠道
     *
     * @param cxt         上下文
     * @param channelId   通道 id
     * @param channelName 通道名称
     * @param channelDesc 通道描述
     */
    public static void createNotificationChannel(Context cxt, String channelId, CharSequence channelName, String channelDesc) {
        // Set before the version check, so below Android O the call also counts as done, though no
        // channel exists there.
        isCreateNotificationChannel = true;
        // 对于 Android O 及以上版本才能创建渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(channelDesc);
            NotificationManager notificationManager = cxt.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
