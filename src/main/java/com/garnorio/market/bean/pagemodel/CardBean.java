/*
 * Parses a page card from JSON and classifies it by its cardType string. Each is* method returns
 * false for a null or empty type, and matching is exact and case-sensitive.
 */
package com.garnorio.market.bean.pagemodel;

import android.text.TextUtils;

import com.garnorio.util.JsonUtils;

import org.json.JSONObject;

public class CardBean {
    public int configId;
    public String cardType;
    public int objectId;
    public String cardTitle;
    public String cardSummary;
    public String icon;
    public String slug;

    public CardBean(JSONObject object) {
        // A null object leaves every field at its default, so numbers are 0 and strings null, and
        // every type check then returns false.
        if (object == null) return;
        configId = JsonUtils.optFirstInt(object, "configId");
        cardType = JsonUtils.optFirstString(object, "cardType");
        objectId = JsonUtils.optFirstInt(object, "objectId");
        cardTitle = JsonUtils.optFirstString(object, "cardTitle");
        cardSummary = JsonUtils.optFirstString(object, "cardSummary");
        icon = JsonUtils.optFirstString(object, "icon");
        slug = JsonUtils.optFirstString(object, "slug");
    }

    /**
     * 是否为本类型卡片之一
     */
    public boolean isKnownType() {
        // Matches the same four literals as the single-type checks below. For example, cardType
        // "App" or "forum" is not a known type.
        if (TextUtils.isEmpty(cardType)) return false;
        return cardType.contentEquals("app")
                || cardType.contentEquals("giftbag")
                || cardType.contentEquals("collection")
                || cardType.contentEquals("forum_obj");
    }

    /**
     * 是否为app
     */
    public boolean isApp() {
        if (TextUtils.isEmpty(cardType)) return false;
        return cardType.contentEquals("app");
    }

    /**
     * 是否为礼包
     */
    public boolean isGiftbag() {
        if (TextUtils.isEmpty(cardType)) return false;
        return cardType.contentEquals("giftbag");
    }

    /**
     * 是否为合集
     */
    public boolean isCollection() {
        if (TextUtils.isEmpty(cardType)) return false;
        return cardType.contentEquals("collection");
    }


    /**
     * 是否为论坛对象
     */
    public boolean isForumObj() {
        if (TextUtils.isEmpty(cardType)) return false;
        return cardType.contentEquals("forum_obj");
    }
}
