/*
 * Reads one media entry of a game from JSON: url, preview and large image addresses, and whether
 * it is an image.
 */
package com.garnorio.market.bean.gamedetail;

import org.json.JSONObject;

public class GameMediaBean {

    /** 序号 */
    public int index;

    /** 是否不是图片 */
    public boolean isNotImage;

    /** url地址 */
    public String url;

    /** 预览URL */
    public String previewUrl;

    /** 大图的地址 */
    public String largeUrl;

    public GameMediaBean(JSONObject jsonObject) {
        // Anything other than exactly "image" counts as not an image. This includes "video",
        // "Image" and a missing key, which gives an empty string.
        isNotImage = !"image".equals(jsonObject.optString("media_type"));
        largeUrl = jsonObject.optString("large");
        previewUrl = jsonObject.optString("preview");
        url = jsonObject.optString("url");
    }
}
