/*
 * Loads one page of reply messages from the postGameReplyList API and maps each results element to
 * a ReplyMessage. The request carries only what PagedRequest fills.
 */
package com.garnorio.market.network.user.msg;

import android.content.Context;

import com.garnorio.market.bean.user.ReplyMessage;
import com.garnorio.market.network.PagedRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取游戏中的回复
 */
public class GameReplyListTask extends PagedRequest {

    public GameReplyListTask(Context context, int pageIndex, int pageSize, RequestCallback callback) {
        super(context, pageIndex, pageSize, callback);
        this.apiName = "v3.userMsg.postGameReplyList";
    }

    @Override
    public Object parseResult(JSONObject json) {
        try {
            json = json.getJSONObject(apiName);
            if (json.getBoolean("isSuccess")) {
                List<ReplyMessage> data = new ArrayList<>();
                // A missing results key throws and gives ERROR_RESULT; any other value that is not
                // an array gives an empty page.
                if (json.get("results") instanceof JSONArray) {
                    JSONArray jsonArray = json.getJSONArray("results");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        // Each element must be an object, so one bad element fails the whole page.
                        ReplyMessage reply = new ReplyMessage(item);
                        data.add(reply);
                    }
                }
                return new ApiResult<>(200, data);
            } else {
                // msg is needed only for the failure result.
                String msg = json.getString("msg");
                return new ApiResult<String>(-1, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ERROR_RESULT;
        }
    }
}
