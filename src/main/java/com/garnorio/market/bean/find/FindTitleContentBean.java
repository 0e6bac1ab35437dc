/*
 * Holds a title and a content string copied from a JSON object with optString, so absent keys
 * become empty strings.
 */
package com.garnorio.market.bean.find;

import org.json.JSONObject;

public class FindTitleContentBean {

    /**
     * 标题
     */
    public String title;

    /**
     * 内容
     */
    public String content;

    public FindTitleContentBean(JSONObject jsonObject){
        this.title = jsonObject.optString("title");
        this.content = jsonObject.optString("content");
    }
}
