/*
 * Fetches a page of the other versions of one package from
 * "v3.app.getHistoryAppVersionExceptSelf". The package id given at construction is added after the
 * paging parameters in fillParams. parseResult builds EntitySimpleAppInfoBean items and stamps
 * each with values inherited from PagedRequest. Results follow the same pattern as the other
 * protocols: HTTP_OK with the list, -1 with the message, or ERROR_RESULT.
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
 * 应用 历史版本列表不包含自身版本
 */
public class HistoryAppVersionProtocol extends PagedRequest {

    /**
     * Sent as "package_id"; it is not checked here, so whatever was passed, including null, goes
     * into params as is.
     */
    private String packageId;

    public HistoryAppVersionProtocol(Context context, String packageId, int page, int row, RequestCallback callBack) {
        super(context, page, row, callBack);
        this.packageId = packageId;
        this.apiName = "v3.app.getHistoryAppVersionExceptSelf";
    }

    @Override
    public Object parseResult(JSONObject resultObject) {

        try {
            JSONObject object = resultObject.getJSONObject(apiName);
            if (object.getBoolean("isSuccess")) {
                List<EntitySimpleAppInfoBean> listData = new ArrayList<>();
                if (object.optJSONArray("results") != null) {
                    JSONArray array = object.getJSONArray("results");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        EntitySimpleAppInfoBean item = new EntitySimpleAppInfoBean(data);
                        // sortValue, sortName and sortType are inherited fields, copied onto every
                        // item of the page.
                        item.downId = sortValue;
                        item.clickId = sortName;
                        // Each item gets sortType combined with its index i within this response,
                        // so items of one page get distinct positions.
                        item.eventPosition = sortType + i;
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
        // The superclass call adds the paging parameters first, and package_id is added after
        // them.
        super.fillParams(params);
        params.put("package_id", packageId);
    }
}
