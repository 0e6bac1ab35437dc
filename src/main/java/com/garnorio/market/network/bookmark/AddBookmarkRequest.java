/*
 * Asks the server to bookmark the forum subject identified by subjectId, sent as subject_id. When
 * the reply reports success, or carries code 2032, the subject is also recorded in
 * ForumBookmarkStore and a 200 result is returned, so the local store follows the server's view.
 */
package com.garnorio.market.network.bookmark;

import android.content.Context;

import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.notify.bookmark.ForumBookmarkStore;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.json.JSONObject;

public class AddBookmarkRequest extends ApiRequest {

    private String subjectId;

    public AddBookmarkRequest(Context context, String subjectId, RequestCallback callback) {
        super(context, callback);
        this.subjectId = subjectId;
        apiName = "v3.forum.addBookmark";
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject.getJSONObject(apiName);
            // optInt yields 0 when code is absent, so only an explicit 2032 takes the second
            // branch.
            int code = data.optInt("code");
            // msg is read before isSuccess, so a reply without msg ends in ERROR_RESULT before the
            // store is touched, even when it reports success.
            String msg = data.getString("msg");
            if (data.getBoolean("isSuccess")) {
                ForumBookmarkStore.getInstance().addBookmark(subjectId);
                return new ApiResult<>(200, msg);
            } else if (2032 == code) {
                // already bookmarked on the server
                ForumBookmarkStore.getInstance().addBookmark(subjectId);
                return new ApiResult<>(200, msg);
            }  else {
                return new ApiResult<>(-1, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ERROR_RESULT;
        }
    }

    @Override
    public void fillParams(TreeMap<String, Object> map) {
        // subjectId is put unchanged, even when it is null.
        map.put("subject_id", subjectId);
    }
}
