/*
 * Requests forum sections, limited by a count, and turns the reply into a list of section beans.
 * The constructor sets the API name and fillParams sends the count. parseResult reads the reply
 * object stored under that same API name, so apiName must match the key the server uses.
 */
package com.garnorio.market.network.protocols.community;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 社区推荐版块列表
 */
public class CommunityPlateListProtocol extends ApiRequest {

    private int count;

    public CommunityPlateListProtocol(Context context, int count, RequestCallback callback) {
        super(context, callback);
        this.count = count;
        this.apiName = "v3.forum.sectionList";
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        try {
            JSONObject object = jsonObject.getJSONObject(apiName);
            if (object.getBoolean("isSuccess")) {
                List<EntityCommunityPlateItemBean> list = new ArrayList<>();
                JSONArray array = object.optJSONArray("results");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        EntityCommunityPlateItemBean item = new EntityCommunityPlateItemBean(array.getJSONObject(i));
                        // Each item keeps its zero-based position in the reply, so the first
                        // section gets index 0.
                        item.index = i;
                        list.add(item);
                    }
                }
                return new ApiResult<>(200, list);
            }
            // A refused reply yields code -1 with the server message. A missing key or a malformed
            // item falls through to ERROR_RESULT.
            return new ApiResult<>(-1, object.getString("msg"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ERROR_RESULT;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        params.put("count", count);
    }
}
