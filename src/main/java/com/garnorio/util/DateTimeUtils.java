/*
 * Formats timestamps and does day arithmetic. The fixed default pattern reuses one
 * SimpleDateFormat per thread through ThreadLocalDateFormat, while custom patterns build a fresh
 * formatter on each call. All methods use the device's default time zone.
 */
package com.garnorio.util;

import android.support.annotation.NonNull;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间相关工具
 */
public class DateTimeUtils {

    /**
     * One formatter per thread, because SimpleDateFormat keeps mutable state. The US locale keeps
     * digits ASCII.
     */
    private static ThreadLocal<DateFormat> dateFormat;

    static {
        // Each thread that calls formatDefault gets its own formatter, created lazily by
        // initialValue on that thread's first get().
        dateFormat = new ThreadLocalDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 简单将数字转换为时间格式
     *
     * @param time
     * @return
     */
    public static String formatDefault(long time) {
        // The output uses the default time zone and is always 19 characters, for example
        // "yyyy-MM-dd HH:mm:ss" filled with zero-padded fields.
        return dateFormat.get().format(new Date(time));
    }

    /**
     * 格式化时间
     *
     * @param time
     * @param pattern
     * @return
     */
    public static String formatWithPattern(long time, @NonNull String pattern) {
        Date date = new Date(time);
        // Builds a new formatter per call in the default locale. An invalid pattern throws
        // IllegalArgumentException.
        DateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(date);
    }

    /**
     * 时间戳是否为1天内
     *
     * @param time
     * @return
     */
    public static boolean isWithinLastDay(long time) {
        // True from now back to exactly 24 hours ago. The future gives false.
        long elapsed = System.currentTimeMillis() - time;
        // Both ends are inclusive. A timestamp exactly DAY_IN_MILLIS (86,400,000 ms) old still
        // counts, and 1 ms older does not.
        return elapsed <= DateUtils.DAY_IN_MILLIS && elapsed >= 0;
    }

    /**
     * ThreadLocal Hold a DateFormat instance to ensure thread safe,
     * because the {@link DateFormat} is not thread-safe. The
     * {@link ThreadLocalDateFormat} is thread safe.
     */
    public static class ThreadLocalDateFormat extends ThreadLocal {
        /**
         * Stored once in the constructor and read by createFormat, so every thread gets a
         * formatter with the same pattern.
         */
        private String pattern;

        public ThreadLocalDateFormat(String pattern) {
            this.pattern = pattern;
        }

        @Override
        protected Object initialValue() {
            // ThreadLocal calls this only when the current thread has no value yet, so
            // createFormat runs at most once per thread unless the value is removed.
            return createFormat();
        }

        /**
         * Subclasses can override this to supply another format; each thread calls it once on
         * first get().
         */
        protected DateFormat createFormat() {
            return new SimpleDateFormat(pattern, Locale.US);
        }
    }

    /**
     * 增加日
     *
     * @param date
     * @param amount
     * @return
     */
    public static Date addDays(Date date, int amount) {
        // Example: amount -1 gives the previous day at the same clock time.
        return add(date, Calendar.DAY_OF_MONTH, amount);
    }

    /**
     * 增加
     *
     * @param date
     * @param calendarField
     * @param amount
     * @return
     */
    private static Date add(Date date, int calendarField, int amount) {
        // amount may be negative. Calendar.add carries over, so the last day of a month plus 1
        // gives the 1st of the next.
        if (date == null) {
            throw new IllegalArgumentException("The date must not be null");
        } else {
            // Calendar.getInstance uses the default time zone and locale. Adding days keeps the
            // wall-clock time, so across a daylight-saving change the result is not exactly 24
            // hours times amount.
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(calendarField, amount);
            return c.getTime();
        }
    }

}
