/*
 * A post list item read from JSON: the id, liked flag and like count, with no validation fields
 * because it does not extend CommunityBaseBean.
 */
package com.garnorio.market.bean.cmmunity;

import com.garnorio.util.StringUtils;

import org.json.JSONObject;

/**
 * 帖子列表条目
 */
public class CommunitySubjectBean {

    /** 帖子ID */
    public String subjectId;

    /** 是否已赞 */
    public boolean praised;

    /** 点赞数 */
    public int praiseCount;

    public CommunitySubjectBean(JSONObject jsonObject) {
        this.subjectId = StringUtils.normalize(jsonObject.optString("subject_id"));
        // Only 1 means liked; a missing is_praised or any other value gives false.
        this.praised = jsonObject.optInt("is_praised") == 1;
        // A missing praise_count reads as 0.
        this.praiseCount = jsonObject.optInt("praise_count");
    }
}
