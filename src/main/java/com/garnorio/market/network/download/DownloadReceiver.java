/*
 * Turns download status broadcasts into calls on the DownloadDataManager singleton. sendAction
 * packs a DownloadFileBean under "data" and a status name under "ACTION" into an explicit
 * broadcast, and onReceive unpacks both and picks the matching manager callback. The manager's
 * record of in-progress URLs is added to on a wait and removed on end, failure, pause and cancel,
 * each time before the callback runs.
 */
package com.garnorio.market.network.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garnorio.market.utils.ApkInstallManager;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String actionName = intent.getStringExtra("ACTION");
        DownloadFileBean bean = intent.getParcelableExtra("data");
        // A broadcast without a bean is dropped, and an action that matches no case does nothing.
        if (bean != null) {
            switch (actionName) {
                case "DOWNLOAD_WAIT":
                    DownloadDataManager.getInstance().addDownloading(bean.downloadUrl);
                    DownloadDataManager.getInstance().onDownloadWait(bean);
                    break;
                case "DOWNLOAD_START":
                    DownloadDataManager.getInstance().onDownloadStart(bean);
                    break;
                case "DOWNLOAD_PROGRESS":
                    DownloadDataManager.getInstance().onDownloadProgress(bean);

                    break;
                case "DOWNLOAD_ED":
                    DownloadDataManager.getInstance().removeDownloading(bean.downloadUrl);

                    DownloadDataManager.getInstance().onDownloadEnd(bean);
                    // Only a finished download also notifies ApkInstallManager, keyed by package
                    // name.
                    ApkInstallManager.getInstance().onApkDownloaded(bean.packageName);

                    break;
                case "DOWNLOAD_FAIL":
                    DownloadDataManager.getInstance().removeDownloading(bean.downloadUrl);
                    DownloadDataManager.getInstance().onDownloadFailed(bean, bean.failReason);
                    break;
                case "DOWNLOAD_PAUSE":
                    DownloadDataManager.getInstance().removeDownloading(bean.downloadUrl);

                    DownloadDataManager.getInstance().onDownloadPaused(bean);
                    break;
                case "DOWNLOAD_CANCEL":
                    DownloadDataManager.getInstance().removeDownloading(bean.downloadUrl);

                    DownloadDataManager.getInstance().onDownloadCanceled(bean);
                    break;
            }
        }
    }

    public static void sendAction(Context context, DownloadFileBean bean, String action) {
        // The intent names this class explicitly, so it is delivered to DownloadReceiver rather
        // than matched by an action filter.
        Intent intent = new Intent(context, DownloadReceiver.class);
        intent.putExtra("data", bean);
        intent.putExtra("ACTION", action);
        context.sendBroadcast(intent);
    }
}
