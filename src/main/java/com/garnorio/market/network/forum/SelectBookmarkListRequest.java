/*
 * Fetches one page of the user's forum bookmarks and builds a CommunitySubjectBean for each
 * element of results. page and page_size come from the inherited fillParams, and the parsing here
 * replaces the base item-class path.
 */
package com.garnorio.market.network.forum;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.network.PagedRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 论坛，收藏列表
 */
public class SelectBookmarkListRequest extends PagedRequest {

    public SelectBookmarkListRequest(Context context, int page, int pageSize, RequestCallback requestCallback) {
        super(context, page, pageSize, requestCallback);
        apiName = "v3.forum.selectBookmarkList";
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject.getJSONObject(apiName);
            boolean isSuccess = data.getBoolean("isSuccess");
            if (isSuccess) {
                ArrayList<CommunitySubjectBean> list = new ArrayList<>();
                // A missing results key makes get throw, giving ERROR_RESULT; a present but
                // non-array value, such as JSON null, gives an empty list with code 200.
                Object results = data.get("results");
                if (results instanceof JSONArray) {
                    JSONArray jsonArray = data.getJSONArray("results");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Any element that is not an object throws, so a single bad element fails
                        // the whole page.
                        JSONObject bean = jsonArray.getJSONObject(i);
                        CommunitySubjectBean item = new CommunitySubjectBean(bean);
                        list.add(item);
                    }
                }
                return new ApiResult<>(200, list);
            }
            // msg is read only on failure, so a successful reply may omit it.
            String msg = data.getString("msg");
            return new ApiResult<>(-1, msg);
        } catch (Exception e) {
            e.printStackTrace();
            return ERROR_RESULT;
        }
    }
}
