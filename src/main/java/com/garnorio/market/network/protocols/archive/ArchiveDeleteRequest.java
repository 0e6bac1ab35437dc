/*
 * Deletes one cloud archive by id. fillParams sends archive_id. parseResult returns 200 with the
 * server message on success and -1 with it when isSuccess is false. It returns ERROR_RESULT when
 * the named object, msg or isSuccess is missing or unreadable.
 */
package com.garnorio.market.network.protocols.archive;

import android.content.Context;

import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 删除云端存档
 */
public class ArchiveDeleteRequest extends ApiRequest {

    private int archiveId;

    public ArchiveDeleteRequest(Context context, int archiveId, RequestCallback callback) {
        super(context, callback);
        this.archiveId = archiveId;
        this.apiName = "v3.archive.delete";
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        try {
            JSONObject object = jsonObject.getJSONObject(apiName);
            // msg is required even on success, since getString throws when it is absent.
            String msg = object.getString("msg");
            if (object.getBoolean("isSuccess")) {
                return new ApiResult<>(200, msg);
            }
            return new ApiResult<>(-1, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ERROR_RESULT;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        params.put("archive_id", archiveId);
    }
}
