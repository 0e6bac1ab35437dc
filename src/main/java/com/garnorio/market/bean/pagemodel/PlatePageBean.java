/*
 * Holds one plate with its thread subjects and post items. The plate starts null, while both lists
 * start empty.
 */
package com.garnorio.market.bean.pagemodel;

import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.bean.cmmunity.CommunitySubjectItemBean;
import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;

import java.util.ArrayList;
import java.util.List;

public class PlatePageBean {
    public EntityCommunityPlateItemBean plate;
    public List<CommunitySubjectBean> threads = new ArrayList<>();
    public List<CommunitySubjectItemBean> posts = new ArrayList<>();
}
