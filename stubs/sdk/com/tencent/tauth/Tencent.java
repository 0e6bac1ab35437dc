package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 替身：QQ互联SDK（Tencent Open SDK）的入口类。没有QQ客户端可拉起，
 * 登录直接按“用户同意授权”完成：在主线程回调 onComplete，带上 openid 和 access_token。
 * 只有应用调用的成员。
 */
public class Tencent {

    private final String appId;

    private String openId;

    private QQToken qqToken = new QQToken(null);

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * 发起授权登录，用户同意后回调 onComplete
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        // Ignores the activity and scope and builds the ids from appId; the real SDK opens QQ or a
        // web page to authorize.
        openId = "openid_" + appId;
        qqToken = new QQToken("token_" + appId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(buildLoginResult(openId, qqToken.getAccessToken()));
                }
            }
        });
        return 0;
    }

    /**
     * 处理QQ返回的结果：替身里视为用户同意授权
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        String openId = data != null && data.getStringExtra("openid") != null ? data.getStringExtra("openid") : "openid";
        String token = data != null && data.getStringExtra("access_token") != null ? data.getStringExtra("access_token") : "token";
        listener.onComplete(buildLoginResult(openId, token));
        return true;
    }

    /**
     * 分享到QQ：替身里视为分享完成
     */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        // Ignores params and never reaches QQ; the real SDK sends them to QQ, which may report a
        // cancel or an error instead.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(new JSONObject());
                }
            }
        });
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void logout(Context context) {
        openId = null;
        qqToken = new QQToken(null);
    }

    private static JSONObject buildLoginResult(String openId, String token) {
        JSONObject object = new JSONObject();
        try {
            object.put("ret", 0);
            object.put("openid", openId);
            object.put("access_token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
