/*
 * Holds one bookmarked news item read from a JSON object whose snake_case keys map one-to-one onto
 * the public fields; the constructor leaves selected at false.
 */
package com.garnorio.market.bean.user.mark;

import org.json.JSONObject;

/**
 * 书签的实体类
 */
public class EntityBookmarkNewsBean {

	public static String sTag;
	public String bookmarksId;
	public String newsId;
	public String newsTitle;
	public String newsSummary;
	public String categoryName;
	// 创建时间
	public long createTime;
	public String appId;
	public String appTitle;
	public String userId;
	public String newsUrl;
	public String shareUrl;
	public boolean selected;

	/**
	 * Missing keys do not throw: optString yields an empty string and optLong yields 0, so
	 * createTime is 0 when create_time is absent.
	 */
	public EntityBookmarkNewsBean(JSONObject jo) {
		bookmarksId = jo.optString("bookmarks_id");
		newsId = jo.optString("news_id");
		newsTitle = jo.optString("news_title");
		newsSummary = jo.optString("news_summary");
		categoryName = jo.optString("category_name");
		createTime = jo.optLong("create_time");
		appId = jo.optString("app_id");
		appTitle = jo.optString("app_title");
		userId = jo.optString("user_id");
		newsUrl = jo.optString("news_url");
		shareUrl = jo.optString("share_url");
	}

}
