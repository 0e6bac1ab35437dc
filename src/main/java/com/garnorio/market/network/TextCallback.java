/*
 * Receives a response body or a failure code and message from HttpClient.
 */
package com.garnorio.market.network;

public interface TextCallback {

    void onFailure(int code, String msg);

    void onSuccess(String text);
}
