/*
 * Posts a reply to a comment under v4.set.postCommentReply, optionally addressed to a user and
 * nested under a parent reply. On success the created reply is returned as an
 * EntityCommentReplyBean that also carries the server's code and message. A failure returns -1
 * with the message.
 */
package com.garnorio.market.network.userset.comment;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 发表回复
 */
public class PostCommentReplyProtocol extends ApiRequest {

    // 评论id
    private String commentId;

    // 回复内容
    private String replyContent;

    // 被回复用户id
    private String replyToUserId;

    // 回复用户名
    private String replyToUserName;

    // 父id
    private String parentReplyId;

    public PostCommentReplyProtocol(Context context, String commentId, String replyContent, String replyToUserId, String replyToUserName, String parentReplyId, RequestCallback callback) {
        super(context, callback);
        this.apiName = "v4.set.postCommentReply";
        this.commentId = commentId;
        this.replyContent = replyContent;
        this.replyToUserId = replyToUserId;
        this.replyToUserName = replyToUserName;
        this.parentReplyId = parentReplyId;
    }

    @Override
    public Object parseResult(JSONObject jobj) {
        try {
            JSONObject json = jobj
                    .getJSONObject(apiName);
            // "msg" is required even on success, because getString throws when it is absent,
            // giving ERROR_RESULT.
            String msg = json.getString("msg");

            // optInt gives 0 when "code" is missing or not numeric.
            int code = json.optInt("code");

            boolean isSuccess = json.getBoolean("isSuccess");
            if (isSuccess) {
                // Unlike the list requests, "results" is required here. getJSONObject throws when
                // it is absent or not an object, so such a success returns ERROR_RESULT.
                JSONObject results = json.getJSONObject("results");
                EntityCommentReplyBean bean = new EntityCommentReplyBean(results);
                // Code and message are copied onto the bean so that the single success payload
                // carries them to the caller.
                bean.code = code;
                bean.msg = msg;
                return new ApiResult<>(200, bean);
            } else {
                return new ApiResult<String>(-1, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ERROR_RESULT;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        // All five values go in unchanged, so null arguments become null map entries.
        params.put("commentId", commentId);
        params.put("replyContent", replyContent);
        params.put("replyToUserId", replyToUserId);
        params.put("replyToUserName", replyToUserName);
        params.put("parentReplyId", parentReplyId);
    }
}
