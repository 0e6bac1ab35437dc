package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/**
 * 替身：QQ钱包支付SDK（mobileqq openpay）的支付结果。
 */
public class PayResponse extends BaseResponse {

    private final boolean success;

    public PayResponse(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
