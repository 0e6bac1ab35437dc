/*
 * Lazily created singleton, synchronized on the method, that tells every PraiseListener.Listener
 * that a comment's praise state changed; listener exceptions are not caught.
 */
package com.garnorio.market.notify.praise;

import com.garnorio.core.listener.ListenerManager;

/**
 * 评论点赞通知
 */
public class CommentPraiseManager extends ListenerManager<PraiseListener.Listener> {

    private static CommentPraiseManager instance;

    public static synchronized CommentPraiseManager getInstance() {
        if (instance == null) {
            instance = new CommentPraiseManager();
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
