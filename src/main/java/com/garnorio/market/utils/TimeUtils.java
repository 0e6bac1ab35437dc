/*
 * Lazy singleton whose only method checks whether a millisecond timestamp falls within the last
 * day, delegating to DateTimeUtils.
 */
package com.garnorio.market.utils;

import com.garnorio.util.DateTimeUtils;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * volatile lets the double-checked creation below publish a fully built instance to other
     * threads.
     */
    private static volatile TimeUtils instance;

    public static TimeUtils getInstance() {
        if (instance == null) {
            synchronized (TimeUtils.class) {
                if (instance == null) {
                    instance = new TimeUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 时间(毫秒)是否为最近1天内
     */
    public boolean isRecent(long time) {
        return DateTimeUtils.isWithinLastDay(time);
    }
}
