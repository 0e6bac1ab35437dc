/*
 * Ignores context and appId; the SDK uses appId.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;

/**
 * 替身：QQ钱包支付SDK（mobileqq openpay）的工厂类。默认回答未支付。
 */
public class OpenApiFactory {

    static boolean paid;

    private static final IOpenApi INSTANCE = new IOpenApi();

    public static IOpenApi getInstance(Context context, String appId) {
        return INSTANCE;
    }

    /**
     * 只供测试调用：设置替身回答“已支付”
     */
    public static void setPaid(boolean value) {
        paid = value;
    }
}
