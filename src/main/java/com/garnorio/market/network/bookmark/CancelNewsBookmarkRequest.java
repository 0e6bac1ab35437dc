/*
 * Asks the server to remove the bookmark on the news item newsId, sent as news_id. When the reply
 * reports success, or carries code 8, the item is also removed from NewsBookmarkStore and a 200
 * result is returned, keeping the local store in line with the server.
 */
package com.garnorio.market.network.bookmark;

import android.content.Context;

import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.notify.bookmark.NewsBookmarkStore;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.json.JSONObject;

public class CancelNewsBookmarkRequest extends ApiRequest {

    private String newsId;

    public CancelNewsBookmarkRequest(Context context, String newsId, RequestCallback requestCallback) {
        super(context, requestCallback);
        this.newsId = newsId;
        apiName = "v3.news.cancelBookmark";
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject.getJSONObject(apiName);
            // optInt yields 0 when code is absent, so a missing code never matches 8.
            int code = data.optInt("code");
            // msg is read first, so a reply without msg ends in ERROR_RESULT and the store keeps
            // the bookmark.
            String msg = data.getString("msg");
            if (data.getBoolean("isSuccess")) {
                NewsBookmarkStore.getInstance().removeBookmark(newsId);
                return new ApiResult<>(200, msg);
            } else if (8 == code) {
                // not bookmarked on the server
                NewsBookmarkStore.getInstance().removeBookmark(newsId);
                return new ApiResult<>(200, msg);
            } else {
                return new ApiResult<>(-1, msg);
            }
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
