/*
 * Holds one post entry of a list, read from a JSON object with each text field passed through
 * StringUtils.normalize.
 */
package com.garnorio.market.bean.cmmunity;

import com.garnorio.util.StringUtils;

import org.json.JSONObject;

public class CommunitySubjectItemBean {

    /** 帖子ID */
    public String subjectId;

    /** 帖子标题 */
    public String title;

    /** 是否精华帖 */
    public boolean isElite = false;

    /** 创建帖子时间 */
    public long createTime;

    /**
     * 标题前缀，逗号分隔
     */
    public String titlePrefix;

    public CommunitySubjectItemBean(JSONObject jsonObject){
        this.title = StringUtils.normalize(jsonObject.optString("subject_title"));
        // Only the value 1 sets isElite; a missing key or any other number leaves the default
        // false.
        if (jsonObject.optInt("is_elite") == 1) {
            this.isElite = true;
        }
        this.subjectId = StringUtils.normalize(jsonObject.optString("subject_id"));
        this.titlePrefix = StringUtils.normalize(jsonObject.optString("title_prefix"));
        // optLong yields 0 when create_datetime is absent, so 0 means no time was given.
        this.createTime = jsonObject.optLong("create_datetime");
    }
}
