/*
 * Posts and cancels notifications through a single low-importance channel named after the app.
 * Every builder and manager call goes through getManager, which on Android 8.0 and later creates
 * the channel if it is missing, so a channel exists before any notification is built or shown. The
 * caller's int id identifies each notification for replacing or cancelling it.
 */
package com.garnorio.market.utils.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garnorio.market.app.manage.AppDownloadActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 通知栏通知
 */
public class PushNotifier {

    private static final String CHANNEL_ID = "market";

    private static NotificationManager getManager(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 8.0以上需要通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            // Created once; when a channel with this id already exists it is left unchanged.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        return manager;
    }

    @SuppressWarnings("deprecation")
    private static Notification.Builder newBuilder(Context context) {
        // Called only for its side effect of making sure the channel exists.
        getManager(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Notification.Builder(context, CHANNEL_ID);
        }
        return new Notification.Builder(context);
    }

    /**
     * 创建一个空的通知，由调用者填充内容
     */
    public static Notification createNotification(Context context) {
        // Carries only the small icon; title, text and tap action are left to the caller.
        return newBuilder(context).setSmallIcon(R.mipmap.ic_launcher).build();
    }

    /**
     * 显示文字通知，点击打开下载管理
     */
    public static void showTextNotification(Context context, String title, String text, String ticker, int id) {
        Intent intent = new Intent(context, AppDownloadActivity.class);
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The id doubles as the request code, so notifications with different ids get separate
        // PendingIntents.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = newBuilder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(ticker)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .build();
        showNotification(context, id, notification);
    }

    public static void showNotification(Context context, int id, Notification notification) {
        getManager(context).notify(id, notification);
    }

    public static void cancelNotification(Context context, int id) {
        getManager(context).cancel(id);
    }
}
