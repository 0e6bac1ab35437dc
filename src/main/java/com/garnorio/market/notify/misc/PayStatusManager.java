/*
 * Eager singleton that forwards a payment status code to every registered listener in turn,
 * without catching listener exceptions.
 */
package com.garnorio.market.notify.misc;

import com.garnorio.core.listener.ListenerManager;

/**
 * 支付结果通知：200成功，其他失败
 */
public class PayStatusManager extends ListenerManager<PayStatusManager.PayStatusListener> {

    private static final PayStatusManager instance = new PayStatusManager();

    public static PayStatusManager getInstance() {
        return instance;
    }

    public void setPayStatus(int status) {
        for (PayStatusListener listener : listeners) {
            listener.onPayStatus(status);
        }
    }

    public interface PayStatusListener {
        void onPayStatus(int status);
    }
}
