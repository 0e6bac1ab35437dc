package com.garnorio.market;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cocos.game.platform.CKGameSDK;
import com.cocos.game.platform.plugin.PluginLauncher;
import com.garnorio.market.utils.user.UserManager;
import com.garnorio.util.CrashHandler;
import com.garnorio.util.DeviceInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginConfig;

/**
 * 应用入口：启动时初始化崩溃收集、设备信息和图片加载
 */
public class MarketApplication extends BaseApplication {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static MarketApplication getInstance() {
        return (MarketApplication) mApplication;
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * 已登录时执行runnable，未登录时打开登录页
     */
    public static void checkLogin(Runnable runnable) {
        if (UserManager.getInstance().isLogin()) {
            runnable.run();
        } else {
            UserManager.getInstance().checkLogin("", false);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        RePlugin.App.attachBaseContext(this, new RePluginConfig().setEventCallbacks(PluginLauncher.createPluginCallbacks(base)));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance().init(this);
        DeviceInfo.getInstance().init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        CKGameSDK.context = this;
        PluginLauncher.preloadPluginAsync(this);
    }
}
