package com.tencent.tauth;

/**
 * 替身：QQ互联SDK（Tencent Open SDK）的授权回调接口。
 * 只有应用调用的成员。
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
