/*
 * Checks that every theme-change notification is delivered: notifying twice gives two calls.
 */
package com.garnorio.market.notify;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeNotifierTest {

    @Test
    public void themeChangeReachesEveryListener() {
        // A one-element array lets the anonymous listener update a count that the test reads
        // afterwards.
        final int[] calls = new int[1];
        ThemeNotifier.ThemeListener listener = new ThemeNotifier.ThemeListener() {
            @Override
            public void onThemeChanged() {
                calls[0]++;
            }
        };
        ThemeNotifier.getInstance().addObserver(listener);
        ThemeNotifier.getInstance().notifyThemeChanged();
        ThemeNotifier.getInstance().notifyThemeChanged();
        assertEquals(2, calls[0]);
    }
}
