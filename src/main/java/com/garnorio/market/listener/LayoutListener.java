/*
 * A callback that receives a view's new bounds and its previous left and top.
 */
package com.garnorio.market.listener;

/**
 * 当view的layout发生改变的时候回调
 */
public interface LayoutListener {
    void onLayoutChanged(int left, int top, int right, int bottom, int oldLeft, int oldTop);
}
