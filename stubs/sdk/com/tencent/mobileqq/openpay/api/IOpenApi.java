package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

/**
 * 替身：QQ钱包支付SDK（mobileqq openpay）的接口对象。没有QQ客户端：
 * 不支持支付、发起支付失败，结果一律是未支付，除非测试自己调用 OpenApiFactory.setPaid(true)。
 */
public class IOpenApi {

    IOpenApi() {
    }

    public boolean isMobileQQSupportApi(String api) {
        return OpenApiFactory.paid;
    }

    public boolean execApi(PayApi api) {
        return OpenApiFactory.paid;
    }

    /**
     * Ignores the intent; the real SDK parses QQ's pay result from it.
     */
    public boolean handleIntent(Intent intent, IOpenApiListener listener) {
        if (listener != null) {
            listener.onOpenResponse(new PayResponse(OpenApiFactory.paid));
        }
        return true;
    }
}
