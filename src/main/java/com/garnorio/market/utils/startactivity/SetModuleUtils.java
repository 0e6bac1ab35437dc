/*
 * Starts the set detail screen with the set id as an int extra id and the name under title.
 */
package com.garnorio.market.utils.startactivity;

import android.content.Context;
import android.content.Intent;

import com.garnorio.market.app.set.SetDetailActivity;

/**
 * 游戏合集相关页面的启动
 */
public class SetModuleUtils extends ModuleUtils {

    public static void startSetDetailActivity(Context context, int id, String name) {
        Intent intent = new Intent(context, SetDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", name);
        startActivity(context, intent);
    }
}
