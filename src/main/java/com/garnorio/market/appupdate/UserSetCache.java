/*
 * Saves and loads a list of EntityUserSimpleSetBean as a JSON array in the file userSetCache.data
 * under the app cache directory. Saving runs on the caller's thread, while loading parses on
 * BackgroundExecutor and delivers the list to LoadCallback through the MarketApplication handler.
 */
package com.garnorio.market.appupdate;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.user.set.EntityUserSimpleSetBean;
import com.garnorio.util.FileUtils;
import com.garnorio.util.PathUtils;
import com.garnorio.util.concurrent.BackgroundExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户设置项的本地缓存管理
 */
public class UserSetCache {

    // 加载回调
    public interface LoadCallback {
        void onLoaded(List<EntityUserSimpleSetBean> list);
    }

    /**
     * Each bean becomes one element of the array; a null list writes nothing and leaves any
     * earlier file, while an empty list writes an empty array.
     */
    public static void saveUserSetCache(Context context, List<EntityUserSimpleSetBean> list) {
        String path = PathUtils.getCacheDir(context).getPath() + File.separator + "userSetCache.data";

        if (list == null)
            return;
        JSONArray jsonArray = new JSONArray();
        try {
            for (EntityUserSimpleSetBean bean : list) {
                JSONObject jsonObject = bean.buildJSONObject();
                jsonArray.put(jsonObject);
            }
            // The file is written only after every bean has converted, so a JSONException from any
            // bean aborts the whole save and leaves the old file as it was.
            FileUtils.writeTextFile(path, jsonArray.toString());
        } catch (JSONException e) {
        }
    }

    public static void loadUserSetCache(Context context, LoadCallback callback) {
        // Both methods build this same path, so a loaded file is the one last written by
        // saveUserSetCache.
        String path = PathUtils.getCacheDir(context).getPath() + File.separator + "userSetCache.data";

        List<EntityUserSimpleSetBean> result = new ArrayList<>();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String data = FileUtils.readFileText(path);
                    // A missing or empty file still reaches the callback, with an empty list.
                    if (!TextUtils.isEmpty(data)) {
                        JSONArray jsonArray = new JSONArray(data);
                        List<EntityUserSimpleSetBean> datas = new ArrayList<>();
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                datas.add(new EntityUserSimpleSetBean(jsonArray.getJSONObject(i)));
                            }
                        }
                        result.addAll(datas);
                    }
                    // The list is filled on the background thread and only handed over once this
                    // post runs, so the callback sees it complete.
                    MarketApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onLoaded(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    // A parse error on any element lands here before the post, so the callback is
                    // never invoked for a corrupt file.
                    e.printStackTrace();
                }
            }
        });
    }
}
