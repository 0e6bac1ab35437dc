/*
 * Loads the games that can receive a rebate application, with no request parameters. The reply's
 * results array is mapped, entry by entry and in server order, to GameBtRebateSearchBean objects
 * and wrapped in an ApiResult with code 200.
 */
package com.garnorio.market.network.protocols.game.bt;

import android.content.Context;

import com.garnorio.market.bean.game.GameBtRebateSearchBean;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 可申请返利的变态游戏列表
 */
public class GameBtRebateGameListProtocol extends ApiRequest {

    public GameBtRebateGameListProtocol(Context context, RequestCallback callback) {
        super(context, callback);
        this.apiName = "v3.btRebate.gameList";
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        try {
            JSONObject object = jsonObject.getJSONObject(apiName);
            if (object.getBoolean("isSuccess")) {
                List<GameBtRebateSearchBean> list = new ArrayList<>();
                // optJSONArray returns null instead of throwing when results is absent, which
                // gives an empty list rather than an error.
                JSONArray array = object.optJSONArray("results");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        list.add(new GameBtRebateSearchBean(array.getJSONObject(i)));
                    }
                }
                return new ApiResult<>(200, list);
            }
            // A refused reply yields -1 with the server message. If msg itself is missing, the
            // exception path returns ERROR_RESULT.
            return new ApiResult<>(-1, object.getString("msg"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ERROR_RESULT;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
    }
}
