/*
 * Describes one module on the discover page: a title, a more-link text, two type flags and four
 * item lists, only some of which a given module fills.
 */
package com.garnorio.market.bean;

import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.bean.find.EntityPointsGoodBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页的模块
 */
public class DiscoverModuleBean {

    /** 模块标题 */
    public String title;

    /** 查看更多的文字 */
    public String moreText;

    /** 是否答题模块 */
    public boolean isAnswer;

    /** 是否工具模块 */
    public boolean isTool;

    /** 热门活动 */
    public List<Object> activityList = new ArrayList<>();

    /** 社区版块 */
    public List<EntityCommunityPlateItemBean> plateList = new ArrayList<>();

    /** 积分商品 */
    public List<EntityPointsGoodBean> pointsGoodList = new ArrayList<>();

    /** 好游分享 */
    public List<EntityGameDetailBean> gameShareList = new ArrayList<>();

    /**
     * Leaves both flags false and every list empty.
     */
    public DiscoverModuleBean() {
    }
}
