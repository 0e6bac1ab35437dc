/*
 * Fetches one page of recommended sets under v4.userSet.recommendList in a caller-chosen ordering.
 * The reply becomes a list of EntityUserSetDetailBean, each marked with recommendFlag. fillParams
 * adds the ordering to the paging parameters, and parseResult returns an ApiResult of 200 with the
 * list or -1 with the server message.
 */
package com.garnorio.market.network.userset;

import android.content.Context;

import com.garnorio.market.bean.user.set.EntityUserSetDetailBean;
import com.garnorio.market.network.PagedRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐列表
 */
public class RecommendListProtocol extends PagedRequest {

    /**
     * 排序
     */
    private String ordering;

    public RecommendListProtocol(Context mContext, String ordering, int pageNow, int pageSize, RequestCallback l) {
        super(mContext, pageNow, pageSize, l);
        this.apiName = "v4.userSet.recommendList";
        // The ordering text is sent unchanged as "ordering".
        this.ordering = ordering;
    }

    @Override
    public Object parseResult(JSONObject jobj) {
        try {
            JSONObject json = jobj.getJSONObject(apiName);
            boolean isSuccess = json.getBoolean("isSuccess");
            if (isSuccess) {
                List<EntityUserSetDetailBean> list = new ArrayList<>();
                // A missing or non-array "results" gives an empty list with code 200. A non-object
                // element throws and the page returns ERROR_RESULT.
                if (json.optJSONArray("results") != null) {
                    JSONArray results = json.getJSONArray("results");
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject temp = results.getJSONObject(i);
                        EntityUserSetDetailBean bean = new EntityUserSetDetailBean(temp);
                        // Every bean parsed here is given recommendFlag 1, whatever the reply
                        // contains.
                        bean.recommendFlag = 1;
                        list.add(bean);
                    }
                }
                return new ApiResult<List<EntityUserSetDetailBean>>(200, list);
            } else {
                // A failure reply without "msg" throws and yields ERROR_RESULT.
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
        // Base paging parameters go in before the ordering.
        params.put("ordering", ordering);
    }
}
