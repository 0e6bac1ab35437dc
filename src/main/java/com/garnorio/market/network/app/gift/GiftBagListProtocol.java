/*
 * Requests one page of gift bags for a single app package under v3.app.giftbagList and turns the
 * reply into a list of EntityGiftBean. fillParams adds the package and an exclusion field to the
 * paging parameters. parseResult maps the JSON reply stored under apiName into an ApiResult: 200
 * with the list, or -1 with the server message.
 */
package com.garnorio.market.network.app.gift;

import android.content.Context;

import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.network.PagedRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼包列表接口
 */
public class GiftBagListProtocol extends PagedRequest {

    /**
     * 应用的包名
     */
    private String packageName;

    public GiftBagListProtocol(Context context, String packageName, int page, int rpp, RequestCallback callback) {
        super(context, page, rpp, callback);
        this.packageName = packageName;
        this.apiName = "v3.app.giftbagList";
    }

    @Override
    public Object parseResult(JSONObject jobj) {
        // 数据解析为接口需求的对象
        try {
            JSONObject json = jobj
                    .getJSONObject(apiName);
            boolean isSuccess = json.getBoolean("isSuccess");
            if (isSuccess) {
                List<EntityGiftBean> list = new ArrayList<EntityGiftBean>();
                // An absent or non-array "results" yields an empty list with code 200. One
                // non-object element throws and turns the whole page into ERROR_RESULT.
                if (json.optJSONArray("results") != null) {
                    JSONArray results = json.getJSONArray("results");
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject temp = results.getJSONObject(i);
                        EntityGiftBean appBean = new EntityGiftBean(temp);
                        list.add(appBean);
                    }
                }
                return new ApiResult<List<EntityGiftBean>>(200, list);
            } else {
                // A failure reply without "msg" throws and returns ERROR_RESULT instead.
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
        super.fillParams(params);
        // The package name is sent as "for_package", and "exclude_giftbag_id" is sent on every
        // request as an empty string.
        params.put("for_package", packageName);
        params.put("exclude_giftbag_id", "");
    }
}
