/*
 * Loads one page of the users following the given user, adding userId to the paging parameters.
 * Results are mapped to FansUser objects, and a results value that is not an array gives an empty
 * list. msg is read only when the reply reports failure.
 */
package com.garnorio.market.network.user.fans;

import android.content.Context;

import com.garnorio.market.bean.user.FansUser;
import com.garnorio.market.network.PagedRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 谁在关注我
 */
public class MyFansListTask extends PagedRequest {

    public MyFansListTask(Context context, String userId, int pageIndex, int pageSize, RequestCallback callback) {
        super(context, pageIndex, pageSize, callback);
        this.apiName = "v3.user.myFans";
        this.userId = userId;

        // A null user id is replaced by an empty string, so the userId parameter is always present
        // in the map.
        if (this.userId == null) {
            this.userId = "";
        }
    }

    private String userId;

    @Override
    public Object parseResult(JSONObject json) {
        try {
            json = json.getJSONObject(apiName);
            if (json.getBoolean("isSuccess")) {
                List<FansUser> data = new ArrayList<>();
                // A missing results key throws from get and gives ERROR_RESULT; an empty array
                // gives an empty list.
                if (json.get("results") instanceof JSONArray) {
                    JSONArray jsonArray = json.getJSONArray("results");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        data.add(new FansUser(item));
                    }
                }
                return new ApiResult<>(200, data);
            } else {
                // msg is read only here, so a successful reply without it still parses, while a
                // failure reply without it gives ERROR_RESULT.
                String msg = json.getString("msg");
                return new ApiResult<String>(-1, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ERROR_RESULT;
        }
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        // Keeps the paging parameters filled by PagedRequest and adds the user id alongside them.
        super.fillParams(params);
        params.put("userId", userId);
    }
}
