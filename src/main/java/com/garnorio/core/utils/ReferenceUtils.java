/*
 * Reports whether a weak reference exists and its target has not been collected.
 */
package com.garnorio.core.utils;

import java.lang.ref.WeakReference;

public class ReferenceUtils {

    public static boolean isAvailable(WeakReference<?> ref) {
        return ref != null && ref.get() != null;
    }
}
