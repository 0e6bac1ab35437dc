/*
 * A singleton that tells every registered NoticeListener that a notice action happened.
 */
package com.garnorio.market.notify.misc;

import com.garnorio.core.observer.ObserverManager;

/**
 * 公告操作通知类
 */
public class NoticeNotifier extends ObserverManager<NoticeNotifier.NoticeListener> {

    // 实例
    private static NoticeNotifier INSTANCE;

    public static NoticeNotifier getInstance() {
        synchronized (NoticeNotifier.class) {
            if (INSTANCE == null)
                INSTANCE = new NoticeNotifier();
        }
        return INSTANCE;
    }

    /**
     * The event carries no data; the loop runs to the size read at the start and logs each
     * listener's exception, so the rest are still called.
     */
    public void notifyNoticeAction() {
        int size = mObservers.size();
        for (int i = 0; i < size; i++) {
            try {
                mObservers.get(i).onNoticeAction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 监听回调
     */
    public static interface NoticeListener {
        void onNoticeAction();
    }

}
