/*
 * Builds the video post request and maps its reply to an ApiResult that wraps a PostVideoBean. The
 * caller supplies the media list and validation values. upload_flag is not a constructor argument:
 * it is read from ConfigLoadProtocol when parameters are filled. A boolean pre-validation choice
 * becomes the string preValidateFlag, and an optional MD5 travels with it. parseResult follows the
 * shared pattern: codes 8402 to 8404 save the validation type and image URL in statics, and code
 * 1014 rebuilds the bean from them. It also copies the request's phone into the bean.
 */
package com.garnorio.market.network.post;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.cmmunity.CommunityBaseBean;
import com.garnorio.market.bean.cmmunity.PostVideoBean;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.network.config.ConfigLoadProtocol;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

/**
 * 视频发贴的请求类
 */
public class PostVideoRequest extends ApiRequest {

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
     * 帖子封面
     */
    private String subjectCover;
    /**
     * 媒体信息列表
     */
    private String mediaList;
    /**
     * 前缀id
     */
    private String titlePrefix;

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
     * 预验证标识
     */
    private String preValidateFlag;

    /**
     * md5码
     */
    private String preValidateMd5;

    /**
     * Unlike the other post requests, uploadFlag is not passed in. Both isPreValidate and md5 are
     * turned into pre-validation parameters.
     */
    public PostVideoRequest(Context context,
                            String sectionId,
                            String subjectTitle,
                            String titlePrefix,
                            String subjectContent,
                            String subjectCover,
                            String mediaList,
                            String validateType,
                            String validateCode,
                            String phone,
                            boolean isPreValidate,
                            String md5,
                            RequestCallback callback) {
        super(context, callback);
        this.apiName = "v3.forum.submitVideoPost";
        this.sectionId = sectionId;
        this.subjectTitle = subjectTitle;
        this.titlePrefix = titlePrefix;
        this.subjectContent = subjectContent;
        this.subjectCover = subjectCover;
        this.mediaList = mediaList;
        this.validateType = validateType;
        this.validateCode = validateCode;
        this.phone = phone;
        // true is stored as "0" and false as "1". fillParams sends this string, not the boolean.
        this.preValidateFlag = isPreValidate ? "0" : "1";
        this.preValidateMd5 = md5;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        params.put("section_id", sectionId);
        params.put("subject_title", subjectTitle);
        params.put("subject_content", subjectContent);
        params.put("subject_cover", subjectCover);
        params.put("title_prefix", titlePrefix);
        params.put("subject_media_list", mediaList);
        // The upload flag is taken from the application-wide context each time parameters are
        // filled, not when the request is built.
        params.put("upload_flag", ConfigLoadProtocol.getVideoUploadFlag(MarketApplication.mApplication));
        if (!TextUtils.isEmpty(validateType)) {
            params.put("validateType", validateType);
        }
        if (!TextUtils.isEmpty(validateCode)) {
            params.put("validateCode", validateCode);
        }
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", phone);
        }
        // The constructor sets preValidateFlag to "0" or "1", so this key is sent on every call.
        // The MD5 is added only when it is non-empty.
        params.put("preValidateFlag", preValidateFlag);
        if (!TextUtils.isEmpty(preValidateMd5)) {
            params.put("preValidateMd5", preValidateMd5);
        }
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        try {
            JSONObject rootJsonObject = jsonObject.getJSONObject(apiName);
            //接口访问结果
            int code = rootJsonObject.optInt("code");
            String msg = rootJsonObject.optString("msg");
            boolean isSuccess = rootJsonObject.getBoolean("isSuccess");
            // The success branch needs either a true isSuccess flag or a code that
            // CommunityBaseBean.isSuccess accepts.
            if (isSuccess || CommunityBaseBean.isSuccess(code)) {
                PostVideoBean postVideoBean = null;
                // Code 1014 reuses the type, URL and code saved by an earlier reply from this
                // class instead of reading results. It does not set phone.
                if (code == 1014) {
                    postVideoBean = new PostVideoBean();
                    postVideoBean.validateType = lastValidateType;
                    postVideoBean.imageCodeUrl = lastImageCodeUrl;
                    postVideoBean.code = lastCode;
                    postVideoBean.msg = msg;
                } else {
                    JSONObject resultsJsonObject = rootJsonObject
                            .getJSONObject("results");
                    postVideoBean = new PostVideoBean(resultsJsonObject);
                    // Only these three codes refresh the saved validation type and image URL, and
                    // a missing key becomes an empty string.
                    if (code == 8402 || code == 8403 || code == 8404) {
                        lastValidateType = resultsJsonObject.optString("validateType");
                        lastImageCodeUrl = resultsJsonObject.optString("imageCodeUrl");
                    }
                    postVideoBean.code = code;
                    // A null phone becomes an empty string, so the bean's phone is never null on
                    // this branch.
                    postVideoBean.phone = phone == null ? "" : phone;
                    lastCode = code;
                    if (code == 10107) {
                        postVideoBean.msg = msg;
                    }
                }

                return new ApiResult<>(HttpStatus.SC_OK, postVideoBean);
            } else {
                // This fallback runs only if msg is null. optString returns an empty string when
                // the key is missing.
                if (msg == null) {
                    msg = "unkown";
                }
                return new ApiResult<>(code, msg);
            }
        } catch (Exception e) {
        }
        // Reached only when an exception was caught.
        return ERROR_RESULT;
    }
}
