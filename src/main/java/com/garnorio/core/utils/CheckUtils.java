/*
 * Tests only for null, so any non-null object counts as valid.
 */
package com.garnorio.core.utils;

public class CheckUtils {

    public static boolean isValid(Object o) {
        return o != null;
    }
}
