/*
 * Holds server addresses and derives API, upload and web page URLs from the currently selected
 * base URL. setBaseUrl switches the base for everything built from getBaseUrl. Several getters
 * compare the base with the release address and choose separate page addresses for release and
 * other bases. The base can be persisted with saveCachedBaseUrl and read back with
 * loadCachedBaseUrl, and getWelfareUrl reads that saved value rather than the current one.
 */
package com.garnorio.market.network;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.market.MarketApplication;

public class UrlConstants {


    /**
     * 正式
     */
    public static String releaseApiUrl = "http://api.market.example";
    /**
     * 正式
     */
    public static String uploadUrl = "http://upload.market.example/";
    /**
     * 测试
     */
    public static String fileServiceUrl = "http://test2.market.example/fileservice/";

    /**
     * 测试
     */
    public static String testApiUrl = "http://test-api.market.example";
    /**
     * 测试
     */
    public static String testApi2Url = "http://test2-api.market.example";

    /**
     * Starts at the release address; the fields are public and mutable, so the base can also
     * change without setBaseUrl.
     */
    public static String currentBaseUrl = releaseApiUrl;

    /**
     * 设置根地址
     */
    public static void setBaseUrl(String baseUrl) {
        // Changes only the in-memory value; saveCachedBaseUrl keeps it across restarts.
        currentBaseUrl = baseUrl;
    }

    /**
     * 根地址
     */
    public static final String getBaseUrl() {
        return currentBaseUrl;
    }

    /**
     * 返回接口baseUrl  /apicenter/
     */
    public static final String getApiBaseUrl() {
        // The release address has no trailing slash, so the result is base/apicenter/.
        return getBaseUrl() + "/apicenter/";
    }

    /**
     * 接口总地址
     */
    public static final String getApiCenterUrl() {
        return getApiBaseUrl() + "";
    }

    /**
     * 关于-支付服务条款
     */
    public static final String getPaymentServiceTermUrl() {
        return getBaseUrl() + "/api/v3/help/payment/serviceterm";
    }


    /**
     * 关于-服务条款
     */
    public static final String getServiceTermUrl() {
        return getBaseUrl() + "/api/v3/help/serviceterm";
    }

    /**
     * 成长值等级介绍的页面
     */
    public static final String getUserLevelIntroUrl() {
        return getBaseUrl() + "/api/v3/help/user/levelintro";
    }

    /**
     * 关于页面的html
     */
    public static final String getAboutUrl() {
        return getBaseUrl() + "/api/v3/help/about";
    }

    /**
     * 获取我的邀请链接
     */
    public static final String getMyInviteUrl() {
        return getBaseUrl() + "/api/v3/userInvite/myInvite";
    }

    /**
     * 返回上传baseUrl
     */
    public static final String getUploadBaseUrl() {
        // Any base other than the release one uses its own /fileservice/ path; the release base
        // uses uploadUrl.
        if (!releaseApiUrl.equals(currentBaseUrl)) {
            return currentBaseUrl + "/fileservice/";
        }
        return uploadUrl;
    }

    /**
     * 视频上传
     */
    public static final String getUploadVideoUrl() {
        // Follows the same release-or-other rule as getUploadBaseUrl.
        return getUploadBaseUrl() + "/api/v3/file/uploadVideo";
    }

    /**
     * 图片上传地址
     */
    public static final String getUploadImageUrl() {
        return getUploadBaseUrl() + "/api/v3/file/uploadImage";
    }

    /**
     * 检查文件是否已存在
     */
    public static final String getCheckExistsUrl() {
        return getUploadBaseUrl() + "/api/v3/file/checkExists";
    }


    /**
     * 助手列表网页
     */
    public static String getHelperListUrl() {
        // Exact string equality, so a release address with an extra trailing slash counts as
        // non-release.
        if (releaseApiUrl.equals(currentBaseUrl)) {
            return "http://m.portal.example/client/helper/list";
        } else {
            return currentBaseUrl + "/wap/client/helper/list";
        }
    }


    /**
     * 直播网页
     */
    public static String getLiveStreamUrl() {
        if (releaseApiUrl.equals(currentBaseUrl)) {
            return "http://m.portal.example/app-static/zbsq/index.html";
        } else {
            // Every non-release base gets this same fixed address rather than one built from the
            // base.
            return "http://203.0.113.10/demo/zb/index.html";
        }
    }



    /**
     * The same name serves as preferences file and key; apply writes asynchronously.
     */
    public static final void saveCachedBaseUrl(Context context, String baseUrl) {
        context.getSharedPreferences("HttpConstants", Context.MODE_PRIVATE)
                .edit()
                .putString("HttpConstants", baseUrl)
                .apply();
    }

    public static final String loadCachedBaseUrl(Context context) {
        // Empty string when nothing was saved.
        return context.getSharedPreferences("HttpConstants", Context.MODE_PRIVATE).getString("HttpConstants", "");
    }

    /**
     * 论坛准则
     */
    public static String getEtiquetteForumUrl() {

        // endsWith matches only a base ending in the full test address; every other base gets the
        // portal page.
        if (getBaseUrl().endsWith("http://test-api.market.example")) {
            return "http://test.market.example/wap/etiquette/forum/list";
        } else {
            return "http://m.portal.example/etiquette/forum/list";
        }

    }

    /**
     * 福利列表url
     */
    public static String getWelfareUrl() {
        // Reads the saved base, not currentBaseUrl, so a base set only through setBaseUrl does not
        // change the result.
        String baseUrl = UrlConstants.loadCachedBaseUrl(MarketApplication.getInstance().getApplicationContext());
        String url;
        // An empty, release or unknown base gives the portal page; either test address gives the
        // release-site page.
        if (TextUtils.isEmpty(baseUrl)) {
            url = "http://m.portal.example/activity/welfare/";
        } else {
            if (baseUrl.equals(releaseApiUrl)) {
                url = "http://m.portal.example/activity/welfare/";
            } else {
                if (baseUrl.equals(testApiUrl)) {
                    url = "http://release.market.example/wap/activity/welfare/";
                } else if (baseUrl.equals(testApi2Url)) {
                    url = "http://release.market.example/wap/activity/welfare/";
                } else {
                    url = "http://m.portal.example/activity/welfare/";
                }
            }
        }
        return url;
    }

    /**
     * 法律声明页面
     */
    public static final String getLegalUrl() {
        // This and the remaining pages use fixed addresses that do not depend on the base.
        return "http://resource.portal.example/wap/static/about/legal.html";
    }

    /**
     * qq群地址
     */
    public static final String getQqGroupUrl() {
        return "http://resource.portal.example/media/text/client_qq_group/qq_group.html";
    }

    /**
     * 存档页面
     */
    public static String getArchiveUrl() {
        return "http://resource.portal.example/wap/archive/index.html";
    }
}
