package com.tencent.tauth;

/**
 * 替身：QQ互联SDK（Tencent Open SDK）保存的授权令牌。
 */
public class QQToken {

    private String accessToken;

    QQToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
