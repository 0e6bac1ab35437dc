/*
 * One bound account of a user; isBound counts a null or empty account string as not bound.
 */
package com.garnorio.market.bean.user;

import android.text.TextUtils;

/**
 * 账号绑定信息
 */
public class UserBindBean {

    /** 绑定类型 */
    public int bindType;
    /** 绑定的账号 */
    public String bindAccount;

    /**
     * 是否已绑定
     */
    public boolean isBound() {
        return !TextUtils.isEmpty(bindAccount);
    }
}
