/*
 * Cancels a stored entry by its integer set ID under v4.userSet.cancelStore. The result is an
 * ApiResult carrying the server message: code 200 on success, or -1 on failure.
 */
package com.garnorio.market.network.userset;

import android.content.Context;

import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 取消收藏
 */
public class CancelStoreProtocol extends ApiRequest {
    // 收藏id
    private int setId;

    public CancelStoreProtocol(Context context, int setId, RequestCallback callback) {
        super(context, callback);
        this.apiName = "v4.userSet.cancelStore";
        this.setId = setId;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        try {
            JSONObject json = jsonObject.getJSONObject(this.apiName);
            // "msg" is read before isSuccess, so a reply without it returns ERROR_RESULT even when
            // the cancel succeeded.
            String msg = json.getString("msg");
            boolean isSuccess = json.getBoolean("isSuccess");
            if (isSuccess) {
                return new ApiResult<String>(200, msg);
            } else {
                return new ApiResult<String>(-1, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ERROR_RESULT;
        }
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        // The ID is boxed to an Integer in the map, not sent as a string.
        params.put("setId", setId);
    }
}
