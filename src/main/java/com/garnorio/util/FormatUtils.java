/*
 * Static helpers that turn byte counts, durations and epoch-millisecond times into display
 * strings, parse day strings, and do small view, list and string tasks. The date methods build a
 * new SimpleDateFormat on each call, which uses the default time zone and locale.
 * formatRelativeTime relies on the MINUTE, HOUR and DAY millisecond constants declared further
 * down.
 */
package com.garnorio.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 格式化工具类
 */
@SuppressLint({"SimpleDateFormat", "DefaultLocale"})
public class FormatUtils {

    /**
     * 根据日期格式化
     *
     * @param time
     * @return
     */
    public static String formatShortDate(String time) {
        String result = "";
        // Returns "" for empty input or for text that does not parse as yyyy-MM-dd HH:mm.
        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat beginFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date d = beginFmt.parse(time);
                // Moves the current time back to 1 January 00:00:00 of this year. A time after
                // that prints as MM-dd, e.g. 2 March 10:00 of this year gives 03-02, while a time
                // in an earlier year keeps its year.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.MONTH, 0);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                boolean isThisYear = d.after(calendar.getTime());
                SimpleDateFormat format;
                if (isThisYear) {
                    // 同一年
                    format = new SimpleDateFormat("MM-dd");
                } else {
                    format = new SimpleDateFormat("yyyy-MM-dd");
                }
                result = format.format(d);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static String formatFileSize(long size) {// 转换文件大小
        String fileSizeString = "";
        // Whole units come from integer division: 1536 gives 1K and 5,000,000 gives 4M. Negative
        // sizes fall through to the last branch.
        if (size >= 0 && size < 1024) {
            fileSizeString = String.format("%sB", size);
        } else if (size >= 1024 && size < 1048576) {
            fileSizeString = String.format("%sK", size / 1024);
        } else if (size >= 1048576 && size < 1073741824) {
            fileSizeString = String.format("%sM", size / 1024 / 1024);
        } else {
            // The first two divisions are integer and only the last is float, so any sub-megabyte
            // remainder is dropped before the decimal is formed, e.g. 1,610,612,736 gives 1.5G.
            fileSizeString = String.format("%.1f", size / 1024 / 1024 / 1024F) + "G";
        }
        return fileSizeString;
    }

    public static String formatBytes(long bytes) {
        // Examples: 1536 gives 1.5KB and 3,145,728 gives 3.0MB. MB is the largest unit, and
        // negative values also land in the MB branch.
        if (bytes >= 0 && bytes < 1024) {
            return String.format("%.0fB", (float) bytes);
        } else if (bytes >= 1024 && bytes < 1024L * 1024L) {
            return String.format("%.1fKB", bytes * 1f / 1024);
        } else {
            return String.format("%.1fMB", bytes * 1f / 1024 / 1024);
        }
    }

    public static String formatMegabytes(long bytes) {
        // Integer division truncates, e.g. 1,572,864 bytes gives 1M.
        long mb = bytes / 1024 / 1024;
        return String.valueOf(mb) + "M";
    }

    public static String formatMegabytesWithUnit(long bytes) {
        return formatMegabytes(bytes) + "B";
    }

    public static String formatDuration(long seconds) {

        // Hours are not wrapped at 24, e.g. 90061 seconds gives 25:01:01.
        long h = seconds / (60 * 60);
        long m = (seconds / 60) % 60;

        long s = seconds % 60;

        return String.format("%02d:%02d:%02d", h, m, s);
    }

    public static String formatDate(long milliseconds, boolean shortFormat) {
        String dateStr;

        // shortFormat gives dashes through formatDay. Otherwise the date uses dots, as yyyy.MM.dd.
        if (shortFormat) {
            dateStr = formatDay(milliseconds);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            Date date = new Date(milliseconds);
            dateStr = sdf.format(date);
        }

        return dateStr;
    }

    public static Date parseDay(String date) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Throws ParseException when the text cannot be parsed with the yyyy-MM-dd pattern.
        return sdf.parse(date);
    }

