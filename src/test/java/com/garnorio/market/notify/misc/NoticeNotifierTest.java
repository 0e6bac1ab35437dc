/*
 * Checks that a notice action reaches every registered listener once, with two listeners each
 * counting their own call.
 */
package com.garnorio.market.notify.misc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeNotifierTest {

    @Test
    public void noticeActionReachesEveryListener() {
        // Each listener has its own slot, which shows that both are called rather than one being
        // called twice.
        final int[] calls = new int[2];
        NoticeNotifier.getInstance().addObserver(new NoticeNotifier.NoticeListener() {
            @Override
            public void onNoticeAction() {
                calls[0]++;
            }
        });
        NoticeNotifier.getInstance().addObserver(new NoticeNotifier.NoticeListener() {
            @Override
            public void onNoticeAction() {
                calls[1]++;
            }
        });
        NoticeNotifier.getInstance().notifyNoticeAction();
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
    }
}
