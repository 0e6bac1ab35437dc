/*
 * Updates one profile field by sending the given key and value as the only parameter pair. On
 * success, the reply under the API name becomes a BaseBean holding msg and code. One specific code
 * on an otherwise successful reply also schedules a relogin on the main thread.
 */
package com.garnorio.market.network.user.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garnorio.market.bean.BaseBean;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.notify.login.LoginManager;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 更新用户基本信息接口
 */
public class UpdateProfileTask extends ApiRequest {

    public UpdateProfileTask(Context context, String key, String value, RequestCallback callback) {
        super(context, callback);
        this.key = key;
        this.value = value;
        this.apiName = "v3.user.updateProfile";
    }

    private String key;
    private String value;

    @Override
    public Object parseResult(JSONObject json) {
        try {
            json = json.getJSONObject(apiName);
            String msg = json.getString("msg");
            BaseBean data = new BaseBean();
            data.msg = msg;
            // code is read as a string, so a reply without it throws and gives ERROR_RESULT even
            // when isSuccess is true.
            data.code = json.getString("code");
            if (json.getBoolean("isSuccess")) {
                // For code "6051" the relogin is only posted through a main-looper Handler, so it
                // runs after this method returns and the caller still receives the 200 result.
                if ("6051".equals(data.code)) {
                    // 在主线程中重新登录
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            LoginManager.getInstance().relogin();
                        }
                    });
                }
                return new ApiResult<>(200, data);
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
        // The key itself becomes the parameter name, so key "nickname" with value "x" sends
        // nickname=x.
        params.put(key, value);
    }
}
