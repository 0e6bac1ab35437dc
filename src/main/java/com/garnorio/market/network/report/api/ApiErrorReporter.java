/*
 * Joins the API name, URL, request body and response into one warning line and passes it to
 * Logger.
 */
package com.garnorio.market.network.report.api;

import android.content.Context;

import com.garnorio.util.Logger;

import org.json.JSONObject;

/**
 * 接口错误上报：把失败的请求和返回写入日志
 */
public class ApiErrorReporter {

    private static final String TAG = "ApiErrorReporter";

    public static void report(Context context, String url, String body, String apiName, JSONObject response) {
        Logger.warn(TAG, apiName + " " + url + "\n请求: " + body + "\n返回: " + response);
    }
}
