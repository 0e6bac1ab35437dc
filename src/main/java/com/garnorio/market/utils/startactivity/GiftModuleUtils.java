/*
 * Starts the gift detail screen with the gift id in the string extra id, launching through
 * ModuleUtils so non-Activity contexts also work.
 */
package com.garnorio.market.utils.startactivity;

import android.content.Context;
import android.content.Intent;

import com.garnorio.market.app.gift.GiftDetailActivity;

/**
 * 礼包相关页面的启动
 */
public class GiftModuleUtils extends ModuleUtils {

    public static void startGiftDetailActivity(Context context, String id) {
        Intent intent = new Intent(context, GiftDetailActivity.class);
        intent.putExtra("id", id);
        startActivity(context, intent);
    }
}
