/*
 * Holds one bulletin's id, title, content, release time and operator name, all as strings from
 * JSON.
 */
package com.garnorio.market.bean.user;

import org.json.JSONObject;

public class BulletinBean {

    /**
     * JSON keys differ from field names: bulletinTitle fills title and operateName fills
     * operatorName; releaseTime keeps the raw releaseDatetime text without parsing it.
     */
    public BulletinBean(JSONObject jsonObject) {
        id = jsonObject.optString("id");
        title = jsonObject.optString("bulletinTitle");
        content = jsonObject.optString("bulletinContent");
        releaseTime = jsonObject.optString("releaseDatetime");
        operatorName = jsonObject.optString("operateName");
    }

    public String id ;
    public String title ;
    public String content ;
    public String releaseTime ;
    public String operatorName ;
}
