package com.garnorio.market.network;

import com.qiniu.android.c.b;

/**
 * Callback whose handlers do nothing, so subclasses override only the ones they need.
 */
public class SimpleCallback implements RequestCallback {

    protected long startTime;

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        // Records the current time in startTime each time onFinish runs.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onFailure(int code, String msg) {

    }

    @Override
    public void onSuccess(Object obj) {

    }

    public static void notifyStart(RequestCallback callback) {
        b.a(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public static void notifySuccess(RequestCallback callback, Object data) {
        if (callback != null) {
            callback.onSuccess(data);
            callback.onStart();
        }
    }

    public static void notifyFailure(RequestCallback callback, int code, String msg) {
        if (callback != null) {
            callback.onFailure(code, msg);
            callback.onStart();
        }
    }
}
