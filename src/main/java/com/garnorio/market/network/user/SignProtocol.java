/*
 * Performs the sign-in call and returns a SignBean on success. The server message is also kept in
 * a field that getMessage exposes after parsing.
 */
package com.garnorio.market.network.user;

import android.content.Context;

import com.garnorio.market.bean.user.SignBean;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 签到
 */
public class SignProtocol extends ApiRequest {

    //消息
    private String message;

    public SignProtocol(Context context, RequestCallback callback) {
        super(context, callback);
        this.apiName = "v3.user.sign";
    }

    /**
     * Returns null until parseResult has run. Afterwards it holds the msg of the last parsed
     * reply, whether that reply succeeded or failed, and keeps the previous value if parsing threw
     * before msg was read.
     */
    public String getMessage() {
        return this.message;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        ApiResult apiResult;
        try {
            JSONObject resultObject = jsonObject.getJSONObject(this.apiName);
            message= resultObject.getString("msg");
            resultObject.optInt("code");
            if (resultObject.getBoolean("isSuccess")) {
                SignBean signBean = null;
                if (resultObject.optJSONObject("results") != null) {
                    JSONObject data = resultObject.optJSONObject("results");
                    signBean = new SignBean(data);
                }
                // A success without a results object still returns 200, with null data.
                apiResult = new ApiResult<>(200, signBean);
            } else {
                // Failures use -1 rather than the server's code.
                apiResult = new ApiResult<>(-1, message);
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
