/*
 * Fetches one page of apps carrying a given tag from "v3.tag.appList" and parses every result into
 * an EntitySimpleAppInfoBean without filtering. fillParams adds "tag_id" after the paging
 * parameters. parseResult returns HTTP_OK with the list, -1 with the server message when isSuccess
 * is false, or ERROR_RESULT if the envelope or an entry cannot be read.
 */
package com.garnorio.market.network.protocols.game;

import android.content.Context;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.PagedRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 标签 列表
 */
public class TagAppListProtocol extends PagedRequest {

    private String tagId;

    public TagAppListProtocol(Context context, String tagId, int page, int rows, RequestCallback callBack) {
        super(context, page, rows, callBack);
        this.tagId = tagId;
        this.apiName = "v3.tag.appList";
    }

    @Override
    public Object parseResult(JSONObject resultObject) {

        try {
            JSONObject object = resultObject.getJSONObject(apiName);
            if (object.getBoolean("isSuccess")) {
                List<EntitySimpleAppInfoBean> listData = new ArrayList<>();
                // A missing "results" array is treated as an empty, successful page.
                if (object.optJSONArray("results") != null) {
                    JSONArray array = object.getJSONArray("results");
                    for (int i = 0; i < array.length(); i++) {
                        // A non-object entry throws here, so the whole page ends as ERROR_RESULT.
                        JSONObject data = array.getJSONObject(i);
                        EntitySimpleAppInfoBean item = new EntitySimpleAppInfoBean(data);
                        listData.add(item);
                    }
                }
                return new ApiResult(HttpURLConnection.HTTP_OK, listData);
            }
            String msg = object.getString("msg");
            return new ApiResult(-1, msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ERROR_RESULT;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        super.fillParams(params);
        // tagId is sent as given, with no empty check.
        params.put("tag_id", tagId);
    }

}
