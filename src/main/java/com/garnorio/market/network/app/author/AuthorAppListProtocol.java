/*
 * Requests one page of a developer's app list under the v3.author.appList API name and turns the
 * reply into a list of EntitySimpleAppInfoBean. fillParams adds the author ID to the paging
 * parameters. parseResult reads the JSON reply stored under the key equal to apiName and returns
 * an ApiResult: 200 with the list on success, or -1 with the server message on failure.
 */
package com.garnorio.market.network.app.author;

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
 * 开发者作品列表返回的列表数据适配为与大厅相同的bean
 */
public class AuthorAppListProtocol extends PagedRequest {

    private String authorId;

    public AuthorAppListProtocol(Context mContext, String authorId, int pageNow, int pageSize, RequestCallback l) {
        super(mContext, pageNow, pageSize, l);
        this.authorId = authorId;
        // parseResult looks up the reply by this same name, so it has to match the key under which
        // the server nests its payload.
        this.apiName = "v3.author.appList";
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
                // A missing or non-array "results" gives a success with an empty list. An element
                // that is not an object makes getJSONObject throw, so the whole page ends in
                // ERROR_RESULT and the beans already built are dropped.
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
                // getString throws when "msg" is absent, which also ends in ERROR_RESULT rather
                // than a -1 result.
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
        // The base parameters go in first, then "author_id" is added to the same sorted map.
        super.fillParams(params);
        params.put("author_id", authorId);
    }
}
