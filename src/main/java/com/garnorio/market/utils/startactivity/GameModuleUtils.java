/*
 * Starts game-related screens, packing each screen's arguments into intent extras and launching
 * through ModuleUtils.startActivity, which adds a new-task flag for non-Activity contexts.
 */
package com.garnorio.market.utils.startactivity;

import android.content.Context;
import android.content.Intent;

import com.garnorio.market.app.find.PointTaskListActivity;
import com.garnorio.market.app.game.GameBtRebateActivity;
import com.garnorio.market.app.game.GameBtRebateSearchActivity;
import com.garnorio.market.app.game.GameDetailActivity;
import com.garnorio.market.app.game.GameTopicAuthorActivity;

/**
 * 游戏相关页面的启动
 */
public class GameModuleUtils extends ModuleUtils {

    /**
     * 变态版返利申请
     *
     * @param gameName    游戏名称
     * @param gameId      游戏id
     * @param userIdShown 是否需要填写角色id
     */
    public static void startGameBtRebateActivity(Context context, String gameName, String gameId, int userIdShown) {
        Intent intent = new Intent(context, GameBtRebateActivity.class);
        intent.putExtra("game_name", gameName);
        intent.putExtra("game_id", gameId);
        // Stored as an int extra, so the receiving screen must read it as an int.
        intent.putExtra("user_id_shown", userIdShown);
        startActivity(context, intent);
    }

    /**
     * 变态版返利选择游戏
     */
    public static void startGameBtRebateSearchActivity(Context context) {
        // Takes no arguments, so the class-only overload builds the intent.
        startActivity(context, GameBtRebateSearchActivity.class);
    }

    /**
     * 游戏详情
     */
    public static void startGameDetailActivity(Context context, String title, String appId) {
        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtra("title", title);
        // Keys here are title and app_id, while the rebate screen uses game_name and game_id; each
        // receiver reads these exact names.
        intent.putExtra("app_id", appId);
        startActivity(context, intent);
    }

    /**
     * 达人
     */
    public static void startGameTopicAuthorActivity(Context context) {
        startActivity(context, GameTopicAuthorActivity.class);
    }

    /**
     * 积分任务列表
     */
    public static void startPointTaskListActivity(Context context, String title, String type) {
        Intent intent = new Intent(context, PointTaskListActivity.class);
        intent.putExtra("title", title);
        // Both title and type are passed through unchanged as string extras.
        intent.putExtra("type", type);
        startActivity(context, intent);
    }
}
