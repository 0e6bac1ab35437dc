/*
 * Asks whether the news item newsId is bookmarked and returns the answer as a boolean. Unlike the
 * app and forum bookmark requests, it writes no local state.
 */
package com.garnorio.market.network.bookmark;

import android.content.Context;

import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.json.JSONObject;

public class HasNewsBookmarkRequest extends ApiRequest {

    private String newsId;

    public HasNewsBookmarkRequest(Context context, String newsId, RequestCallback requestCallback) {
        super(context, requestCallback);
        this.newsId = newsId;
        apiName = "v3.news.hasBookmark";
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject.getJSONObject(apiName);
            boolean isSuccess = data.getBoolean("isSuccess");
            if (isSuccess) {
                // Only exactly 1 gives true; a missing or non-numeric results value makes getInt
                // throw, which ends in ERROR_RESULT.
                boolean isFollow = data.getInt("results") == 1;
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
        map.put("news_id", newsId);
    }
}
