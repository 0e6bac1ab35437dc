/*
 * The result of posting a video; the JSON constructor reads only the base validation fields and
 * never fills phone.
 */
package com.garnorio.market.bean.cmmunity;

import org.json.JSONObject;

/**
 * 发布视频帖的结果
 */
public class PostVideoBean extends CommunityBaseBean {

    /** 验证用的手机号 */
    public String phone;

    public PostVideoBean() {
        super();
    }

    public PostVideoBean(JSONObject jsonObject) {
        super(jsonObject);
    }
}
