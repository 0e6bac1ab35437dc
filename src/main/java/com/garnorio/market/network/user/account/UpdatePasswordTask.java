/*
 * Changes the account password by sending the old and new values as old_password and new_password.
 * The reply becomes a success or failure ApiResult that carries the server's msg either way.
 */
package com.garnorio.market.network.user.account;

import android.content.Context;

import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class UpdatePasswordTask extends ApiRequest {

    public UpdatePasswordTask(Context context, String oldPassword, String newPassword, RequestCallback callback) {
        super(context, callback);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.apiName = "v3.user.updatePassword";
    }

    private String oldPassword;
    private String newPassword;

    @Override
    public Object parseResult(JSONObject json) {
        try {
            // The reply is nested under the API name; a missing key or field throws and gives
            // ERROR_RESULT.
            json = json.getJSONObject(apiName);
            String msg = json.getString("msg");
            if (json.getBoolean("isSuccess")) {
                // Success carries code 200 and the server message, with no other result data.
                return new ApiResult<>(200, msg);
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
        // Values go in as given, so a null password is put into the map unchanged.
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
    }
}
