package com.garnorio.market.utils.user;

/**
 * 登录的回调
 */
public interface LoginCallback {
    /**
     * 登录成功
     */
    void onLoginSuccess(String accessToken, String openid);

    /**
     * 登录错误
     */
    void onLoginError();

    /**
     * 取消登录
     */
    void onLoginCancel();

}
