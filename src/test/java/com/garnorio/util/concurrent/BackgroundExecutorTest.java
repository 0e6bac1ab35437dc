/*
 * Checks that the shared BackgroundExecutor runs five queued tasks in submission order. The latch
 * waits up to five seconds for all of them, and the synchronized list keeps the order the worker
 * thread or threads recorded.
 */
package com.garnorio.util.concurrent;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class BackgroundExecutorTest {

    @Test
    public void runsTasksInSubmissionOrder() throws Exception {
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(5);
        for (int i = 0; i < 5; i++) {
            final int index = i;
            BackgroundExecutor.getInstance().execute(() -> {
                order.add(index);
                done.countDown();
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), order);
    }
}
