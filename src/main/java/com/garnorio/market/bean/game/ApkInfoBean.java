/*
 * Copies one APK record out of a JSON object into public fields in a single constructor pass, with
 * no checks or derived values.
 */
package com.garnorio.market.bean.game;

import org.json.JSONObject;

// 游戏apk信息
public class ApkInfoBean {

    public int id;
    public String appName;
    public String apkUrl;
    public String ccplayDownloadUrl;
    public long versionCode;
    public String versionName;
    public long apkSize;
    public String apkMd5;
    public String packageName;
    public String fileType;

    /**
     * Missing numeric keys leave 0 through optInt and optLong; versionCode and apkSize are read as
     * long, so values beyond the int range are kept.
     */
    public ApkInfoBean(JSONObject jsonObject) {
        id = jsonObject.optInt("id");
        appName = jsonObject.optString("appName");
        apkUrl = jsonObject.optString("apkUrl");
        ccplayDownloadUrl = jsonObject.optString("ccplayDownloadUrl");
        versionCode = jsonObject.optLong("versionCode");
        versionName = jsonObject.optString("versionName");
        apkSize = jsonObject.optLong("apkSize");
        apkMd5 = jsonObject.optString("apkMd5");
        packageName = jsonObject.optString("packageName");
        fileType = jsonObject.optString("fileType");
    }
}
