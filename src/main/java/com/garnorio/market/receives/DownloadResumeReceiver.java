/*
 * Refreshes common state through CommonUtils.refresh, then re-queues every download recorded as in
 * progress. Each step has its own try block, so a failure in the refresh does not stop the resume.
 * restoreDownloadTasks is public and static, so other code can call it directly with a context.
 */
package com.garnorio.market.receives;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.db.DownloadFileDao;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.util.CommonUtils;

/**
 * 断点广播接收器
 */
public class DownloadResumeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            CommonUtils.refresh(context);
        } catch (Exception ignore) {
        }
        try {
            // 恢复下载
            restoreDownloadTasks(context);
        } catch (Exception ignore) {
        }
    }

    /**
     * 恢复下载
     */
    public static final void restoreDownloadTasks(Context applicationContext) {
        // Nothing is re-queued unless CommonUtils.canResumeDownload allows it. An exception while
        // listing or adding ends the loop, and the remaining entries are not added.
        if(CommonUtils.canResumeDownload(applicationContext)) {
            try {
                for (DownloadFileBean unit : DownloadFileDao.listDownloading(applicationContext)) {
                    // Each in-progress entry is re-added with no statistics event.
                    MarketApplication.addDownloadTask(unit.title,
                            unit.packageName, unit.realPkg, unit.downloadUrl, unit.iconUrl, unit.filePath,
                            unit.totalBytes, "", 0, false, unit.downloadType, unit.downloadFrom);
                }
            } catch (Exception ignore) {
            }
        }
    }
}
