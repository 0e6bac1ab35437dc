/*
 * API request for the token, key prefix and domain used to upload images. It sends no parameters
 * and parses the reply found under the key equal to its api name.
 */
package com.garnorio.market.network.upload.request;

import android.content.Context;

import com.garnorio.market.bean.settings.UploadTokenBean;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 获取图片资源上传到七牛的凭证、key前缀和域名
 */
public class ResourceConfigProtocol extends ApiRequest {

    public ResourceConfigProtocol(Context context, RequestCallback callback) {
        super(context, callback);
        apiName = "v3.cdn.getUploadToken";
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
    }

    @Override
    public Object parseResult(JSONObject object) {
        try {
            // The payload is nested under apiName; if that key is missing, getJSONObject throws
            // and the method falls through to ERROR_RESULT.
            JSONObject jsonObject = object.getJSONObject(apiName);
            String msg = jsonObject.optString("msg");
            JSONObject results = jsonObject.optJSONObject("results");
            // Success needs both isSuccess true and a results object; otherwise code -1 carries
            // the server's msg field.
            if (jsonObject.optBoolean("isSuccess") && results != null) {
                return new ApiResult<>(200, new UploadTokenBean(results));
            }
            return new ApiResult<>(-1, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ERROR_RESULT;
    }
}
