/*
 * Combines a thread's author subject, an ad and a DataWrapperBean holding a comment list, and all
 * three fields start null.
 */
package com.garnorio.market.bean.pagemodel;

import com.garnorio.market.bean.DataWrapperBean;
import com.garnorio.market.bean.advert.ForumAdvBean;
import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;

import java.util.List;

/**
 * 帖子详情合并数据
 */
public class ThreadDetailBean {
    public CommunitySubjectBean authorInfo;
    /** 广告 */
    public ForumAdvBean advert;
    public DataWrapperBean<List<CommunityCommentBean>> pagedThreads;
}
