/*
 * Only a holder for the Listener interface with first-show and hide callbacks.
 */
package com.garnorio.market.notify.observer;

/**
 * 页面显示状态的通知：页面第一次显示、被隐藏时回调（由fragment基类在可见性变化时调用）
 */
public class NotifyObserver {

    public interface Listener {
        void onFirstShow();

        void onHide();
    }
}
