/*
 * Withdraws a pending account deletion request. It sends no parameters and returns the server
 * message, with 200 on success or with the server's code on failure.
 */
package com.garnorio.market.network.user;

import android.content.Context;

import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 撤回注销申请
 */
public class CancelDeleteApplyProtocol extends ApiRequest {

    public CancelDeleteApplyProtocol(Context context,RequestCallback callback) {
        super(context, callback);
        this.apiName = "v3.account.cancelDeleteApply";
    }

    /**
     * Parsing matches ApplyDeleteProtocol: getString makes msg mandatory, so its absence gives
     * ERROR_RESULT, and optInt turns a missing code into 0.
     */
    @Override
    public Object parseResult(JSONObject jsonObject) {
        ApiResult apiResult;
        try {
            JSONObject resultObject = jsonObject.getJSONObject(this.apiName);
            int code = resultObject.optInt("code");
            String msg = resultObject.getString("msg");
            if (resultObject.getBoolean("isSuccess")) {
                apiResult = new ApiResult(200, msg);
            } else {
                apiResult = new ApiResult<>(code, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResult = ERROR_RESULT;
        }
        return apiResult;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
    }

}
