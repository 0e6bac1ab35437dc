/*
 * Holds a platform resource item parsed from JSON, or a placeholder made by createEmpty and marked
 * by the empty flag.
 */
package com.garnorio.market.bean.advert;

import com.garnorio.market.network.amap.bean.AdResult;
import com.garnorio.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台资源
 */
public class ResourceItemBean {
    public String cover;
    public String title;
    public String contentType;
    public String objectId;

    public int sortIndex;

    public boolean empty;

    public AdResult state;
    
    public ResourceItemBean() {
    }

    /**
     * Uses getString, so a missing title, cover, content_type or object key throws JSONException
     * and no bean is built. sortIndex, empty and state keep their defaults.
     */
    public ResourceItemBean(JSONObject object) throws JSONException {
        title = StringUtils.normalize(object.getString("title"));
        cover = StringUtils.normalize(object.getString("cover"));
        contentType = StringUtils.normalize(object.getString("content_type"));
        objectId = StringUtils.normalize(object.getString("object"));
    }

    public static ResourceItemBean createEmpty() {
        ResourceItemBean itemBean = new ResourceItemBean();
        itemBean.empty = true;
        return itemBean;
    }
}
