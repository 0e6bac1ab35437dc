/*
 * Subscribes to a subject by sending its id as subject_id. On a successful reply it records the
 * subscription with SubjectManager before returning the server message with code 200.
 */
package com.garnorio.market.network.user.subject;

import android.content.Context;

import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.notify.subject.SubjectManager;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 专题订阅
 */
public class SubjectSubscribeTask extends ApiRequest {

    public SubjectSubscribeTask(Context context, String subjectId, RequestCallback callback) {
        super(context, callback);
        this.subjectId = subjectId;
        this.apiName = "v3.userSubject.subscribe";
    }

    private String subjectId;

    @Override
    public Object parseResult(JSONObject json) {
        try {
            json = json.getJSONObject(apiName);
            // msg is read before isSuccess, so a reply without msg gives ERROR_RESULT even if
            // isSuccess is true.
            String msg = json.getString("msg");
            if (json.getBoolean("isSuccess")) {
                // Local subscription state changes only after the server reports success; a
                // failure or parse error leaves it untouched.
                SubjectManager.getInstance().onSubscribed(subjectId);
                return new ApiResult<>(200, msg);
            } else {
                return new ApiResult<String>(-1, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ERROR_RESULT;
        }
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        // A null subjectId is put into the map unchanged.
        params.put("subject_id", subjectId);
    }
}
