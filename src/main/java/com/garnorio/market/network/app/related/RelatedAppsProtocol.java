/*
 * Requests one page of apps related to a given app ID under v3.app.relatedApps and builds a list
 * of EntitySimpleAppInfoBean from the reply. fillParams adds "app_id" after the paging parameters.
 * parseResult returns an ApiResult holding either code 200 with the list or -1 with the server
 * message.
 */
package com.garnorio.market.network.app.related;

import android.content.Context;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.PagedRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 相关应用接口
 */
public class RelatedAppsProtocol extends PagedRequest {

    /**
     * 应用或游戏的ID
     */
    private String appId;

    public RelatedAppsProtocol(Context mContext, String appId, int pageNow, int pageCount, RequestCallback l) {
        super(mContext, pageNow, pageCount, l);
        this.appId = appId;
        // Used by parseResult as the key of the reply object.
        this.apiName = "v3.app.relatedApps";
    }

    @Override
    public Object parseResult(JSONObject jobj) {
        // 数据解析为接口需求的对象
        try {
            JSONObject json = jobj
                    .getJSONObject(apiName);
            boolean isSuccess = json.getBoolean("isSuccess");
            if (isSuccess) {
                List<EntitySimpleAppInfoBean> list = new ArrayList<>();
                // Missing or non-array "results" still counts as success, with an empty list. A
                // non-object element throws and the page becomes ERROR_RESULT.
                if (json.optJSONArray("results") != null) {
                    JSONArray results = json.getJSONArray("results");
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject temp = results.getJSONObject(i);
                        EntitySimpleAppInfoBean bean = new EntitySimpleAppInfoBean(temp);
                        list.add(bean);
                    }
                }
                return new ApiResult<List<EntitySimpleAppInfoBean>>(200, list);
            } else {
                // Without "msg" this throws, and the method returns ERROR_RESULT.
                String msg = json.getString("msg");
                return new ApiResult<String>(-1, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ERROR_RESULT;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        // The base parameters are added first, then the app ID.
        super.fillParams(params);
        params.put("app_id", appId);
    }
}
