/*
 * Holder of the shared praise callback interface used by both the comment and post praise
 * managers.
 */
package com.garnorio.market.notify.praise;

/**
 * 点赞状态监听
 */
public class PraiseListener {

    public interface Listener {
        /**
         * 点赞状态改变
         *
         * @param targetId  点赞对象id
         * @param isPraised true：数量中已包含本次点赞；false：数量加一
         */
        void onPraiseChanged(String targetId, boolean isPraised);
    }
}
