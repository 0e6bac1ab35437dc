/*
 * Keeps one ongoing notification under the fixed id -2. It shows either the progress of a single
 * download or a summary when several run at once, plus a text notice when a download finishes or
 * fails. Start and update calls maintain a list of active download ids and then rebuild the shared
 * RemoteViews, and the notification is cancelled once the list empties. The icon for a single
 * download loads asynchronously, and each loader callback re-posts the notification, so posts can
 * arrive after the list has changed. Packages matched by GooglePackages.isGoogleService are
 * skipped entirely.
 */
package com.garnorio.market.utils.g;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.garnorio.market.app.manage.AppDownloadActivity;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.utils.i.ImageLoadHelper;
import com.garnorio.market.utils.push.PushNotifier;
import com.garnorio.util.FormatUtils;
import com.garnorio.util.GooglePackages;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yxxinglin.xzid152422.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示下载通知栏通知
 */
public class DownloadNotifier {
    /**
     * True while the several-downloads layout is shown, so repeated updates skip redrawing it; it
     * is reset only when the count drops back to one.
     */
    private boolean multipleShown;
    /**
     * Built once and reused for every post; FLAG_NO_CLEAR keeps the user from swiping it away
     * while downloads run.
     */
    private Notification notification;
    private RemoteViews remoteViews;
    private Context context;
    /**
     * Ids of downloads counted as active; their number picks the single or the multiple layout.
     */
    private List<Integer> downloadingIds;
    /**
     * Icon url last requested, so the same icon is not reloaded on every progress tick.
     */
    private String lastIconUrl = "";

