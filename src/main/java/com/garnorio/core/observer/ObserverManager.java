/*
 * Generic base class holding two observer registries: a flat list, and lists grouped under
 * arbitrary keys. Both use copy-on-write lists so subclasses can iterate during changes. Both
 * reject observers that isObserverValid refuses, and both ignore duplicates by equals.
 */
package com.garnorio.core.observer;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 观察者管理基类：子类遍历mObservers（或按key分组的mKeyedObservers）来通知
 */
public class ObserverManager<T> {

    protected List<T> mObservers = new CopyOnWriteArrayList<>();
    protected Map<Object, List<T>> mKeyedObservers = new ConcurrentHashMap<>();

    /**
     * 重复添加会被忽略
     */
    public void addObserver(T observer) {
        if (isObserverValid(observer) && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    /**
     * Creates the key's list on first use, before the observer is validated. Keys follow equals
     * and hashCode, and a null key throws because ConcurrentHashMap rejects null keys.
     */
    public void addKeyedObserver(Object key, T observer) {
        List<T> list = mKeyedObservers.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            mKeyedObservers.put(key, list);
        }
        if (isObserverValid(observer) && !list.contains(observer)) {
            list.add(observer);
        }
    }

    /**
     * Hook for subclasses. The base rule accepts any non-null observer.
     */
    protected boolean isObserverValid(T observer) {
        return observer != null;
    }

    /**
     * True only when the reference exists and its target has not been cleared.
     */
    protected boolean isReferenceAlive(WeakReference<?> ref) {
        return ref != null && ref.get() != null;
    }
}
