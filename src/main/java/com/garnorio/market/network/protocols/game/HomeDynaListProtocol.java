/*
 * Loads one page of the home feed from "v3.clientHome.getDynaList" and parses each result into a
 * DynaInfoBean. Any item whose package name CrackManager reports as hidden is left out. Only the
 * first page is cached, under the "ProtocolHome" namespace. The row count passed to PagedRequest
 * is 0, and a fixed "newVersionCode" is added to the paging parameters.
 */
package com.garnorio.market.network.protocols.game;

import android.content.Context;

import com.garnorio.market.bean.game.dyna.DynaInfoBean;
import com.garnorio.market.network.PagedRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.notify.misc.CrackManager;
import com.garnorio.market.utils.result.ApiResult;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页-游戏圈列表
 */
public class HomeDynaListProtocol extends PagedRequest {

    public HomeDynaListProtocol(Context context, int page, RequestCallback callBack) {
        // The row count is fixed at 0 here, so callers choose only the page.
        super(context, page, 0, callBack);
        this.apiName = "v3.clientHome.getDynaList";
    }

    @Override
    public Object parseResult(JSONObject resultObject) {

        try {
            JSONObject object = resultObject.getJSONObject(apiName);
            if (object.getBoolean("isSuccess")) {
                List<DynaInfoBean> listData = new ArrayList<>();
                if (object.optJSONArray("results") != null) {
                    JSONArray array = object.getJSONArray("results");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        DynaInfoBean item = new DynaInfoBean(data);
                        // 过滤掉被屏蔽的源文件
                        if (!CrackManager.getInstance().isCrackRecommendHidden(item.packageName)){
                            listData.add(item);
                        }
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
        // Sent as a constant string on every request, whatever the installed app is.
        params.put("newVersionCode", "2019050110");
    }

    /**
     * 是否启用缓存
     */
    @Override
    public boolean isCacheEnabled() {
        // Only a request for page 1 is cached; every later page returns false here.
        return page == 1;
    }

    /**
     * 缓存命名空间
     */
    @Override
    protected String getCacheNamespace() {
        return "ProtocolHome";
    }
}
