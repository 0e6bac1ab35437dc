/*
 * Holds one strategy article shown on a game detail page, built from JSON or rebuilt from a
 * Parcel. The JSON constructor fills the article fields. writeToParcel and the CREATOR's readBean
 * copy every field, including newsTag and newsExtra, in the same order, starting from a blank
 * instance made by the no-argument constructor.
 */
package com.garnorio.market.bean.gamedetail;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * @description 游戏详情攻略条目
 */
public class EntityGameDetailStrategyItemBean implements Parcelable {

    /**
     * Neither this nor newsExtra is read from JSON. Both stay null unless set in code, and they
     * travel only through the parcel.
     */
    public String newsTag;

    public String newsExtra;

    /** 攻略id */
    public String newsId;
    /** 攻略标题 */
    public String newsTitle;
    /** 攻略摘要 */
    public String newsSummary;
    /** 攻略封面 */
    public String newsCover;
    /** 攻略地址 */
    public String newsUrl;
    /** 分享地址 */
    public String shareUrl;
    /** 攻略分类名称 */
    public String categoryName;
    /** 创建时间 */
    public long releasedTime;

    /** 攻略游戏包名 */
    public String packageId;

    /**
     * readBean uses this to get a blank instance before assigning the fields it reads.
     */
    public EntityGameDetailStrategyItemBean(){

    }
    /**
     * Missing keys leave the strings empty and releasedTime 0. newsTag and newsExtra are not
     * touched here.
     */
    public EntityGameDetailStrategyItemBean(JSONObject object){
        newsId=object.optString("news_id");
        newsTitle=object.optString("news_title");
        newsSummary=object.optString("news_summary");
        newsCover=object.optString("news_cover");
        newsUrl=object.optString("news_url");
        shareUrl=object.optString("share_url");
        categoryName=object.optString("category_name");
        // The JSON key is released_datetime, but the value is stored as releasedTime.
        releasedTime=object.optLong("released_datetime");
        packageId=object.optString("package_id");
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // newsTag and newsExtra are written first, and readBean must read them first as well.
        // Every later field is matched by position, so reordering only one side shifts the values.
        dest.writeString(newsTag);
        dest.writeString(newsExtra);
        dest.writeString(newsId);
        dest.writeString(newsTitle);
        dest.writeString(newsSummary);
        dest.writeString(newsCover);
        dest.writeString(newsUrl);
        dest.writeString(shareUrl);
        dest.writeString(categoryName);
        dest.writeLong(releasedTime);
        dest.writeString(packageId);
    }

    /**
     * The Creator is raw, so the overridden methods return Object. The two typed helpers do the
     * work and are reachable only through these overrides.
     */
    public static final Creator<EntityGameDetailStrategyItemBean> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return readBean(source);
        }

        @Override
        public Object[] newArray(int size) {
            return newBeanArray(size);
        }

        public EntityGameDetailStrategyItemBean[] newBeanArray(int size) {
            return new EntityGameDetailStrategyItemBean[size];
        }

        // Fills a new bean in exactly the order writeToParcel wrote it: two strings, seven
        // strings, one long, then one string.
        public EntityGameDetailStrategyItemBean readBean(Parcel source) {
            EntityGameDetailStrategyItemBean bean = new EntityGameDetailStrategyItemBean();
            bean.newsTag = source.readString();
            bean.newsExtra = source.readString();
            bean.newsId = source.readString();
            bean.newsTitle = source.readString();
            bean.newsSummary = source.readString();
            bean.newsCover = source.readString();
            bean.newsUrl = source.readString();
            bean.shareUrl = source.readString();
            bean.categoryName = source.readString();
            bean.releasedTime = source.readLong();
            bean.packageId = source.readString();
            return bean;
        }
    };
}
