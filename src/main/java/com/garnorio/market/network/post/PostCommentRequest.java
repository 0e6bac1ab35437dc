/*
 * Builds the forum comment request and turns its JSON reply into an ApiResult that wraps a
 * CommunityCommentBean. The constructor fixes apiName and stores the form values. fillParams
 * copies those values into the sorted parameter map, and parseResult reads the object stored under
 * apiName. Three static fields carry the validation type, image URL and code from one reply to a
 * later one: a reply with code 8402, 8403 or 8404 stores them, and a reply with code 1014 reads
 * them back instead of parsing results. Because these fields are static, every instance of the
 * class shares them.
 */
package com.garnorio.market.network.post;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.market.bean.cmmunity.CommunityBaseBean;
import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

public class PostCommentRequest extends ApiRequest {

    /**
     * 验证类型
     */
    public static String lastValidateType;

    /**
     * 图片的url
     */
    public static String lastImageCodeUrl;

    /**
     * 结果code
     */
    public static int lastCode;

    /**
     * 帖子ID
     */
    private String subjectId;
    /**
     * 评论内容
     */
    private String commentContent;
    /**
     * 评论附带媒体列表
     */
    private String mediaList;

    /**
     * 上传标识
     */
    private String uploadFlag;

    /**
     * 验证模块
     */
    private String validateType;

    /**
     * 验证码
     */
    private String validateCode;

    /**
     * 手机号
     */
    private String phone;

    /**
     * Every argument is stored as given with no checks, so a null value reaches fillParams
     * unchanged.
     */
    public PostCommentRequest(Context context,
                              String subjectId,
                              String commentContent,
                              String mediaList,
                              String uploadFlag,
                              String validateType,
                              String validateCode,
                              String phone,
                              RequestCallback callback) {
        super(context, callback);
        this.apiName = "v3.forum.postSubjectComment";
        this.subjectId = subjectId;
        this.commentContent = commentContent;
        this.mediaList = mediaList;
        this.uploadFlag = uploadFlag;
        this.validateType = validateType;
        this.validateCode = validateCode;
        this.phone = phone;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        // The four content keys are put on every call, even when their value is null, while the
        // three validation keys below are added only when TextUtils.isEmpty is false.
        params.put("subject_id", subjectId);
        params.put("comment_content", commentContent);
        params.put("comment_media_list", mediaList);
        params.put("upload_flag", uploadFlag);
        if (!TextUtils.isEmpty(validateType)) {
            params.put("validateType", validateType);
        }
        if (!TextUtils.isEmpty(validateCode)) {
            params.put("validateCode", validateCode);
        }
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", phone);
        }
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        try {
            // getJSONObject throws when the reply has no apiName key, which lands in the empty
            // catch and ends in ERROR_RESULT.
            JSONObject rootJsonObject = jsonObject.getJSONObject(apiName);
            String msg = rootJsonObject.optString("msg");
            int code = rootJsonObject.optInt("code");
            // getBoolean throws if isSuccess is missing. The success branch is taken when the flag
            // is true or when CommunityBaseBean.isSuccess accepts the code.
            boolean isSuccess = rootJsonObject.getBoolean("isSuccess");
            if (isSuccess || CommunityBaseBean.isSuccess(code)) {
                CommunityCommentBean commentBean = null;
                // For code 1014 no results object is read. The bean is filled from the statics
                // left by an earlier reply, so it carries that reply's code and only this reply's
                // msg.
                if (code == 1014) {
                    commentBean = new CommunityCommentBean();
                    commentBean.validateType = lastValidateType;
                    commentBean.imageCodeUrl = lastImageCodeUrl;
                    commentBean.code = lastCode;
                    commentBean.msg = msg;
                } else {
                    JSONObject resultsJsonObject = rootJsonObject
                            .getJSONObject("results");
                    commentBean = new CommunityCommentBean(resultsJsonObject);
                    // Only these three codes overwrite the saved type and URL, and optString turns
                    // a missing key into an empty string.
                    if (code == 8402 || code == 8403 || code == 8404) {
                        lastValidateType = resultsJsonObject.optString("validateType");
                        lastImageCodeUrl = resultsJsonObject.optString("imageCodeUrl");
                    }
                    commentBean.code = code;
                    // lastCode changes on every non-1014 success. After an 8403 reply, for
                    // example, a later 1014 reply reports code 8403.
                    lastCode = code;
                    // On this branch msg is copied into the bean only for code 10107.
                    if (code == 10107) {
                        commentBean.msg = msg;
                    }
                }
                return new ApiResult<CommunityCommentBean>(HttpStatus.SC_OK, commentBean);
            } else {
                // A failed reply carries the server code and msg instead of HTTP 200 and has no
                // bean.
                return new ApiResult<>(code, msg);
            }
        } catch (Exception e) {
        }
        // Reached only after an exception in the block above.
        return ERROR_RESULT;
    }
}
