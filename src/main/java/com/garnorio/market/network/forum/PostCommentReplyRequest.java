/*
 * Posts a reply to a forum comment, adding validation fields only when they are given, and turns
 * the reply into an EntityCommentReplyBean. Three static fields carry validation data from one
 * response to the next, across all instances: codes 8402 to 8404 store the validation type and
 * image code URL, and every parsed non-1014 code is remembered. A later reply with code 1014 is
 * built from those stored values without reading results, so the order of responses decides what
 * it shows.
 */
package com.garnorio.market.network.forum;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.market.bean.cmmunity.CommunityBaseBean;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.json.JSONObject;

public class PostCommentReplyRequest extends ApiRequest {

    private String commentId;
    private String replyContent;
    private String replyToUserId;

    private String validateType;
    private String validateCode;
    private String phone;

    /**
     * Static, so shared by every instance in the process; the most recent parse overwrites them.
     * They start as null, null and 0.
     */
    public static String serverValidateType;
    public static String serverImageCodeUrl;
    public static int serverResultCode;

    public PostCommentReplyRequest(Context context, String commentId, String replyContent, String replyToUserId, String validateType, String validateCode, String phone, RequestCallback requestCallback) {
        super(context, requestCallback);
        this.commentId = commentId;
        this.replyContent = replyContent;
        this.replyToUserId = replyToUserId;
        apiName = "v3.forum.postSubjectCommentReply";
        this.validateType = validateType;
        this.validateCode = validateCode;
        this.phone = phone;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject.getJSONObject(apiName);
            String msg = data.getString("msg");
            int code = data.optInt("code");
            // Treated as success when isSuccess is true or when CommunityBaseBean.isSuccess
            // accepts the code; otherwise the server message is returned with -1.
            if (data.getBoolean("isSuccess") || CommunityBaseBean.isSuccess(code)) {
                EntityCommentReplyBean info;
                if (code == 1014) {
                    // reuse the validation data from the previous response
                    info = new EntityCommentReplyBean();
                    info.validateType = serverValidateType;
                    info.imageCodeUrl = serverImageCodeUrl;
                    info.code = serverResultCode;
                    info.msg = msg;
                } else {
                    // getJSONObject throws when results is missing, giving ERROR_RESULT, and then
                    // no static field is updated.
                    JSONObject results = data.getJSONObject("results");
                    info = new EntityCommentReplyBean(results);
                    // Only these three codes refresh the stored type and URL; every other code
                    // leaves the values from an earlier response in place.
                    if (code == 8402 || code == 8403 || code == 8404) {
                        serverValidateType = results.optString("validateType");
                        serverImageCodeUrl = results.optString("imageCodeUrl");
                    }
                    info.code = code;
                    // Updated for every non-1014 reply, so after a code 10107 reply, a following
                    // 1014 reports 10107 together with the type and URL of an earlier 84xx reply.
                    serverResultCode = code;
                    // In this branch, msg is copied into the bean only for code 10107.
                    if (code == 10107) {
                        info.msg = msg;
                    }
                }
                return new ApiResult<>(200, info);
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
        // The three reply fields are always put, even when null; the validation fields below are
        // added only when non-empty.
        map.put("comment_id", commentId);
        map.put("reply_content", replyContent);
        map.put("reply_to_user_id", replyToUserId);

        if (!TextUtils.isEmpty(validateType)) {
            map.put("validateType", validateType);
        }
        if (!TextUtils.isEmpty(validateCode)) {
            map.put("validateCode", validateCode);
        }
        if (!TextUtils.isEmpty(phone)) {
            map.put("phone", phone);
        }
    }
}
