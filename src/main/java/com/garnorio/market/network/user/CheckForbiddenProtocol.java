/*
 * Asks the server whether the current user is muted and packs the answer into a ToggleTextBean
 * holding a flag and the server message.
 */
package com.garnorio.market.network.user;

import android.content.Context;

import com.garnorio.market.bean.user.ToggleTextBean;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 检查是否被禁言
 */
public class CheckForbiddenProtocol extends ApiRequest {

    public CheckForbiddenProtocol(Context context, RequestCallback callback) {
        super(context, callback);
        this.apiName = "v3.user.checkForbidden";
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        ApiResult apiResult;
        try {
            JSONObject resultObject = jsonObject.getJSONObject(this.apiName);
            // msg is required in both outcomes; without it the whole call maps to ERROR_RESULT.
            String msg = resultObject.getString("msg");
            ToggleTextBean toggleTextBean = new ToggleTextBean();
            // isSuccess is inverted, so checked is true when the server reports failure. The
            // result code is 200 either way, so the outcome is carried only in checked.
            toggleTextBean.checked = !resultObject.getBoolean("isSuccess");
            toggleTextBean.text = msg;
            apiResult = new ApiResult(200, toggleTextBean);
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
