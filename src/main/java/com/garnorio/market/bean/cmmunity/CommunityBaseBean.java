/*
 * The base for community post, comment and reply results. Its JSON constructor reads only the
 * validation type and image code address, while a static check decides which response codes count
 * as success.
 */
package com.garnorio.market.bean.cmmunity;

import com.garnorio.util.StringUtils;

import org.json.JSONObject;

/**
 * 社区发帖/评论/回复结果的基类
 */
public class CommunityBaseBean {

    /** 接口返回代码 */
    public int code;

    /** 提示信息 */
    public String msg;

    /** 验证方式 */
    public String validateType;

    /** 图片验证码地址 */
    public String imageCodeUrl;

    public CommunityBaseBean() {
    }

    public CommunityBaseBean(JSONObject jsonObject) {
        // Reads only the two validation fields; code and msg keep their defaults unless set
        // elsewhere.
        this.validateType = StringUtils.normalize(jsonObject.optString("validateType"));
        this.imageCodeUrl = StringUtils.normalize(jsonObject.optString("imageCodeUrl"));
    }

    /**
     * 需要验证或提示的代码也按成功处理：1014 沿用上次验证，8402/8403/8404 需要验证，10107 提示信息
     */
    public static boolean isSuccess(int code) {
        // Returns true only for the five listed codes; for example, isSuccess(8403) is true and
        // isSuccess(200) is false.
        return code == 1014 || code == 8402 || code == 8403 || code == 8404 || code == 10107;
    }
}
