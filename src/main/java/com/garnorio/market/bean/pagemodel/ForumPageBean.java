/*
 * Collects the data of a forum page in three lists (thread subjects, post items and resource
 * items), each created empty when the bean is built.
 */
package com.garnorio.market.bean.pagemodel;

import com.garnorio.market.bean.advert.ResourceItemBean;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.bean.cmmunity.CommunitySubjectItemBean;

import java.util.ArrayList;
import java.util.List;

public class ForumPageBean {
    public List<CommunitySubjectBean> threads = new ArrayList<>();
    public List<CommunitySubjectItemBean> posts = new ArrayList<>();
    public List<ResourceItemBean> resources = new ArrayList<>();
}
