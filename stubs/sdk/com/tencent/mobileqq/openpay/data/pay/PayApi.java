package com.tencent.mobileqq.openpay.data.pay;

import android.text.TextUtils;

/**
 * 替身：QQ钱包支付SDK（mobileqq openpay）的支付请求参数。
 */
public class PayApi {

    public String appId;
    public String callbackScheme;
    public String tokenId;
    public String serialNumber;
    public String pubAcc;
    public String pubAccHint;
    public String nonce;
    public long timeStamp;
    public String bargainorId;
    public String sig;
    public String sigType;

    /**
     * 必填参数都有值才可以发起支付
     */
    public boolean checkParams() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(nonce)
                && !TextUtils.isEmpty(bargainorId) && !TextUtils.isEmpty(sig) && timeStamp > 0;
    }
}
