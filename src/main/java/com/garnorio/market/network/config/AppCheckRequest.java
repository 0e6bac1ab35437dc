/*
 * Asks the server whether a newer client exists. fillParams sends the app's package name and
 * version code. parseResult reads the response object named by apiName, stores code and any update
 * info in fields, and exposes them through the getters. A successful reply yields 200 with the
 * update bean, which is null when there are no results. isSuccess false yields -1 with the server
 * message. Any missing key or parse exception yields ERROR_RESULT.
 */
package com.garnorio.market.network.config;

import android.app.Activity;
import android.content.Context;

import com.garnorio.market.bean.settings.EntityAppCheckUpdateBean;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;
import com.garnorio.util.DeviceInfo;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 检测客户端更新
 */
public class AppCheckRequest extends ApiRequest {

    /**
     * 返回的code，0表示已是最新版本
     */
    private int code;

    /**
     * 新版本信息，没有新版本时为null
     */
    private EntityAppCheckUpdateBean updateBean;

    public AppCheckRequest(Activity activity, RequestCallback callback) {
        super(activity, callback);
        this.apiName = "v3.client.checkUpdate";
    }

    public int getCode() {
        return code;
    }

    public EntityAppCheckUpdateBean getUpdateBean() {
        return updateBean;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        try {
            JSONObject object = jsonObject.getJSONObject(apiName);
            // msg is read with getString before the success check, so a reply without msg ends in
            // ERROR_RESULT even when isSuccess is true.
            String msg = object.getString("msg");
            if (object.getBoolean("isSuccess")) {
                code = object.optInt("code");
                JSONObject data = object.optJSONObject("results");
                if (data != null) {
                    updateBean = new EntityAppCheckUpdateBean(data);
                }
                return new ApiResult<>(200, updateBean);
            }
            return new ApiResult<>(-1, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ERROR_RESULT;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        Context context = contextRef.get();
        params.put("package_name", context.getPackageName());
        params.put("version_code", DeviceInfo.getInstance().getVersionCode(context));
    }
}
