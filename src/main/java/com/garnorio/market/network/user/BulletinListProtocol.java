/*
 * Requests the announcement list for the ccplay_client site and parses each element of the results
 * array into a BulletinBean. On success it returns 200 with the list, and a reported failure
 * returns -1 with the server message.
 */
package com.garnorio.market.network.user;

import android.content.Context;

import com.garnorio.market.bean.user.BulletinBean;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公告列表
 */
public class BulletinListProtocol extends ApiRequest {
    public BulletinListProtocol(Context context, RequestCallback callback) {
        super(context, callback);
        this.apiName = "v3.content.bulletinList";
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        ApiResult apiResult;
        try {
            JSONObject resultObject = jsonObject.getJSONObject(apiName);
            if (resultObject.getBoolean("isSuccess")) {
                List<BulletinBean> bulletinBeans = new ArrayList<>();
                // A missing or non-array results value produces an empty list with 200 rather than
                // an error.
                if (resultObject.optJSONArray("results") != null) {
                    JSONArray dataArray = resultObject.getJSONArray("results");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject data = dataArray.getJSONObject(i);
                        bulletinBeans.add(new BulletinBean(data));
                    }
                }
                apiResult = new ApiResult(200, bulletinBeans);
            } else {
                String msg = resultObject.getString("msg");
                apiResult = new ApiResult(-1, msg);
            }
        } catch (Exception e) {
            // Any exception, such as a non-object array element, maps to ERROR_RESULT. Unlike the
            // other requests here, no stack trace is printed.
            apiResult = ERROR_RESULT;
        }
        return apiResult;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        // The site value is fixed; the request takes no caller input.
        params.put("bulletinSite", "ccplay_client");
    }
}
