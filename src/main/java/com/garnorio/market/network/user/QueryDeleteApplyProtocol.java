/*
 * Looks up the state of the user's account deletion request. It returns the request details as a
 * UserInfoBean, or just the server message when the reply has no details.
 */
package com.garnorio.market.network.user;

import android.content.Context;

import com.garnorio.market.bean.user.UserInfoBean;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 查询注销申请结果
 */
public class QueryDeleteApplyProtocol extends ApiRequest {

    public QueryDeleteApplyProtocol(Context context,RequestCallback callback) {
        super(context, callback);
        this.apiName = "v3.account.queryDeleteApply";
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        ApiResult apiResult;
        try {
            JSONObject resultObject = jsonObject.getJSONObject(this.apiName);
            resultObject.optInt("code");
            String msg = resultObject.getString("msg");
            if (resultObject.getBoolean("isSuccess")) {
                // On success, a results object becomes a UserInfoBean. Without one the payload is
                // the msg string, so the ApiResult data may hold either type.
                JSONObject data = resultObject.optJSONObject("results");
                if (data != null) {
                    UserInfoBean userInfoBean = new UserInfoBean(data);
                    apiResult = new ApiResult(200, userInfoBean);
                } else {
                    apiResult = new ApiResult(200, msg);
                }
            } else {
                // A reported failure returns the shared ERROR_RESULT, so the server's msg is
                // dropped and the outcome looks the same as a parse error.
                apiResult = ERROR_RESULT;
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
