/*
 * A callback that receives an int index whenever it changes.
 */
package com.garnorio.market.listener;

/**
 * index 改变触发回调
 */
public interface IndexListener {
    void onIndexChanged(int index);
}
