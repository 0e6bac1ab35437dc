/*
 * Reports one archive operation. Every call logs a statistics event. For any event other than
 * start, a non-empty errorMessage on the archive is also shown as a toast.
 */
package com.garnorio.market.network.archive;

import android.text.TextUtils;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.utils.statistics.StatisticsHelper;
import com.garnorio.util.ToastUtils;

/**
 * 存档操作（备份、读取、清除、删除）的结果上报：记录统计，结束时提示errorMessage
 */
public class ArchiveActionReporter {

    /**
     * @param event  start、success、fail
     * @param target 发起操作的页面
     * @param action 存档操作
     */
    public static void report(String event, String target, String action, final ArchiveFileBean archive) {
        // The label has the form event|target|packageName|archiveId, for example
        // "fail|page|pkg|7". The archive argument must not be null.
        StatisticsHelper.logEvent(action, event + "|" + target + "|" + archive.packageName + "|" + archive.archiveId);
        if (!"start".equals(event) && !TextUtils.isEmpty(archive.errorMessage)) {
            // The toast is posted to the application's handler instead of being shown directly, so
            // it runs on that handler's thread whichever thread calls report.
            MarketApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(MarketApplication.mApplication, archive.errorMessage);
                }
            });
        }
    }
}
