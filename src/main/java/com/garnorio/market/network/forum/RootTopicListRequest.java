/*
 * Fetches the root topic list, which takes no parameters, and builds an
 * EntityCommunityPlateItemBean for each element, stamped with its array position in index.
 */
package com.garnorio.market.network.forum;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RootTopicListRequest extends ApiRequest {

    public RootTopicListRequest(Context context, RequestCallback requestCallback) {
        super(context, requestCallback);
        apiName = "v3.forum.queryRootTopicList";
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject.getJSONObject(apiName);
            // msg is read before isSuccess, so a reply without msg ends in ERROR_RESULT even when
            // it reports success.
            String msg = data.getString("msg");
            if (data.getBoolean("isSuccess")) {
                ArrayList<EntityCommunityPlateItemBean> list = new ArrayList<>();
                // get throws when results is absent, giving ERROR_RESULT; a present but non-array
                // value, including JSON null, yields an empty list with code 200.
                Object results = data.get("results");
                if (results instanceof JSONArray) {
                    JSONArray jsonArray = data.getJSONArray("results");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // An element that is not an object makes getJSONObject throw, so the whole
                        // list fails instead of skipping that element.
                        JSONObject bean = jsonArray.getJSONObject(i);
                        EntityCommunityPlateItemBean item = new EntityCommunityPlateItemBean(bean);
                        // Since no element is skipped, indexes run without gaps: the third element
                        // gets index 2.
                        item.index = i;
                        list.add(item);
                    }
                }
                return new ApiResult<>(200, list);
            }
            return new ApiResult<>(-1, msg);
        } catch (Exception e) {
            e.printStackTrace();
            return ERROR_RESULT;
        }
    }

    @Override
    public void fillParams(TreeMap<String, Object> map) {
        
    }
}
