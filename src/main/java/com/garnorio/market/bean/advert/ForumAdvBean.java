/*
 * Holds one forum ad slot parsed from JSON, where each string field is read with optString, so a
 * missing key becomes an empty string.
 */
package com.garnorio.market.bean.advert;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;

import org.json.JSONObject;

/**
 * 广告位资源
 */
public class ForumAdvBean {
    /** 版块id */
    public String sectionId;
    /** 跳转类型 */
    public String resourceType;
    /** 跳转值 */
    public String resourceValue;
    /** 封面 */
    public String cover;
    /** 跳转为app下载的情况下，app的详情 */
    public EntitySimpleAppInfoBean appDetail;
    
    public ForumAdvBean() {}
    
    public ForumAdvBean(JSONObject object) {
        sectionId = object.optString("sectionId");
        resourceType = object.optString("resourceType");
        resourceValue = object.optString("resourceValue");
        cover = object.optString("cover");
        // Only the app-download type parses appDetail. For any other type, or after the no-arg
        // constructor, appDetail stays null.
        if ("forumAdvAppDownload".equals(resourceType)) {
            appDetail = new EntitySimpleAppInfoBean(object.optJSONObject("appDetail"));
        }
    }
}
