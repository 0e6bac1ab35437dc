/*
 * Builds the forum post request for a new subject and turns its reply into an ApiResult that wraps
 * a CommunitySubjectDetailBean. The constructor stores section, title, prefix, content, media and
 * validation values, and fillParams sends them under snake_case keys. parseResult reads the object
 * named by apiName and follows the same code handling as the comment request. Replies with codes
 * 8402 to 8404 store the validation type and image URL in static fields, and a 1014 reply rebuilds
 * its bean from them. These statics are separate from the comment request's own fields but are
 * shared by all instances of this class.
 */
package com.garnorio.market.network.post;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.market.bean.cmmunity.CommunityBaseBean;
import com.garnorio.market.bean.cmmunity.CommunitySubjectDetailBean;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

/**
 * 发帖接口类
 */
public class PostSubjectRequest extends ApiRequest {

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
     * 板块ID
     */
    private String sectionId;
    /**
     * 帖子标题
     */
    private String subjectTitle;
    /**
     * 帖子正文
     */
    private String subjectContent;
    /**
     * 发帖数据列表
     */
    private String mediaList;
    /**
     * 前缀id
     */
    private String titlePrefix;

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
     * The argument order puts titlePrefix before subjectContent, which differs from the order of
     * the fields above. Callers must match this order because every argument is a String.
     */
    public PostSubjectRequest(Context context,
                              String sectionId,
                              String subjectTitle,
                              String titlePrefix,
                              String subjectContent,
                              String mediaList,
                              String uploadFlag,
                              String validateType,
                              String validateCode,
                              String phone,
                              RequestCallback callback) {
        super(context, callback);
        this.apiName = "v3.forum.postCommonSubject";
        this.sectionId = sectionId;
        this.subjectTitle = subjectTitle;
        this.titlePrefix = titlePrefix;
        this.subjectContent = subjectContent;
        this.mediaList = mediaList;
        this.uploadFlag = uploadFlag;
        this.validateType = validateType;
        this.validateCode = validateCode;
        this.phone = phone;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        // Six keys, including title_prefix, are put on every call whatever their value. The
        // validation keys are added only when they hold text.
        params.put("section_id", sectionId);
        params.put("subject_title", subjectTitle);
        params.put("subject_content", subjectContent);
        params.put("subject_media_list", mediaList);
        params.put("title_prefix", titlePrefix);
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
            // A reply without the apiName object throws here and ends in ERROR_RESULT.
            JSONObject rootJsonObject = jsonObject.getJSONObject(apiName);
            //接口访问结果
            int code = rootJsonObject.optInt("code");
            String msg = rootJsonObject.optString("msg");
            // getBoolean throws when the flag is absent, whereas code and msg fall back to 0 and
            // an empty string.
            boolean isSuccess = rootJsonObject.getBoolean("isSuccess");
            if (isSuccess || CommunityBaseBean.isSuccess(code)) {
                CommunitySubjectDetailBean subjectDetailBean = null;
                // Code 1014 skips results and takes the validation type, image URL and code saved
                // by the last reply this class parsed, plus the current msg.
                if (code == 1014) {
                    subjectDetailBean = new CommunitySubjectDetailBean();
                    subjectDetailBean.validateType = lastValidateType;
                    subjectDetailBean.imageCodeUrl = lastImageCodeUrl;
                    subjectDetailBean.code = lastCode;
                    subjectDetailBean.msg = msg;
                } else {
                    JSONObject resultsJsonObject = rootJsonObject
                            .getJSONObject("results");
                    subjectDetailBean = new CommunitySubjectDetailBean(resultsJsonObject);
                    // These three codes save the type and URL for a later 1014 reply. The bean
                    // built from results holds its own copy as well.
                    if (code == 8402 || code == 8403 || code == 8404) {
                        lastValidateType = resultsJsonObject.optString("validateType");
                        lastImageCodeUrl = resultsJsonObject.optString("imageCodeUrl");
                    }
                    subjectDetailBean.code = code;
                    // Every non-1014 success updates lastCode, including codes outside 8402 to
                    // 8404.
                    lastCode = code;
                    // msg reaches the bean on this branch only for code 10107.
                    if (code == 10107) {
                        subjectDetailBean.msg = msg;
                    }
                }
                return new ApiResult<>(HttpStatus.SC_OK, subjectDetailBean);
            } else {
                // optString yields an empty string rather than null for a missing msg, so this
                // fallback applies only if msg is somehow null.
                if (msg == null) {
                    msg = "unkown";
                }
                return new ApiResult<>(code, msg);
            }
        } catch (Exception e) {
        }
        // Returned only when parsing threw, because both branches above return.
        return ERROR_RESULT;
    }
}