    public DownloadNotifier(Context context) {
        this.context = context;
        this.downloadingIds = new ArrayList<Integer>();
        notification = PushNotifier.createNotification(context);
        notification.icon = R.mipmap.ic_launcher;
        notification.when = System.currentTimeMillis();
        notification.flags = Notification.FLAG_NO_CLEAR;
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_down_game_layout);
    }

    void onDownloadStart(DownloadFileBean downloadFileBean) {
        if (GooglePackages.isGoogleService(downloadFileBean.packageName)) {
            return;
        }
        // Keeps a repeated start from adding the same id twice, which would make one download look
        // like several.
        if (!downloadingIds.contains(downloadFileBean.id)) {
            downloadingIds.add(downloadFileBean.id);
        }
        refreshNotification(downloadFileBean);
    }

    /**
     * 下载进度变化
     */
    void onDownloadUpdate(DownloadFileBean downloadFileBean) {
        if (GooglePackages.isGoogleService(downloadFileBean.packageName)) {
            return;
        }

        String title = "游戏" + downloadFileBean.title;
        // State 4 only drops the id. State 5 also posts a failure notice, and state 3 a completion
        // notice, both under the per-app id the manager cancels on restart. Any other state keeps
        // the id and only refreshes progress.
        if (4 == downloadFileBean.state) {
            removeDownloadId(downloadFileBean);
        } else if (5 == downloadFileBean.state) {
            if (downloadFileBean != null) {
                String noticeTitle = title + " 下载失败";
                PushNotifier.showTextNotification(context, noticeTitle,
                        "点击查看", noticeTitle,
                        DownloadNotificationManager.getNotificationId(downloadFileBean.appId));
            }
            removeDownloadId(downloadFileBean);
        } else if (3 == downloadFileBean.state) {
            String noticeTitle = downloadFileBean.title + " 下载已完成";
            PushNotifier.showTextNotification(context, noticeTitle,
                    "点击查看", noticeTitle,
                    DownloadNotificationManager.getNotificationId(downloadFileBean.appId));
            removeDownloadId(downloadFileBean);
        }
        // Runs for every state, so when the last download finishes the ongoing notification ends
        // up cancelled.
        refreshNotification(downloadFileBean);
    }

    private void removeDownloadId(DownloadFileBean downloadFileBean) {
        try {
            // indexOf returns a position and remove takes it as an index; if the id is absent,
            // indexOf gives -1, remove throws, and the empty catch leaves the list unchanged.
            int index = downloadingIds.indexOf(downloadFileBean.id);
            downloadingIds.remove(index);
        } catch (Exception e) {
        }
    }

    /**
     * 刷新通知栏文字
     */
    private void refreshNotification(DownloadFileBean downloadFileBean) {
        String iconUrl = "";

        // An empty list means nothing is active: the ongoing notification is cancelled, and no
        // icon load or post follows.
        if (downloadingIds.isEmpty()) {
            // 都下载完成了，取消通知
            PushNotifier.cancelNotification(context, -2);
        } else {
            if (1 == downloadingIds.size()) {
                multipleShown = false;
                long downloadedSize = downloadFileBean.currentBytes;
                long totalSize = downloadFileBean.totalBytes;

                String title = "正在下载游戏" + downloadFileBean.title;
                String size = "(" + FormatUtils.formatMegabytesWithUnit(totalSize) + ")";
                // Percent with one decimal, guarded against a zero total: 25 MB of 100 MB gives
                // "25.0%", and a total of 0 gives "0.0%".
                String point = String.format("%.1f", totalSize > 0 ? 1f * downloadedSize / totalSize * 100 : 0f) + "%";
                iconUrl = downloadFileBean.iconUrl;

                int max = 0;
                int progress = 0;
                // ProgressBar takes ints, so sizes above Integer.MAX_VALUE are scaled by ten. A
                // 3,000,000,000-byte file at 1,500,000,000 bytes becomes max 300,000,000 and
                // progress 150,000,000, still one half.
                if (totalSize > Integer.MAX_VALUE) {
                    max = (int) (totalSize / 10);
                    progress = (int) (downloadedSize / 10);
                } else {
                    max = (int) (totalSize);
                    progress = (int) (downloadedSize);
                }

                // 单个下载任务
                remoteViews.setViewVisibility(R.id.notification_down_game_layout_progress, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.notification_down_game_layout_point, View.VISIBLE);
                // 更新进度
                remoteViews.setProgressBar(R.id.notification_down_game_layout_progress,
                        max, progress, false);
                remoteViews.setTextViewText(R.id.notification_down_game_layout_point, point);
                remoteViews.setTextViewText(R.id.notification_down_game_layout_title, title);
                remoteViews.setTextViewText(R.id.notification_down_game_layout_size, size);
                notification.tickerText = title;
            } else {
                // With several downloads the summary text never changes, so after the first render
                // later updates return here without re-posting.
                if (multipleShown) {
                    return;
                } // 多个下载任务
                remoteViews.setViewVisibility(R.id.notification_down_game_layout_progress, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.notification_down_game_layout_point, View.INVISIBLE);
                remoteViews.setTextViewText(R.id.notification_down_game_layout_title, "正在下载多个游戏");
                remoteViews.setTextViewText(R.id.notification_down_game_layout_size, "点击查看哦");
                multipleShown = true;
            }

            // In the multiple case iconUrl is still empty, so loadIcon falls back to the launcher
            // image.
            loadIcon(iconUrl);
            postNotification();
        }
    }

    private void postNotification() {

        Intent intent = new Intent(context, AppDownloadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notification.contentView = remoteViews;
        // The request code comes from the clock cut to an int, and FLAG_IMMUTABLE stops the
        // receiver from filling in or changing the wrapped intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification.contentIntent = contentIntent;
        // Icon callbacks call this later; checking the list keeps a late callback from bringing
        // back a notification that was already cancelled.
        if (!downloadingIds.isEmpty()) {
            PushNotifier.showNotification(context, -2, notification);
        }
    }

    /**
     * 加载图标
     */
    private void loadIcon(String iconUrl) {
        if (!TextUtils.isEmpty(iconUrl)) {
            // lastIconUrl is set before the load starts, so a failed load of a url is not retried
            // until a different url arrives.
            if (!iconUrl.equals(lastIconUrl)) {
                lastIconUrl = iconUrl;
                ImageLoadHelper.loadImage(iconUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // The bitmap is applied only while one download is shown; with several, a
                        // null bitmap is replaced by the launcher icon, and the post just
                        // refreshes.
                        if (downloadingIds.size() == 1) {
                            remoteViews.setBitmap(R.id.notification_down_game_layout_icon, "setImageBitmap", bitmap);
                        } else if (bitmap == null) {
                            remoteViews.setImageViewResource(R.id.notification_down_game_layout_icon, R.mipmap.ic_launcher);
                        }
                        postNotification();
                    }

                    public void onLoadingCancelled(String s, View view) {
                        super.onLoadingCancelled(s, view);
                        remoteViews.setImageViewResource(R.id.notification_down_game_layout_icon, R.mipmap.ic_launcher);
                        postNotification();
                    }

                    // The launcher image shows while loading, so the previous app's icon is not
                    // left in place.
                    public void onLoadingStarted(String s, View view) {
                        super.onLoadingStarted(s, view);
                        remoteViews.setImageViewResource(R.id.notification_down_game_layout_icon, R.mipmap.ic_launcher);
                        postNotification();
                    }

                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        super.onLoadingFailed(s, view, failReason);
                        remoteViews.setImageViewResource(R.id.notification_down_game_layout_icon, R.mipmap.ic_launcher);
                        postNotification();
                    }
                });
            }
        } else {
            // Clearing lastIconUrl makes the next single download load its icon again, even when
            // it uses the same url as before.
            lastIconUrl = "";
            remoteViews.setImageViewResource(R.id.notification_down_game_layout_icon, R.mipmap.ic_launcher);
        }
    }
}
