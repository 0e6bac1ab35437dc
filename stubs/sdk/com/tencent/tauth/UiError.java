package com.tencent.tauth;

/**
 * 替身：QQ互联SDK（Tencent Open SDK）的错误信息，应用只把它当类型使用。
 */
public class UiError {

    /**
     * Lacks the SDK's errorDetail.
     */
    public int errorCode;

    public String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
