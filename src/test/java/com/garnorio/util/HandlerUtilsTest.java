/*
 * Checks that HandlerUtils skips a null handler and otherwise queues work on the handler it is
 * given.
 */
package com.garnorio.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class HandlerUtilsTest {

    @Test
    public void postsToRealHandlerAndIgnoresNull() {
        List<String> ran = new ArrayList<>();
        // A null handler neither throws nor runs the runnable.
        HandlerUtils.postRunnable(null, () -> ran.add("null"));
        HandlerUtils.sendEmptyMessage(null, 1);

        Handler handler = new Handler(Looper.getMainLooper(), msg -> ran.add("what" + msg.what));
        HandlerUtils.postRunnable(handler, () -> ran.add("run"));
        HandlerUtils.sendEmptyMessage(handler, 7);
        // Nothing runs before the looper is idled, so both calls only queue.
        assertEquals(0, ran.size());
        shadowOf(Looper.getMainLooper()).idle();
        // Queue order is kept: the runnable first, then message 7.
        assertEquals(Arrays.asList("run", "what7"), ran);
    }
}
