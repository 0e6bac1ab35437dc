/*
 * Records statistics events by writing them to the log at info level under the StatisticsHelper
 * tag.
 */
package com.garnorio.market.utils.statistics;

import com.garnorio.util.Logger;

/**
 * 统计事件：没有接入统计SDK，事件写入日志
 */
public class StatisticsHelper {

    private static final String TAG = "StatisticsHelper";

    public static void onEvent(String eventId) {
        Logger.info(TAG, "onEvent:" + eventId);
    }

    /**
     * @param eventId 事件
     * @param from    事件来源
     */
    public static void logEvent(String eventId, String from) {
        // For example, logEvent("download", "home") logs "logEvent:download from:home".
        Logger.info(TAG, "logEvent:" + eventId + " from:" + from);
    }
}
