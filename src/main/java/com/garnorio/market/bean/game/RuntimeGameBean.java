/*
 * Holds one runtime game record read from JSON in its constructor, with every string field passed
 * through StringUtils.normalize and ints read with optInt. Identity is the numeric id alone:
 * equals and hashCode ignore every other field, so beans can be deduplicated in sets or matched in
 * lists by id. Since optInt yields 0 for a missing id, two records that both lack an id compare
 * equal.
 */
package com.garnorio.market.bean.game;

import com.garnorio.util.StringUtils;

import org.json.JSONObject;

public class RuntimeGameBean {
    //游戏id
    public int id;
    //游戏名称
    public String title;
    //游戏的展示图标
    public String icon;
    //游戏下载地址
    public String url;
    //游戏访问地址
    public String runtimeUrl;
    //支付结果回调地址
    public String payCallbackUrl;
    //游戏摘要
    public String summary;
    //游戏简介
    public String introduction;
    //游戏类型id
    public String typeId;
    //游戏类型名称
    public String typeName;
    //支付方式
    public String payType;
    //屏幕方向
    public int screenFlag;
    //游戏人数
    public String playerCount;
    //状态
    public String status;
    //是否删除
    public String deleteFlag;
    //审核通过时间
    public String publishedDatetime;
    //创建时间
    public String createDatetime;
    //最后更新时间
    public String updateDatetime;
    //作者id
    public String authorId;
    //关联的作者游戏id
    public int authorGameId;
    //玩游戏方式
    public int runtimeFlag;
    public String appId;
    public String appSecret;

    /**
     * Every key matches its field name; optInt gives 0 when a key is missing or its value cannot
     * be read as a number, so id, screenFlag, authorGameId and runtimeFlag never throw on bad
     * input.
     */
    public RuntimeGameBean(JSONObject jsonObject) {
        id = jsonObject.optInt("id");
        title = StringUtils.normalize(jsonObject.optString("title"));
        url = StringUtils.normalize(jsonObject.optString("url"));
        runtimeUrl = StringUtils.normalize(jsonObject.optString("runtimeUrl"));
        payCallbackUrl = StringUtils.normalize(jsonObject.optString("payCallbackUrl"));
        icon = StringUtils.normalize(jsonObject.optString("icon"));
        summary = StringUtils.normalize(jsonObject.optString("summary"));
        introduction = StringUtils.normalize(jsonObject.optString("introduction"));
        typeId = StringUtils.normalize(jsonObject.optString("typeId"));
        typeName = StringUtils.normalize(jsonObject.optString("typeName"));
        payType = StringUtils.normalize(jsonObject.optString("payType"));
        screenFlag = jsonObject.optInt("screenFlag");
        playerCount = StringUtils.normalize(jsonObject.optString("playerCount"));
        status = StringUtils.normalize(jsonObject.optString("status"));
        deleteFlag = StringUtils.normalize(jsonObject.optString("deleteFlag"));
        publishedDatetime = StringUtils.normalize(jsonObject.optString("publishedDatetime"));
        createDatetime = StringUtils.normalize(jsonObject.optString("createDatetime"));
        updateDatetime = StringUtils.normalize(jsonObject.optString("updateDatetime"));
        authorId = StringUtils.normalize(jsonObject.optString("authorId"));
        authorGameId = jsonObject.optInt("authorGameId");
        runtimeFlag = jsonObject.optInt("runtimeFlag");
        appId = StringUtils.normalize(jsonObject.optString("appId"));
        appSecret = StringUtils.normalize(jsonObject.optString("appSecret"));
    }

    @Override
    public boolean equals(Object obj) {
        // Any other type, or null, fails instanceof and falls to Object identity, which returns
        // false here; for two beans, id 7 against id 7 is equal even if their titles differ.
        if (obj instanceof RuntimeGameBean) {
            RuntimeGameBean gameBean = (RuntimeGameBean) obj;
            return gameBean.id == id;
        }
        return super.equals(obj);
    }

    /**
     * The id alone, as in equals, so beans with the same id share a hash set or map entry.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
