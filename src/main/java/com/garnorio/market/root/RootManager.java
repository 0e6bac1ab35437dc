/*
 * Static helpers: a guard that throws when called on the main looper's thread, debug logging under
 * RootManager tags, a counter that hands out command ids, and a check for API level 17 exactly.
 */
package com.garnorio.market.root;

import android.os.Build;
import android.os.Looper;
import android.util.Log;

public class RootManager {

    public static void checkNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Please do not call this fuction on UI thread");
        }
    }

    public static void logDebug(String string) {
        Log.d("RootManager", string);
    }

    public static void logDebugWithTag(String tag, String string) {
        Log.d("RootManager::" + tag, string);
    }

    private static int commandIdCounter = 0;
    /**
     * Ids start at 1 and rise by one per call, e.g. the third call returns 3. Each id is also
     * logged.
     */
    public static int nextCommandId() {
        commandIdCounter++;
        logDebug("Return a command id " + commandIdCounter);
        return commandIdCounter;
    }

    public static boolean isJellyBeanMr1() {
        // Uses ==, so only API 17 itself matches, not later versions.
        return android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
