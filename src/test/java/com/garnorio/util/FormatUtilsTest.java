/*
 * Checks FormatUtils date, size and count formatting and its join, and DateTimeUtils' 24-hour
 * window.
 */
package com.garnorio.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {

    @Test
    public void formatsDatesSizesAndCounts() {
        // Calendar months are zero-based, hence the MARCH constant; the time is in the default
        // zone.
        long time = new GregorianCalendar(2020, Calendar.MARCH, 5, 9, 7).getTimeInMillis();
        assertEquals("2020-03-05", FormatUtils.formatDay(time));
        assertEquals("03-05 09:07", FormatUtils.formatMonthDayTime(time));

        int year = Calendar.getInstance().get(Calendar.YEAR);
        // A date in the current year drops the year, other years keep it, and unparsable or null
        // input gives an empty string.
        assertEquals("01-01", FormatUtils.formatShortDate(year + "-01-01 13:00"));
        assertEquals("2001-06-15", FormatUtils.formatShortDate("2001-06-15 08:30"));
        assertEquals("", FormatUtils.formatShortDate("not a date"));
        assertEquals("", FormatUtils.formatShortDate(null));

        assertEquals("512B", FormatUtils.formatFileSize(512));
        // 1536 bytes is 1.5 K but shows as 1K, while 1610612736 bytes shows as 1.5G, so the
        // decimal depends on the unit.
        assertEquals("1K", FormatUtils.formatFileSize(1536));
        assertEquals("3M", FormatUtils.formatFileSize(3L * 1024 * 1024));
        assertEquals("1.5G", FormatUtils.formatFileSize(1610612736L));
        // 1572864 bytes is 1.5 MB and shows as 1MB.
        assertEquals("1MB", FormatUtils.formatMegabytesWithUnit(1572864));

        // Above the cap, the cap is shown with a plus; at the cap, the plain number.
        assertEquals("99+", FormatUtils.formatCappedCount(120, 99));
        assertEquals("99", FormatUtils.formatCappedCount(99, 99));
    }

    @Test
    public void joinDropsTheWholeTrailingSeparator() {
        // The whole two-character separator is dropped after the last item.
        assertEquals("a, b", FormatUtils.join(Arrays.asList("a", "b"), ", "));
        assertEquals("ab", FormatUtils.join(Arrays.asList("a", "b"), ""));
    }

    @Test
    public void isWithinLastDayOnlyForThePast24Hours() {
        long hour = 60 * 60 * 1000L, now = System.currentTimeMillis();
        assertTrue(DateTimeUtils.isWithinLastDay(now));
        assertTrue(DateTimeUtils.isWithinLastDay(now - hour));
        assertTrue(DateTimeUtils.isWithinLastDay(now - 23 * hour));
        assertFalse(DateTimeUtils.isWithinLastDay(now - 25 * hour));
        // A time in the future is outside the window.
        assertFalse(DateTimeUtils.isWithinLastDay(now + hour));
    }
}
