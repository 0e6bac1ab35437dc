/*
 * Loads one page of a user's cloud archives for a package. fillParams adds package_name to the
 * parameters that PagedRequest fills. parseResult turns each element of the results array into a
 * GameArchiveBean and returns 200 with the list. It returns -1 with msg when isSuccess is false,
 * or ERROR_RESULT on any parse error.
 */
package com.garnorio.market.network.protocols.archive;

import android.content.Context;

import com.garnorio.market.bean.reservation.GameArchiveBean;
import com.garnorio.market.network.PagedRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录用户在某个游戏（包名）下的云端存档列表
 */
public class ArchiveListRequest extends PagedRequest {

    private String packageName;

    public ArchiveListRequest(Context context, String packageName, int page, int pageSize, RequestCallback callback) {
        super(context, page, pageSize, callback);
        this.packageName = packageName;
        this.apiName = "v3.archive.list";
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        try {
            JSONObject object = jsonObject.getJSONObject(apiName);
            if (object.getBoolean("isSuccess")) {
                List<GameArchiveBean> list = new ArrayList<>();
                JSONArray array = object.optJSONArray("results");
                // A missing results array gives an empty list rather than a failure. A single
                // malformed element throws, and the whole page becomes ERROR_RESULT.
                for (int i = 0; array != null && i < array.length(); i++) {
                    list.add(new GameArchiveBean(array.getJSONObject(i)));
                }
                return new ApiResult<>(200, list);
            }
            return new ApiResult<>(-1, object.getString("msg"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ERROR_RESULT;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        // super.fillParams runs first, so whatever PagedRequest puts into params is kept alongside
        // package_name.
        super.fillParams(params);
        params.put("package_name", packageName);
    }
}
