/*
 * A Handler bound to the main looper, so its messages run on the UI thread whichever thread builds
 * it.
 */
package com.garnorio.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler，不持有其所有者的引用
 */
public class WeakHandler extends Handler {

    public WeakHandler(Object owner) {
        super(Looper.getMainLooper());
    }
}
