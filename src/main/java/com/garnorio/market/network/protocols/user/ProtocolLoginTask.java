/*
 * Sends an open id and an access token to the server and, on success, stores the returned user in
 * UserManager. parseResult does the storing itself, so a successful parse logs the user in as a
 * side effect before the callback sees code 200.
 */
package com.garnorio.market.network.protocols.user;

import android.content.Context;

import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;
import com.garnorio.market.utils.user.UserManager;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * QQ授权后登录到服务器
 */
public class ProtocolLoginTask extends ApiRequest {

    private String openId;
    private String accessToken;

    public ProtocolLoginTask(Context context, String openId, String accessToken, RequestCallback callback) {
        super(context, callback);
        this.openId = openId;
        this.accessToken = accessToken;
        this.apiName = "v3.user.protocolLogin";
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        try {
            JSONObject object = jsonObject.getJSONObject(apiName);
            String msg = object.getString("msg");
            if (object.getBoolean("isSuccess")) {
                // getJSONObject throws if results is absent, which skips every UserManager call
                // and returns ERROR_RESULT.
                JSONObject data = object.getJSONObject("results");
                // 保存登录信息：用户ID、用户资料，最后保存令牌并通知登录成功
                UserManager.getInstance().setUserId(data.optString("user_id"));
                UserManager.getInstance().updateUserInfo(data);
                // If the token is missing, getString throws after the user id and profile are
                // already stored, and the login success call is skipped.
                UserManager.getInstance().onLoginSuccess(data.getString("authorization_token"));
                return new ApiResult<>(200, msg);
            }
            return new ApiResult<>(-1, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ERROR_RESULT;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        params.put("open_id", openId);
        params.put("access_token", accessToken);
    }
}
