/*
 * Base for like requests. Subclasses supply the API name, the parameter key and the target id, and
 * implement onPraised. parseResult calls onPraised only on success or on the already-liked code,
 * and does so before the result is returned.
 */
package com.garnorio.market.network.request.community;

import android.content.Context;

import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 点赞请求：成功或服务器上已点过赞时交给onPraised记录
 */
public abstract class PraiseRequest extends ApiRequest {

    // 已经点过赞
    public static final int CODE_PRAISED = 2032;

    private final String targetId;
    private final String idKey;

    protected PraiseRequest(Context context, String apiName, String idKey, String targetId, RequestCallback callback) {
        super(context, callback);
        this.apiName = apiName;
        this.idKey = idKey;
        this.targetId = targetId;
    }

    /**
     * 本地记录点赞并通知
     *
     * @param isPraised true表示服务器上已点过赞，数量不变；false表示本次点赞成功，数量加一
     */
    protected abstract void onPraised(String targetId, boolean isPraised);

    @Override
    public Object parseResult(JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject.getJSONObject(apiName);
            // code is 0 when absent, so it matches CODE_PRAISED only when the server sends that
            // exact value.
            int code = data.optInt("code");
            String msg = data.optString("msg");
            if (data.getBoolean("isSuccess")) {
                onPraised(targetId, false);
                return new ApiResult<>(200, msg);
            } else if (CODE_PRAISED == code) {
                onPraised(targetId, true);
                // This branch returns the 2032 code rather than 200, so callers can tell an
                // earlier like from a new one.
                return new ApiResult<>(code, msg);
            } else {
                return new ApiResult<>(-1, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ERROR_RESULT;
        }
    }

    @Override
    public void fillParams(TreeMap<String, Object> map) {
        map.put(idKey, targetId);
    }
}
