/*
 * Single-method interface whose onBackPressed returns a boolean result to its caller.
 */
package com.garnorio.core.translucent;

public interface BackHandler {
    boolean onBackPressed();
}
