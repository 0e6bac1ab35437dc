/*
 * Lazily created singleton that passes a post's praise change to every PraiseListener.Listener;
 * same shape as CommentPraiseManager but a separate instance.
 */
package com.garnorio.market.notify.praise;

import com.garnorio.core.listener.ListenerManager;

/**
 * 帖子点赞通知
 */
public class SubjectPraiseManager extends ListenerManager<PraiseListener.Listener> {

    private static SubjectPraiseManager instance;

    public static synchronized SubjectPraiseManager getInstance() {
        if (instance == null) {
            instance = new SubjectPraiseManager();
        }
        return instance;
    }

    /**
     * 通知点赞状态改变
     */
    public void notifyPraiseChanged(String targetId, boolean isPraised) {
        for (PraiseListener.Listener listener : listeners) {
            listener.onPraiseChanged(targetId, isPraised);
        }
    }
}
