/*
 * Single-method callback, with no arguments, invoked through onAppExit.
 */
package com.garnorio.core.listener;

public interface OnAppExitListener {
    void onAppExit();
}
