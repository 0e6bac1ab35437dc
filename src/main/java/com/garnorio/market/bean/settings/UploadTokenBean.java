package com.garnorio.market.bean.settings;

import android.text.TextUtils;

import com.garnorio.util.StringUtils;

import org.json.JSONObject;

/**
 * 上传凭证信息bean
 */

public class UploadTokenBean {
    //上传文件名前缀
    public String keyPrefix;
    //上传凭证
    public String token;
    //已存在的文件key
    public String existedKey;
    //上传地址
    public String domain;
    //existedKey是否非空
    public boolean hasExistedKey;

    //构造方法1
    public UploadTokenBean() {

    }

    //构造方法2
    public UploadTokenBean(JSONObject jsonObject) {
        // The token comes from the uploadToken key. All four strings pass through
        // StringUtils.normalize.
        token = StringUtils.normalize(jsonObject.optString("uploadToken"));
        keyPrefix = StringUtils.normalize(jsonObject.optString("keyPrefix"));
        existedKey = StringUtils.normalize(jsonObject.optString("existedKey"));
        domain = StringUtils.normalize(jsonObject.optString("domain"));
        // Computed once from the normalized existedKey. Changing existedKey later does not update
        // this flag.
        hasExistedKey = !TextUtils.isEmpty(existedKey);
    }
}
