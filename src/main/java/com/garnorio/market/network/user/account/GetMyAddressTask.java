/*
 * Fetches the user's address data, stores it on the current user, and returns the raw response.
 * The reply is read from an object keyed by the API name. On success, a results value that is not
 * an object is replaced with an empty one, so updateUserExtra always receives an object.
 */
package com.garnorio.market.network.user.account;

import android.content.Context;

import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;
import com.garnorio.market.utils.user.UserManager;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 获取地址信息
 */
public class GetMyAddressTask extends ApiRequest {

    public GetMyAddressTask(Context context, RequestCallback callback) {
        super(context, callback);
        this.apiName = "v3.user.getMyAddress";
    }

    @Override
    public Object parseResult(JSONObject json) {
        try {
            // A missing API key, msg or isSuccess throws and yields ERROR_RESULT.
            JSONObject result = json.getJSONObject(apiName);
            String msg = result.getString("msg");
            if (result.getBoolean("isSuccess")) {
                if (!(result.get("results") instanceof JSONObject)) {
                    result.put("results", new JSONObject());
                }
                // The whole response is passed back rather than just results, so callers read it
                // again under the API name.
                UserManager.getInstance().updateUserExtra(result.getJSONObject("results"));
                // 返回原始的JSONObject到调用者
                return new ApiResult<>(200, json);
            } else {
                return new ApiResult<String>(-1, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ERROR_RESULT;
        }
    }

    /**
     * Adds no parameters of its own.
     */
    @Override
    public void fillParams(TreeMap<String, Object> params) {
    }
}
