/*
 * Starts home-page screens: web pages, categories and topics through intent extras, and the Cocos
 * game plugin after handing it the current session. All intents go through
 * ModuleUtils.startActivity.
 */
package com.garnorio.market.utils.startactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cocos.game.platform.CKGameSDK;
import com.cocos.game.platform.plugin.PluginLauncher;
import com.garnorio.market.app.WebViewActivity;
import com.garnorio.market.app.ad.AmapWebViewActivity;
import com.garnorio.market.app.game.CategoryActivity;
import com.garnorio.market.app.game.GameTopicDetailActivity;
import com.garnorio.market.utils.i.ChannelUtils;
import com.garnorio.market.utils.user.UserManager;
import com.garnorio.util.DeviceInfo;

/**
 * 首页相关页面的启动
 */
public class HomeModuleUtils extends ModuleUtils {

    /**
     * 内置浏览器
     */
    public static void startWebViewActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(context, intent);
    }

    /**
     * 广告的浏览器页面
     */
    public static void startAmapWebViewActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, AmapWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // Same extras as startWebViewActivity, but opens the ad web page screen.
        startActivity(context, intent);
    }

    /**
     * 游戏分类
     */
    public static void startCategoryActivity(Context context, String name, String id, String type) {
        Intent intent = new Intent(context, CategoryActivity.class);
        // The category name travels under the title key, as the topic name does below.
        intent.putExtra("title", name);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        startActivity(context, intent);
    }

    /**
     * 游戏专题详情
     */
    public static void startGameTopicDetailActivity(Context context, String id, String name) {
        Intent intent = new Intent(context, GameTopicDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", name);
        startActivity(context, intent);
    }

    /**
     * 打开Cocos游戏插件的首页
     */
    public static void startCocosGame(Context context) {
        // Only an Activity can launch the plugin, so any other context makes this call do nothing.
        if (context instanceof Activity) {
            // 把当前用户、渠道和设备交给游戏插件
            UserManager user = UserManager.getInstance();
            // Fields are written into the shared SDK config before launch, so the plugin reads
            // this session's values and any earlier values are overwritten.
            CKGameSDK.Config config = CKGameSDK.getConfig();
            config.openId = user.getUserId();
            config.token = user.getToken();
            config.userName = user.getUserName();
            config.headPortraitUrl = user.getUserIcon();
            // getUserInfo and getUserExtra are dereferenced directly, so both must return non-null
            // objects.
            config.userSex = user.getUserInfo().userSex;
            config.userAddress = user.getUserExtra().address;
            // Login state is sent as the string 1 or 0.
            config.isLoginState = user.isLogin() ? "1" : "0";
            config.channelId = ChannelUtils.getChannel(context);
            config.deviceId = DeviceInfo.getInstance().deviceId;
            PluginLauncher.checkUpdateAndLaunch((Activity) context, 1);
        }
    }
}
