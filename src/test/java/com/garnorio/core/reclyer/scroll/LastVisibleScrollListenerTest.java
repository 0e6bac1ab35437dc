/*
 * Checks that LastVisibleScrollListener calls onReachEnd only when the list's last row is wholly
 * visible once the list reports idle. reachEndCalls builds a fresh adapter, listener and laid-out
 * list for each case.
 */
package com.garnorio.core.reclyer.scroll;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.garnorio.core.reclyer.AbstractItemAdapterTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LastVisibleScrollListenerTest {

    private int reached;

    /** Lays out {@code count} rows in a list of the given height, then reports it idle. */
    private int reachEndCalls(int count, int height) {
        reached = 0;
        AbstractItemAdapterTest.Adapter adapter = new AbstractItemAdapterTest.Adapter();
        adapter.setItems(Collections.nCopies(count, "row"));
        LastVisibleScrollListener listener = new LastVisibleScrollListener() {
            @Override
            public void onReachEnd() {
                reached++;
            }
        };
        RecyclerView list = AbstractItemAdapterTest.layOut(adapter, height, listener);
        // The idle state is handed to the listener directly, so no real scroll is needed.
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        return reached;
    }

    @Test
    public void reachesEndOnlyWhenTheLastRowIsFullyVisible() {
        assertEquals(1, reachEndCalls(3, 600));
        // Three rows fit in 600 px and reach the end once. Fifty rows in 200 px leave the last row
        // off screen.
        assertEquals(0, reachEndCalls(50, 200));
    }
}
