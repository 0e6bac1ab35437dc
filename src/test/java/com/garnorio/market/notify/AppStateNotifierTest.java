/*
 * Checks that the app-exit broadcast reaches each distinct listener exactly once, even when an
 * earlier listener throws.
 */
package com.garnorio.market.notify;

import static org.junit.Assert.assertEquals;

import com.garnorio.core.listener.OnAppExitListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStateNotifierTest {

    @Test
    public void everyListenerHearsTheExitOnce() {
        final int[] calls = new int[2];
        // It throws after counting, so the later assertions show that the exception neither
        // escapes notifyAppExit nor stops the listeners after it.
        OnAppExitListener failing = new OnAppExitListener() {
            @Override
            public void onAppExit() {
                calls[0]++;
                throw new IllegalStateException("listener fails");
            }
        };
        OnAppExitListener counting = new OnAppExitListener() {
            @Override
            public void onAppExit() {
                calls[1]++;
            }
        };
        AppStateNotifier notifier = AppStateNotifier.getInstance();
        notifier.addObserver(failing);
        notifier.addObserver(counting);
        // Adding the same listener twice still gives a single call, so the duplicate is ignored.
        notifier.addObserver(counting);
        notifier.notifyAppExit();
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
    }
}
