package com.tencent.mobileqq.openpay.data.base;

/**
 * 替身：QQ钱包支付SDK（mobileqq openpay）的回应基类，应用只把它当类型使用。
 */
public class BaseResponse {
}
