/*
 * A callback that receives the new path string whenever it changes.
 */
package com.garnorio.market.listener;

/**
 * path改变触发回调
 */
public interface PathListener {
    void onPathChanged(String path);
}
