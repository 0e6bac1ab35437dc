/*
 * A comment result that adds the comment id, liked flag and like count to the validation fields
 * read by CommunityBaseBean.
 */
package com.garnorio.market.bean.cmmunity;

import com.garnorio.util.StringUtils;

import org.json.JSONObject;

/**
 * 帖子评论
 */
public class CommunityCommentBean extends CommunityBaseBean {

    /** 评论ID */
    public String commentId;

    /** 是否已赞 */
    public boolean praised;

    /** 点赞数 */
    public int praiseCount;

    public CommunityCommentBean() {
        super();
    }

    public CommunityCommentBean(JSONObject jsonObject) {
        // Runs first, so the validation fields are read before the comment fields.
        super(jsonObject);
        this.commentId = StringUtils.normalize(jsonObject.optString("comment_id"));
        // Only is_praised equal to 1 gives true; a missing key reads as 0 and so gives false.
        this.praised = jsonObject.optInt("is_praised") == 1;
        this.praiseCount = jsonObject.optInt("praise_count");
    }
}
