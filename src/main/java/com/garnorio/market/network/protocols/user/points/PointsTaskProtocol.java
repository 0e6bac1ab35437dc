/*
 * Loads the points task page in one call, combining an optional user section and a list of apps
 * into one UserAppsBean. No parameters are sent.
 */
package com.garnorio.market.network.protocols.user.points;

import android.content.Context;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.pagemodel.UserAppsBean;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分任务页面：用户积分（未登录时为空）和下载赚积分的游戏
 */
public class PointsTaskProtocol extends ApiRequest {

    public PointsTaskProtocol(Context context, RequestCallback callback) {
        super(context, callback);
        this.apiName = "v3.points.taskList";
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        try {
            JSONObject object = jsonObject.getJSONObject(apiName);
            if (!object.getBoolean("isSuccess")) {
                // optString is used here, so a refusal without msg still yields -1 rather than
                // ERROR_RESULT.
                return new ApiResult<>(-1, object.optString("msg"));
            }
            // A successful reply without a results object throws here and ends in ERROR_RESULT.
            JSONObject data = object.getJSONObject("results");
            UserAppsBean bean = new UserAppsBean();
            // 未登录时没有用户数据，头部显示登录提示
            JSONObject user = data.optJSONObject("user");
            if (user == null) {
                bean.user = null;
            } else {
                bean.user.parseJson(user);
            }
            JSONArray apps = data.optJSONArray("apps");
            // The null check sits in the loop condition, so a missing apps array leaves bean.apps
            // as UserAppsBean created it.
            for (int i = 0; apps != null && i < apps.length(); i++) {
                bean.apps.add(new EntitySimpleAppInfoBean(apps.getJSONObject(i)));
            }
            return new ApiResult<>(200, bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ERROR_RESULT;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
    }
}
