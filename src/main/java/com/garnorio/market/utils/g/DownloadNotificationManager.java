/*
 * Connects the download manager's events to a DownloadNotifier. One ongoing notification tracks
 * active downloads, and a separate per-app text notification reports each finish or failure. init
 * must run before bindDownloadListener, because the listener's callbacks use the notifier and
 * context that init creates. Per-app ids come from getNotificationId, which the notifier also
 * uses, so the id posted on finish matches the one cancelled on restart.
 */
package com.garnorio.market.utils.g;

import android.content.Context;

import com.garnorio.market.network.download.DownloadDataManager;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadListener;
import com.garnorio.market.utils.push.PushNotifier;
import com.garnorio.util.Logger;

/**
 * 下载通知栏
 */
public class DownloadNotificationManager {
    /**
     * Offset added to an app id to form its result notification id: appId 42 gives 100000042, far
     * from the fixed id -2 the ongoing notification uses.
     */
    private static int BASE_ID = 100000000;

    private DownloadNotifier notifier;
    private Context context;
    private static DownloadNotificationManager instance;

    private DownloadNotificationManager() {
    }

    /**
     * Creates the single instance lazily under a class lock; every caller then shares one
     * notifier.
     */
    public static DownloadNotificationManager getInstance() {
        synchronized (DownloadNotificationManager.class) {
            if (instance == null) {
                instance = new DownloadNotificationManager();
            }
        }
        return instance;
    }

    public DownloadNotificationManager init(final Context context) {
        // The application context is kept rather than the caller's, so the long-lived singleton
        // does not hold an Activity.
        this.context = context.getApplicationContext();
        notifier = new DownloadNotifier(this.context);
        return this;
    }

    /**
     * A start goes to the notifier's start path, which adds the download to its active list. Every
     * other state change goes through its update path, which reads the bean's state to decide what
     * to show.
     */
    public void bindDownloadListener() {
        // 下载中通知
        DownloadDataManager.getInstance().addListener(new DownloadListener() {
            @Override
            public void onDownloadStart(DownloadFileBean downloadFileBean) {
                
                // A restarted download also drops any earlier finish or failure notice for the
                // same app, whose id is BASE_ID plus appId.
                notifier.onDownloadStart(downloadFileBean);

                // 取消下载完成通知
                PushNotifier.cancelNotification(context, BASE_ID + downloadFileBean.appId);
            }

            @Override
            public void onDownloadProgress(DownloadFileBean downloadFileBean) {
                
                notifier.onDownloadUpdate(downloadFileBean);
            }

            @Override
            public void onDownloadPaused(DownloadFileBean downloadFileBean) {
                Logger.info("onDownloadPaused:" + downloadFileBean.state);
                notifier.onDownloadUpdate(downloadFileBean);
            }

            @Override
            public void onDownloadFailed(DownloadFileBean downloadFileBean, String msg) {
                Logger.info("onDownloadFailed:" + downloadFileBean.state);
                notifier.onDownloadUpdate(downloadFileBean);
            }

            @Override
            public void onDownloadEnd(DownloadFileBean downloadFileBean) {
                Logger.info("onDownloadEnd:" + downloadFileBean.state);
                notifier.onDownloadUpdate(downloadFileBean);
            }

            @Override
            public void onDownloadCanceled(DownloadFileBean downloadFileBean) {
                Logger.info("onDownloadCanceled:" + downloadFileBean.state);
                notifier.onDownloadUpdate(downloadFileBean);
            }

            @Override
            public boolean contains(String url) {
                // Answers true whatever the url, so this listener is not limited to particular
                // downloads.
                return true;
            }

            // Queued downloads leave the notification unchanged until they actually start.
            @Override
            public void onDownloadWait(DownloadFileBean downloadFileBean) {
            }
        });

    }


    /**
     * Shared with DownloadNotifier for posting finish and failure notices; for example, appId 7
     * gives 100000007.
     */
    public static int getNotificationId(int appId) {
        return BASE_ID + appId;
    }

}
