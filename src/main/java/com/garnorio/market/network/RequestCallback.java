/*
 * Listener that ApiRequest notifies through SimpleCallback of start, failure code and message, or
 * success.
 */
package com.garnorio.market.network;

public interface RequestCallback<T> {

    void onStart();

    void onFailure(int code, String message);

    void onSuccess(Object result);

    void onFinish();

}
