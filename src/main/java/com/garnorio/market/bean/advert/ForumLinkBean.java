/*
 * Holds a forum link parsed from JSON, with each string read through optString and then passed to
 * StringUtils.normalize.
 */
package com.garnorio.market.bean.advert;

import com.garnorio.market.network.amap.bean.AdResult;
import com.garnorio.util.StringUtils;

import org.json.JSONObject;

public class ForumLinkBean {
    public String title;
    public String cover;
    public String contentType;
    public String objectId;
    
    /**
     * The JSON constructor does not fill this field, so it stays null unless set after
     * construction.
     */
    public AdResult locationInfo;
   
    public ForumLinkBean() {
    }
    
    public ForumLinkBean(JSONObject object) {
        title = StringUtils.normalize(object.optString("title"));
        cover = StringUtils.normalize(object.optString("cover"));
        contentType = StringUtils.normalize(object.optString("content_type"));
        objectId = StringUtils.normalize(object.optString("object"));
    }
}
