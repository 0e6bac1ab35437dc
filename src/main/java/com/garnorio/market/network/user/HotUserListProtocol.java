/*
 * Fetches the popular-user list from v4.userWall.hotUserList and fills one EntityUserInfoBean per
 * array element. Success gives 200 with the list, and a reported failure gives -1 with the server
 * message.
 */
package com.garnorio.market.network.user;

import android.content.Context;

import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热门用户列表
 */
public class HotUserListProtocol extends ApiRequest {
    public HotUserListProtocol(Context context, RequestCallback callback) {
        super(context, callback);
        this.apiName = "v4.userWall.hotUserList";
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        ApiResult apiResult;
        try {
            JSONObject resultObject = jsonObject.getJSONObject(apiName);
            if (resultObject.getBoolean("isSuccess")) {
                List<EntityUserInfoBean> entityUserInfoBeans = new ArrayList<>();
                // get throws when results is absent, so a successful reply without that key ends
                // in ERROR_RESULT. A present but non-array value gives an empty list instead.
                if (resultObject.get("results") instanceof JSONArray) {
                    JSONArray dataArray = resultObject.getJSONArray("results");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject data = dataArray.getJSONObject(i);
                        EntityUserInfoBean entityUserInfoBean = new EntityUserInfoBean();
                        // Each bean is created empty and then filled from its JSON object before
                        // it is added.
                        entityUserInfoBean.writeEntityUserInfo(data);
                        entityUserInfoBeans.add(entityUserInfoBean);
                    }
                }
                apiResult = new ApiResult(200, entityUserInfoBeans);
            } else {
                String msg = resultObject.getString("msg");
                apiResult = new ApiResult(-1, msg);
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
