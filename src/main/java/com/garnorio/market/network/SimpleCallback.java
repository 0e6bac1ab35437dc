/*
 * No-op RequestCallback for subclasses to override selectively; its static helpers skip a null
 * callback and follow every onSuccess or onFailure with onFinish, while notifyStart calls only
 * onStart.
 */
package com.garnorio.market.network;

public class SimpleCallback implements RequestCallback {

    /**
     * Stays 0 if a subclass overrides onStart without calling super.
     */
    protected long startTime;

    @Override
    public void onStart() {
        // Records the current time in startTime each time onStart runs.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailure(int code, String msg) {

    }

    @Override
    public void onSuccess(Object obj) {

    }

    public static void notifyStart(RequestCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * onFinish runs after onSuccess, so any cleanup placed in onFinish sees the result already
     * delivered.
     */
    public static void notifySuccess(RequestCallback callback, Object data) {
        if (callback != null) {
            callback.onSuccess(data);
            callback.onFinish();
        }
    }

    public static void notifyFailure(RequestCallback callback, int code, String msg) {
        if (callback != null) {
            callback.onFailure(code, msg);
            callback.onFinish();
        }
    }
}
