/*
 * Generic listener registry: adding ignores null and duplicates, and removing an absent listener
 * does nothing.
 */
package com.garnorio.core.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听器管理基类：子类遍历listeners来分发事件
 */
public class ListenerManager<T> {

    /**
     * Copy-on-write, so subclasses can iterate while listeners are added or removed, and each loop
     * sees a snapshot.
     */
    protected List<T> listeners = new CopyOnWriteArrayList<>();

    public void addListener(T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(T listener) {
        listeners.remove(listener);
    }
}
