/*
 * Requests a page of recommended sets and turns each element of the "results" array into a
 * GameReserveBean. The page and page_size parameters come from the inherited fillParams; this
 * class only replaces the parsing.
 */
package com.garnorio.market.network.archive2;

import android.content.Context;

import com.garnorio.market.bean.reservation.GameReserveBean;
import com.garnorio.market.network.PagedRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendSetListRequest extends PagedRequest {
    public RecommendSetListRequest(Context context, int page, int pageSize, RequestCallback requestCallback) {
        super(context, page, pageSize, requestCallback);
        apiName = "v3.archive.recommendSetList";
    }

    /**
     * Overrides the base parsing and builds GameReserveBean items directly, so getItemClass is not
     * used.
     */
    @Override
    public Object parseResult(JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject.getJSONObject(apiName);
            // getBoolean throws when isSuccess is absent or not a boolean, so such a response ends
            // in ERROR_RESULT.
            boolean isSuccess = data.getBoolean("isSuccess");
            if (isSuccess) {
                ArrayList<GameReserveBean> list = new ArrayList<>();
                // A missing or non-array results value still succeeds, with code 200 and an empty
                // list.
                if (data.optJSONArray("results") != null) {
                    JSONArray jsonArray = data.getJSONArray("results");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws on any element that is not an object, so one bad
                        // element fails the whole page with ERROR_RESULT instead of being skipped.
                        JSONObject bean = jsonArray.getJSONObject(i);
                        GameReserveBean item = new GameReserveBean(bean);
                        list.add(item);
                    }
                }
                return new ApiResult<>(200, list);
            }
            // msg is required on failure; if it is missing, getString throws and ERROR_RESULT is
            // returned instead of the -1 result.
            String msg = data.getString("msg");
            return new ApiResult<>(-1, msg);
        } catch (Exception e) {
            e.printStackTrace();
            return ERROR_RESULT;
        }
    }
}
