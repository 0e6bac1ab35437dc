/*
 * Requests the tool app list from the "v3.app.tools" endpoint and turns the reply into a list of
 * categories, each holding its apps. parseResult reads the envelope stored under apiName. On
 * success it returns an ApiResult with HTTP_OK and the category list, on failure an ApiResult with
 * code -1 and the server's msg, and ERROR_RESULT if a required key is missing or malformed. No
 * extra request parameters are sent.
 */
package com.garnorio.market.network.protocols.game;

import android.content.Context;

import com.garnorio.market.bean.game.AppListCategoryBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用 工具类接口
 */
public class AppToolsProtocol extends ApiRequest {

    public AppToolsProtocol(Context context, RequestCallback callBack) {
        super(context, callBack);
        this.apiName = "v3.app.tools";
    }

    @Override
    public Object parseResult(JSONObject resultObject) {

        try {
            // The reply nests the payload under the endpoint name, so a missing key throws and
            // ends in ERROR_RESULT.
            JSONObject object = resultObject.getJSONObject(apiName);
            if (object.getBoolean("isSuccess")) {
                List<AppListCategoryBean> listData = new ArrayList<>();
                // A missing or non-array "results" still yields success with an empty list.
                if (object.optJSONArray("results") != null) {
                    JSONArray resultArray = object.getJSONArray("results");
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject gameCateDataObj = resultArray.getJSONObject(i);
                        if (gameCateDataObj != null) {
                            JSONArray gameArray = gameCateDataObj.optJSONArray("app_list");
                            // Categories without an "app_list" array are dropped entirely rather
                            // than kept as empty categories.
                            if (gameArray != null) {
                                AppListCategoryBean item = new AppListCategoryBean(gameCateDataObj);
                                // The category is added to the list before its apps are filled in;
                                // the list holds the same object, so the apps added below still
                                // appear in it.
                                listData.add(item);
                                for (int j = 0; j < gameArray.length(); j++) {
                                    JSONObject gameDataObj = gameArray.optJSONObject(j);
                                    // optJSONObject returns null for non-object entries, so such
                                    // entries are skipped instead of failing the whole parse.
                                    if (gameDataObj != null) {
                                        final EntitySimpleAppInfoBean entityGameInfoBean = new EntitySimpleAppInfoBean(gameDataObj);
                                        item.appList.add(entityGameInfoBean);
                                    }
                                }
                            }
                        }
                    }
                }
                return new ApiResult(HttpURLConnection.HTTP_OK, listData);
            }
            // getString throws when "msg" is absent, which turns a failed reply into ERROR_RESULT
            // instead of a -1 result.
            String msg = object.getString("msg");
            return new ApiResult(-1, msg);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ERROR_RESULT;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        
    }

}
