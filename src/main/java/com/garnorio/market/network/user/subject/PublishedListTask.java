/*
 * Loads one page from the publishedList API and turns each results element into a
 * CommunitySubjectBean. Paging comes from PagedRequest alone. A results value that is not an array
 * gives an empty list, and msg is read only for the failure result.
 */
package com.garnorio.market.network.user.subject;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.network.PagedRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取我发布了文章
 */
public class PublishedListTask extends PagedRequest {
    public PublishedListTask(Context context, int pageIndex, int pageSize, RequestCallback callback) {
        super(context, pageIndex, pageSize, callback);
        this.apiName = "v3.userSubject.publishedList";
    }

    @Override
    public Object parseResult(JSONObject json) {
        try {
            json = json.getJSONObject(apiName);
            if (json.getBoolean("isSuccess")) {
                List<CommunitySubjectBean> data = new ArrayList<>();
                // get throws on a missing results key, which ends in ERROR_RESULT rather than an
                // empty list.
                if (json.get("results") instanceof JSONArray) {
                    JSONArray jsonArray = json.getJSONArray("results");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        // Beans are added in array order; one element that is not an object fails
                        // the whole page.
                        CommunitySubjectBean subject = new CommunitySubjectBean(item);
                        data.add(subject);
                    }
                }
                return new ApiResult<>(200, data);
            } else {
                String msg = json.getString("msg");
                return new ApiResult<String>(-1, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ERROR_RESULT;
        }
    }
}
