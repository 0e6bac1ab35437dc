/*
 * A reply to a comment: the reply id, content, author id and nickname, on top of the validation
 * fields read by CommunityBaseBean.
 */
package com.garnorio.market.bean.cmmunity;

import com.garnorio.util.StringUtils;

import org.json.JSONObject;

/**
 * 评论的回复
 */
public class EntityCommentReplyBean extends CommunityBaseBean {

    /** 回复ID */
    public String replyId;

    /** 回复内容 */
    public String replyContent;

    /** 回复人ID */
    public String userId;

    /** 回复人昵称 */
    public String nickName;

    public EntityCommentReplyBean() {
        super();
    }

    public EntityCommentReplyBean(JSONObject jsonObject) {
        // Runs first, so the validation fields are read before the reply fields; each string value
        // passes through StringUtils.normalize.
        super(jsonObject);
        this.replyId = StringUtils.normalize(jsonObject.optString("reply_id"));
        this.replyContent = StringUtils.normalize(jsonObject.optString("reply_content"));
        this.userId = StringUtils.normalize(jsonObject.optString("user_id"));
        this.nickName = StringUtils.normalize(jsonObject.optString("nick_name"));
    }
}
