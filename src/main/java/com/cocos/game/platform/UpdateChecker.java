/*
 * Fetches the plugin update description from the server, parses it into UpdateModel entries and
 * tells a listener whether any plugin needs installing or updating. The URL is the current base
 * URL, then the cocos path, then the version file name. Parse failures and HTTP failures both end
 * in onError.
 */
package com.cocos.game.platform;

import com.cocos.game.platform.plugin.PluginFileHelper;
import com.garnorio.market.network.HttpClient;
import com.garnorio.market.network.TextCallback;
import com.garnorio.market.network.UrlConstants;
import com.qihoo360.replugin.RePlugin;

import java.util.List;

/**
 * 从服务端获取插件的更新描述，判断是否需要更新
 */
public class UpdateChecker {

    public interface UpdateCheckListener {
        void onUpdateResult(boolean hasUpdate, List<UpdateModel> models);

        void onError(String errorMessage);
    }

    public static void checkUpdate(final UpdateCheckListener listener) {
        String url = UrlConstants.getBaseUrl() + "/cocos/" + PluginFileHelper.getUpdateVersionFileName();
        HttpClient.getInstance().getWithDefaultCharset(url, new TextCallback() {
            @Override
            public void onSuccess(String text) {
                // A null result means the text could not be parsed. An empty list is treated as a
                // valid answer.
                List<UpdateModel> models = PluginFileHelper.parseUpdateModels(text);
                if (models == null) {
                    listener.onError("更新信息解析失败");
                    return;
                }
                // 插件未安装或版本变化时需要更新
                boolean hasUpdate = false;
                for (UpdateModel model : models) {
                    if (RePlugin.getPluginInfo(model.pluginId) == null || PluginFileHelper.isVersionChanged(model)) {
                        hasUpdate = true;
                    }
                }
                // The full list is passed on even when hasUpdate is false, and an empty list
                // always reports no update.
                listener.onUpdateResult(hasUpdate, models);
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onError(msg);
            }
        });
    }
}