    public static String formatDay(long milliseconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(milliseconds);
        return sdf.format(date);
    }

    public static String formatMonthDayTime(long milliseconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(milliseconds);
        return sdf.format(date);
    }

    public static String formatDateTime(long milliseconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(milliseconds);
        return sdf.format(date);
    }

    public static String formatDateTimeLines(long milliseconds) {
        StringBuilder sb = new StringBuilder();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(milliseconds);
        String dateTimeStr = sdf.format(date);

        try {
            // Puts HH:mm on the first line and yyyy-MM-dd on the second. If the split does not
            // give two parts, the one-line form is returned.
            String[] parts = dateTimeStr.split(" ");
            sb.append(parts[1]).append("\n").append(parts[0]);
        } catch (Exception e) {
            return dateTimeStr;
        }
        return sb.toString();
    }

    public static String formatDateTimeSeconds(long milliseconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(milliseconds);
        return sdf.format(date);
    }

    public static String stripExtension(String fileName) {
        if (fileName == null) {
            return null;
        }

        // Cuts at the last dot, e.g. "a.tar.gz" gives "a.tar". A name with no dot is returned
        // unchanged.
        int pos = fileName.lastIndexOf('.');
        if (pos != -1) {
            fileName = fileName.substring(0, pos);
        }
        return fileName;
    }

