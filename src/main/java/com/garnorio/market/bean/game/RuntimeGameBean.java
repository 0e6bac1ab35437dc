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
     * Every string field ends up non-null: a missing key gives "". Every int field gives 0 when
     * the key is missing.
     */
    public RuntimeGameBean(JSONObject jsonObject) {
        id = jsonObject.optInt("id");
        title = StringUtils.nullToEmpty(jsonObject.optString("title"));
        url = StringUtils.nullToEmpty(jsonObject.optString("url"));
        runtimeUrl = StringUtils.nullToEmpty(jsonObject.optString("runtimeUrl"));
        payCallbackUrl = StringUtils.nullToEmpty(jsonObject.optString("payCallbackUrl"));
        icon = StringUtils.nullToEmpty(jsonObject.optString("icon"));
        summary = StringUtils.nullToEmpty(jsonObject.optString("summary"));
        introduction = StringUtils.nullToEmpty(jsonObject.optString("introduction"));
        typeId = StringUtils.nullToEmpty(jsonObject.optString("typeId"));
        typeName = StringUtils.nullToEmpty(jsonObject.optString("typeName"));
        payType = StringUtils.nullToEmpty(jsonObject.optString("payType"));
        screenFlag = jsonObject.optInt("screenFlag");
        playerCount = StringUtils.nullToEmpty(jsonObject.optString("playerCount"));
        status = StringUtils.nullToEmpty(jsonObject.optString("status"));
        deleteFlag = StringUtils.nullToEmpty(jsonObject.optString("deleteFlag"));
        publishedDatetime = StringUtils.nullToEmpty(jsonObject.optString("publishedDatetime"));
        createDatetime = StringUtils.nullToEmpty(jsonObject.optString("createDatetime"));
        updateDatetime = StringUtils.nullToEmpty(jsonObject.optString("updateDatetime"));
        authorId = StringUtils.nullToEmpty(jsonObject.optString("authorId"));
        authorGameId = jsonObject.optInt("authorGameId");
        runtimeFlag = jsonObject.optInt("runtimeFlag");
        appId = StringUtils.nullToEmpty(jsonObject.optString("appId"));
        appSecret = StringUtils.nullToEmpty(jsonObject.optString("appSecret"));
    }

    /**
     * Two instances are equal when their ids match, whatever the other fields hold. A missing id
     * parses as 0, so all beans without an id compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RuntimeGameBean) {
            RuntimeGameBean gameBean = (RuntimeGameBean) obj;
            return gameBean.id == id;
        }
        // Any other type falls back to identity comparison.
        return super.equals(obj);
    }
}
