package com.garnorio.market;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Waits for network answers: they arrive on okhttp threads and are posted to the main looper.
 */
public class TestUtils {

    /** Runs the main looper until done is true or about 5 s passed; returns done's last value. */
    public static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return done.call();
    }
}
