/*
 * Asks whether the app identified by appId is bookmarked and returns the answer as a boolean. On a
 * successful reply it also records that answer in GameCachePrefs, through setFollow or
 * clearFollow, so the cached state matches the server.
 */
package com.garnorio.market.network.bookmark;

import android.content.Context;

import com.garnorio.market.db.GameCachePrefs;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.json.JSONObject;

public class HasAppBookmarkRequest extends ApiRequest {
    
    private String appId;
    
    public HasAppBookmarkRequest(Context context, String appId, RequestCallback requestCallback) {
        super(context, requestCallback);
        this.appId = appId;
        apiName = "v3.app.hasBookmark";
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject.getJSONObject(apiName);
            boolean isSuccess = data.getBoolean("isSuccess");
            if (isSuccess) {
                // Only a results value of exactly 1 counts as bookmarked; 0, 2 or any other number
                // gives false and clears the cached flag. A missing or non-numeric value makes
                // getInt throw, which returns ERROR_RESULT and leaves the cache unchanged.
                boolean isFollow = data.getInt("results") == 1;
                if (isFollow) {
                    GameCachePrefs.getInstance().setFollow(appId);
                } else {
                    GameCachePrefs.getInstance().clearFollow(appId);
                }
                return new ApiResult<>(200, isFollow);
            }
            String msg = data.getString("msg");
            return new ApiResult<>(-1, msg);
        } catch (Exception e) {
            e.printStackTrace();
            return ERROR_RESULT;
        }
    }

    @Override
    public void fillParams(TreeMap<String, Object> map) {
        map.put("app_id", appId);
    }
}
