/*
 * Builds the intent for the login screen, attaches the login source and the close-after-back flag
 * as extras, and hands it to the launcher inherited from ModuleUtils.
 */
package com.garnorio.market.utils.startactivity;

import android.content.Context;
import android.content.Intent;

import com.garnorio.market.app.user.LoginActivity;

/**
 * 用户相关页面的启动
 */
public class UserModuleUtils extends ModuleUtils {

    /**
     * 登录页面，非Activity的context会带上FLAG_ACTIVITY_NEW_TASK
     *
     * @param source          登录来源
     * @param finishAfterBack 登录页返回后是否关闭
     */
    public static void startLoginActivity(Context context, String source, boolean finishAfterBack) {
        Intent intent = new Intent(context, LoginActivity.class);
        // The extras use the keys "source" and "finish_after_back"; a null source is still put and
        // arrives as a null string.
        intent.putExtra("source", source);
        intent.putExtra("finish_after_back", finishAfterBack);
        startActivity(context, intent);
    }
}
