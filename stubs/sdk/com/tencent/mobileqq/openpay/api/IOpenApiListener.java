package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/**
 * 替身：QQ钱包支付SDK（mobileqq openpay）的结果回调接口。
 */
public interface IOpenApiListener {

    void onOpenResponse(BaseResponse response);
}
