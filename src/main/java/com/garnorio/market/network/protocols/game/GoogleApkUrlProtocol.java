/*
 * Asks the "common.google.queryApkUrl" endpoint for APK entries matching this device and parses
 * each result into an ApkInfoBean. fillParams adds the manufacturer and OS release values.
 * parseResult returns HTTP_OK with the list, -1 with the server message when isSuccess is false,
 * or ERROR_RESULT on any parse exception.
 */
package com.garnorio.market.network.protocols.game;

import android.content.Context;
import android.os.Build;

import com.garnorio.util.DeviceInfo;
import com.garnorio.market.bean.game.ApkInfoBean;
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
 * 谷歌服务安装包提取服务
 */
public class GoogleApkUrlProtocol extends ApiRequest {

    public GoogleApkUrlProtocol(Context context, RequestCallback callBack) {
        super(context, callBack);
        this.apiName = "common.google.queryApkUrl";
    }

    @Override
    public Object parseResult(JSONObject resultObject) {

        try {
            JSONObject object = resultObject.getJSONObject(apiName);
            if (object.getBoolean("isSuccess")) {
                List<ApkInfoBean> listData = new ArrayList<>();
                // An absent "results" array gives a successful empty list.
                if (object.optJSONArray("results") != null) {
                    JSONArray array = object.getJSONArray("results");
                    for (int i = 0; i < array.length(); i++) {
                        // getJSONObject throws on a non-object element, so one bad entry discards
                        // the whole list and yields ERROR_RESULT.
                        JSONObject data = array.getJSONObject(i);

                        ApkInfoBean item = new ApkInfoBean(data);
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
        
    // Build.MANUFACTURER comes from the platform; the version values below come from the shared
    // DeviceInfo singleton.
    params.put("google_manufacturer", Build.MANUFACTURER);
    params.put("google_androidVersion", DeviceInfo.getInstance().osRelease);
    params.put("google_rootVersionName", DeviceInfo.getInstance().osRelease);
        
    }

}
