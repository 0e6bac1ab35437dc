/*
 * A callback contract for page state changes, retry requests and resets.
 */
package com.garnorio.market.listener;

public interface ViewStateListener {

    void onPageChanged(int pageState);

    void onRetry();

    void onReset();
}
