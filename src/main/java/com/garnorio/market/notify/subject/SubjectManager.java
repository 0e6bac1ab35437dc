/*
 * Lazily created singleton that passes a successful topic subscription, by id, to the registered
 * listeners.
 */
package com.garnorio.market.notify.subject;

import com.garnorio.core.listener.ListenerManager;

/**
 * 专题订阅的通知类
 */
public class SubjectManager extends ListenerManager<SubjectManager.SubjectListener> {

    private static SubjectManager instance;

    public static SubjectManager getInstance() {
        synchronized (SubjectManager.class) {
            if (instance == null) {
                instance = new SubjectManager();
            }
        }
        return instance;
    }

    /**
     * 专题订阅成功
     */
    public void onSubscribed(String subjectId) {
        for (SubjectListener listener : listeners) {
            // Each call is wrapped, so one failing listener only prints its stack trace and the
            // rest still run.
            try {
                listener.onSubscribed(subjectId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface SubjectListener {
        void onSubscribed(String subjectId);
    }
}
