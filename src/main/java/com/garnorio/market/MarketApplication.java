package com.garnorio.market;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garnorio.market.network.HttpClient;
import com.garnorio.market.network.UrlConstants;
import com.garnorio.market.network.config.ConfigLoadProtocol;
import com.garnorio.market.utils.user.UserPrefs;
import com.garnorio.util.CrashHandler;
import com.garnorio.util.DeviceInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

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
     * 给接口请求加上登录用户的鉴权头，与UserManager.addAuthHeader写的相同
     */
    private static void addAuthHeader(Request.Builder builder) {
        String token = UserPrefs.getToken(mApplication);
        if (!TextUtils.isEmpty(token)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("authorization_token", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            builder.header("X-Client-User", jsonObject.toString());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance().init(this);
        DeviceInfo.getInstance().init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        if (!TextUtils.isEmpty(UrlConstants.loadCachedBaseUrl(this))) UrlConstants.setBaseUrl(UrlConstants.loadCachedBaseUrl(this));
        HttpClient.getInstance().setRequestInterceptor(MarketApplication::addAuthHeader);
        new ConfigLoadProtocol(this, null).requestData();
    }
}
