package com.garnorio.market.bean.pagemodel;

import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论+回复组
 */
public class CommentReplyGroupBean {
    /** 评论 */
    public CommunityCommentBean comment;
    /** 回复 */
    public List<EntityCommentReplyBean> replies = new ArrayList<>();
}
