/*
 * Single-method callback that is handed an integer action id.
 */
package com.garnorio.core.listener;

public interface ItemActionListener {
    void onItemAction(int actionId);
}
