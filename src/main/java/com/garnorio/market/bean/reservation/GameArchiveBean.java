/*
 * Holds one game archive record parsed from JSON with optInt, optLong and optString, so missing
 * numbers read as 0 and missing strings as empty strings.
 */
package com.garnorio.market.bean.reservation;

import org.json.JSONObject;

public class GameArchiveBean {
    public int id;
    public int versionCode;
    public int gameId;
    public int userId;
    public int archiveSize;
    public String versionName;
    public String archiveName;
    public String archiveUrl;
    public String archiveGameName;
    public String packageName;
    public String gameIcon;
    public String remark;
    public String downloadSizeStr;

    public long createTime;
    public long updateTime;
   
    /**
     * The only constructor needs a JSON object. The keys createDatetime and updateDatetime map to
     * createTime and updateTime, while every other field uses its own name as its key.
     */
    public GameArchiveBean(JSONObject object) {
        id = object.optInt("id");
        archiveGameName = object.optString("archiveGameName");
        packageName = object.optString("packageName");
        archiveName = object.optString("archiveName");
        archiveUrl = object.optString("archiveUrl");
        archiveSize = object.optInt("archiveSize");
        createTime = object.optLong("createDatetime");
        updateTime = object.optLong("updateDatetime");
        downloadSizeStr = object.optString("downloadSizeStr");
        remark = object.optString("remark");
        userId = object.optInt("userId");
        gameId = object.optInt("gameId");
        versionCode = object.optInt("versionCode");
        versionName = object.optString("versionName");
        gameIcon = object.optString("gameIcon");
    }
}
