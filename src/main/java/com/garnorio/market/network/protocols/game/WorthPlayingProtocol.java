/*
 * Loads one page of the worth-playing feed from "v3.worthPlaying.getDynaList", parsing each result
 * into a DynaInfoBean. Entries that CrackManager marks as hidden by package name are dropped. Only
 * page 1 is cached, under "ProtocolWorthPlay", which is a separate namespace from the home feed's
 * even though the items share a type. Requests carry just the paging parameters from PagedRequest,
 * with the row count fixed at 0.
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
 * 值得玩列表
 */
public class WorthPlayingProtocol extends PagedRequest {

    public WorthPlayingProtocol(Context context, int page, RequestCallback callBack) {
        super(context, page, 0, callBack);
        this.apiName = "v3.worthPlaying.getDynaList";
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
        // This class adds no parameters of its own; the override only passes through to the paging
        // parameters.
        super.fillParams(params);
    }

    /**
     * 是否启用缓存
     */
    @Override
    public boolean isCacheEnabled() {
        // Later pages are never cached, so only the first page is stored under the namespace
        // below.
        return page == 1;
    }

    /**
     * 缓存命名空间
     */
    @Override
    protected String getCacheNamespace() {
        return "ProtocolWorthPlay";
    }
}
