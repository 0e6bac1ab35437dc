/*
 * Fetches one app's details by package name. fillParams sends the package name given at
 * construction. parseResult turns the response object named by apiName into an ApiResult: 200 with
 * an EntitySimpleAppInfoBean on success, -1 with msg when isSuccess is false, and ERROR_RESULT
 * when the object or a required key is missing or unreadable.
 */
package com.garnorio.market.network.config;

import android.content.Context;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 按包名获取应用详情
 */
public class AppDetailTask extends ApiRequest {

    private String packageName;

    public AppDetailTask(Context context, String packageName, RequestCallback callback) {
        super(context, callback);
        this.packageName = packageName;
        this.apiName = "v3.app.detail";
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        try {
            JSONObject object = jsonObject.getJSONObject(apiName);
            String msg = object.getString("msg");
            if (object.getBoolean("isSuccess")) {
                EntitySimpleAppInfoBean appInfo = null;
                JSONObject data = object.optJSONObject("results");
                // An absent or non-object results still counts as success, so callbacks must
                // accept a null bean with code 200.
                if (data != null) {
                    appInfo = new EntitySimpleAppInfoBean(data);
                }
                return new ApiResult<>(200, appInfo);
            }
            return new ApiResult<>(-1, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ERROR_RESULT;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        params.put("package_name", packageName);
    }
}
