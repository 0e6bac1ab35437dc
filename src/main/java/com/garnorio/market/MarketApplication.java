package com.garnorio.market;

import android.os.Handler;
import android.os.Looper;

import com.garnorio.market.utils.g.DownloadNotificationManager;
import com.garnorio.market.utils.user.TencentManager;
import com.garnorio.market.utils.user.UserManager;
import com.garnorio.util.CrashHandler;
import com.garnorio.util.DeviceInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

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

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance().init(this);
        DeviceInfo.getInstance().init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        UserManager.getInstance().init(this);
        TencentManager.getInstance().init(this);
        DownloadNotificationManager.getInstance().init(this).bindDownloadListener();
    }
}