    public static String formatCalendarDateTime(long milliseconds) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(milliseconds);
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(calendar.getTime());
    }

    public static String formatRelativeTime(long from) {
        // Values below 10,000,000,000 are taken as seconds and scaled to milliseconds, e.g.
        // 1,500,000,000 becomes 1,500,000,000,000. Larger values are already taken as
        // milliseconds.
        if (from < 10000000000L) {
            from = from * 1000;
        }
        // in ms
        long diff = (System.currentTimeMillis() - from);
        // A time in the future gives a negative diff, so it also lands in this first branch.
        if (diff < MINUTE * 1) {
            return "刚刚";
        }
        if (diff < HOUR * 1) {
            // Whole minutes, rounded down, e.g. a diff of 150,000 ms gives 2. Past a day, the date
            // shows its year only when it falls in an earlier calendar year.
            return String.format("%d分钟前", diff / MINUTE);
        } else if (diff < DAY * 1) {
            return String.format("%d小时前", diff / HOUR);
        } else {
            Date dateFrom = new Date(from);
            SimpleDateFormat simpleDateFormat;
            if ((new Date(System.currentTimeMillis()).getYear()) > dateFrom.getYear()) {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            } else {
                simpleDateFormat = new SimpleDateFormat("MM-dd");
            }
            return simpleDateFormat.format(dateFrom);
        }
    }

    public static String formatCappedCount(int count, int max) {
        // For example, count 120 with max 99 gives "99+". A count equal to max is shown as is.
        if (count > max) {
            return max + "+";
        }
        return "" + count;
    }

    public static String formatPercent(long part, long max) {
        // A max of zero or less becomes 1 to avoid dividing by zero, so the result is then
        // part × 100.
        if (max <= 0)
            max = 1;
        // For example, part 1 of max 3 gives "33.3%".
        return String.format("%.1f", (part * 1f / max * 100)) + "%";

    }

    // Millisecond lengths read by formatRelativeTime. DAY is 86,400,000, which fits in an int.
    private static final int MINUTE = 60 * 1000;
    private static final int HOUR = MINUTE * 60;
    private static final int DAY = HOUR * 24;

    public static String canonicalPath(String path) {
        // Resolves "." and ".." through getCanonicalPath. On IOException, or for empty or null
        // input, the path is returned as given.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            try {
                path = file.getCanonicalPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;

    }

    public static String formatDaysHoursMinutes(long seconds) {
        String format;

        // Days are not capped, and hours and minutes are zero-padded. For example, 90061 seconds
        // gives 1天01时01分, and the leftover second is dropped.
        long m = (seconds / 60) % 60;
        long h = (seconds / 3600) % 24;
        long d = seconds / (60 * 60 * 24);

        String sm = m > 9 ? String.valueOf(m) : "0" + String.valueOf(m);
        String sh = h > 9 ? String.valueOf(h) : "0" + String.valueOf(h);
        String sd = d + "天";
        sh = sh + "时";
        sm = sm + "分";

        format = sd + sh + sm;
        return format;
    }

    public static String formatDaysHoursMinutesSeconds(long seconds) {
        String format;

        // Uses the same split as formatDaysHoursMinutes plus seconds, e.g. 3725 gives 0天01时02分05秒.
        long s = seconds % 60;
        long m = (seconds / 60) % 60;
        long h = (seconds / 3600) % 24;
        long d = seconds / (60 * 60 * 24);

        String ss = s > 9 ? String.valueOf(s) : "0" + String.valueOf(s);
        String sm = m > 9 ? String.valueOf(m) : "0" + String.valueOf(m);
        String sh = h > 9 ? String.valueOf(h) : "0" + String.valueOf(h);
        String sd = d + "天";
        sh = sh + "时";
        sm = sm + "分";
        ss = ss + "秒";

        format = sd + sh + sm + ss;
        return format;
    }

    // Integer quotient plus one, e.g. 25 items with a page size of 10 gives 3. pageSize must not
    // be 0, or the division throws ArithmeticException.
    public static int pageCount(List<?> list, int pageSize) {
        //确定最大页数
        return list.size() / pageSize + 1;
    }

    public static final boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * @param slist 为String类型的list
     * @param sign  分隔符
     * @return 返回 以 sign 分割的字符串
     */
    public static String join(List slist, String sign) {
        StringBuilder builder = new StringBuilder();
        // Each element is appended through its string form followed by sign, so [a, b] joined with
        // ", " gives "a, b". A null element appears as "null".
        for (int i = 0; i < slist.size(); i++) {
            builder.append(slist.get(i));
            builder.append(sign);
        }
        if (builder.length() > 0) {
            // Drops the separator that trails the last element.
            return builder.substring(0, builder.toString().length() - sign.length());
        } else {
            return "";
        }
    }

    public static boolean isPointInView(View view, int screenX, int screenY) {
        if (view == null)
            return false;
        int location[] = new int[2];
        // Compares against the view's on-screen top-left corner and its measured size. The bounds
        // are inclusive, so a point exactly on an edge counts as inside.
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();

        return screenY >= y && screenY <= y + h && screenX >= x && screenX <= x + w;

    }

    /**
     * 计算显示的行数
     *
     * @param context
     * @param text
     * @param textSize  textView中text的大小
     * @param showWidth textView的宽度
     * @return
     */
    public static int countTextLines(Context context, String text, int textSize, int showWidth) {
        // Measures a throwaway TextView with showWidth as an upper bound and unlimited height.
        // textSize is read as dp, and the result is the number of lines the text wraps to at that
        // width.
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        tv.measure(View.MeasureSpec.makeMeasureSpec(showWidth,
                View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED));
        return tv.getLineCount();

    }

    /**
     * @param view       设置显示或消失
     * @param visibility
     */
    public static void setVisibilitySafe(View view, int visibility) {
        // Does nothing for a null view, and skips setVisibility when the view already has that
        // value.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }


    /**
     * 判断字符串是否为网页地址
     * @param address
     * @return
     */
    public static boolean isWebUrl(String address){
        boolean result=false;
        // Matches the whole string against the platform's WEB_URL pattern. address must not be
        // null.
        if (Patterns.WEB_URL.matcher(address).matches()){
            result=true;
        }
        return result;
    }
}
