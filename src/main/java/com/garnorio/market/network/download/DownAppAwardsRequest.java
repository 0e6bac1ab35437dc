/*
 * Claims the points award for a downloaded and installed app by sending its package name and app
 * id. parseResult returns 200 with the server message on success and -1 with it otherwise. Only a
 * missing response object leads to ERROR_RESULT.
 */
package com.garnorio.market.network.download;

import android.content.Context;

import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 下载安装应用后领取积分
 */
public class DownAppAwardsRequest extends ApiRequest {

    private String packageName;
    private String appId;

    public DownAppAwardsRequest(Context context, String packageName, String appId, RequestCallback callback) {
        super(context, callback);
        apiName = "v3.app.downAppAwards";
        this.packageName = packageName;
        this.appId = appId;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        params.put("package_name", packageName);
        params.put("app_id", appId);
    }

    @Override
    public Object parseResult(JSONObject object) {
        try {
            JSONObject jsonObject = object.getJSONObject(apiName);
            // msg and isSuccess use opt reads here, so missing keys mean an empty message and
            // failure rather than an exception.
            String msg = jsonObject.optString("msg");
            if (jsonObject.optBoolean("isSuccess")) {
                return new ApiResult<>(200, msg);
            }
            return new ApiResult<>(-1, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ERROR_RESULT;
    }
}
