/*
 * Fetches the client configuration from the v3.config.load call and keeps each value in the
 * private SharedPreferences file CONFIG_CCPLAY. The static getters and is-checks below read those
 * values back. parseResult copies every field of the results object into locals, then calls the
 * matching setter for each one, so the file reflects the last parsed response. A few keys fall
 * back to their currently stored value when the response omits them. Some setters normalize their
 * input and some getters swap stored values for defaults, so the stored text and what a reader
 * gets can differ.
 */
package com.garnorio.market.network.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.appupdate.CrackTipManager;
import com.garnorio.market.appupdate.PackageCheckUtils;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.notify.misc.CrackManager;
import com.garnorio.market.utils.AmapKeyManager;
import com.garnorio.market.utils.result.ApiResult;
import com.garnorio.util.ToastUtils;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * The class keeps no instance state besides apiName. Each static accessor opens CONFIG_CCPLAY
 * afresh with the Context it is given, while parseResult writes through
 * MarketApplication.mApplication rather than the request's own context.
 */
public class ConfigLoadProtocol extends ApiRequest {

    /**
     * apiName is also the key of the response object that parseResult reads, so the two must stay
     * equal.
     */
    public ConfigLoadProtocol(Context context, RequestCallback callback) {
        super(context, callback);
        this.apiName = "v3.config.load";
    }

    /**
     * Returns ApiResult(200, null) whenever parsing and all writes finish, even if the server
     * reported isSuccess false. Only an exception gives ERROR_RESULT, for example getJSONObject
     * throwing because the top-level apiName object is missing. An exception thrown part-way
     * through the setters leaves the earlier settings written and the later ones untouched.
     */
    @Override
    public Object parseResult(JSONObject jsonObject) {
        ApiResult apiResult;
        try {
            JSONObject resultObject = jsonObject.getJSONObject(this.apiName);
            // 1024*1024*300 = 314572800 bytes and 1024*1024*5 = 5242880 bytes. These initial
            // values reach the setters only when no results object is read, because inside the
            // block optLong returns 0 for an absent key. The getters then turn any stored value
            // under 1 MiB back into these defaults.
            long videoSizeLimit = 1024l * 1024l * 300l;
            long imgSizeLimit = 1024l * 1024l * 5l;
            String fuzzySearchFlag = "";
            String ucSearchFlag = "";
            String videoUploadFlag = "";
            String QQ = "";
            String patchFileName = "";
            String crackStatus = "";
            String govInspectFlag = "";
            String earnCollectFlag = "";
            String skipIgnoreFlag = "";
            String aMapOpenFlag = "";
            // Starts as "0" while the other flags start empty. setForumPhoneBindingFlag also turns
            // an empty value into "0", so both the failed and the missing-key path store "0".
            String forumPhoneBindingFlag = "0";
            boolean showFlowFlag = false;
            String downloadWarningMsg = "";
            String tikTokText = "";
            String answerEntranceUrl = "";
            String defectiveCopyFlag = "";
            String createSet5Point = "";
            String gfQQInfo = "";
            String btQQInfo = "";
            String feedBackEmail = "";
            // When isSuccess is false or results is absent, this block is skipped but every setter
            // below still runs with the initial values above. Stored settings are therefore
            // overwritten with empty strings, false, "0" and the default limits. crackStatus,
            // earnCollectFlag and skipIgnoreFlag become empty as well, because their stored-value
            // fallback is applied only inside this block.
            if (resultObject.optBoolean("isSuccess")) {
                JSONObject dataObject = resultObject.optJSONObject("results");
                if (dataObject != null) {
                    // 是否超B秀
                    String superbShow = dataObject.optString("superbShowFlag");
                    // Any value other than exactly "show", including an absent key, yields false.
                    showFlowFlag = "show".equals(superbShow);
                    // 视频上传
                    videoUploadFlag = dataObject.optString("videoUploadFlag");
                    // 消息跳转QQ号码
                    QQ = dataObject.optString("QQ");
                    // 是否开启模糊搜索
                    fuzzySearchFlag = dataObject.optString("fuzzySearchFlag");
                    //是否显示UC搜索
                    ucSearchFlag = dataObject.optString("ucSearchFlag");
                    // 补丁文件名
                    patchFileName = dataObject.optString("patchFileName");

                    // For this key an absent value falls back to what is already stored, so a
                    // response that omits CRACK_STATUS keeps the current status instead of
                    // clearing it. The fallback is read here, before setCrackStatus below
                    // overwrites the stored value.
                    crackStatus = dataObject.optString("CRACK_STATUS", getCrackStatus(MarketApplication.mApplication));

                    // The same keep-current fallback applies to earnCollectFlag and
                    // skipIgnoreFlag, each read from its stored flag before the write further
                    // down.
                    earnCollectFlag = dataObject.optString("earnCollectFlag", getEarnCollectFlag(MarketApplication.mApplication));
                    skipIgnoreFlag = dataObject.optString("skipIgnoreFlag", getSkipIgnoreFlag(MarketApplication.mApplication));
                    // govInspectFlag and aMapOpenFlag have no fallback, so an absent key stores an
                    // empty string, which isGovInspect reads as closed.
                    govInspectFlag = dataObject.optString("govInspectFlag");
                    aMapOpenFlag = dataObject.optString("aMapOpenFlag");

                    forumPhoneBindingFlag = dataObject.optString("forumPhoneBindingFlag");

                    downloadWarningMsg = dataObject.optString("downloadWarningMsg");
                    // 图片限制长度
                    imgSizeLimit = dataObject.optLong("imgSizeLimit");
                    // 视频限制长度
                    videoSizeLimit = dataObject.optLong("videoSizeLimit");
                    // 次品反馈按钮
                    defectiveCopyFlag = dataObject.optString("defectiveCopyFlag",
                            getDefectiveCopyFlag(MarketApplication.mApplication));

                    // The toast is shown from inside parseResult each time a non-empty tikTokText
                    // arrives, before any setting is written.
                    tikTokText = dataObject.optString("tikTokText");
                    if (!TextUtils.isEmpty(tikTokText)) {
                        ToastUtils.showToast(contextRef.get(), tikTokText);
                    }
                    // 答题入口
                     answerEntranceUrl=dataObject.optString("answerEntranceUrl");

                    createSet5Point = dataObject.optString("createSet5Point");

                    gfQQInfo = dataObject.optString("gfQQInfo");
                    btQQInfo = dataObject.optString("btQQInfo");
                    feedBackEmail = dataObject.optString("feedBackEmail");

                    // The crack reminder is handed to CrackTipManager at once and is not saved in
                    // CONFIG_CCPLAY. On a failed response setLastValue is not called at all.
                    String crackReminder = dataObject.optString("crackReminder");
                    CrackTipManager.getInstance().setLastValue(crackReminder);
                }
            }

            // 高德地图标志
            AmapKeyManager.getInstance().saveAmapKey(aMapOpenFlag);
            // 模糊搜索标志
            setFuzzySearchFlag(MarketApplication.mApplication, fuzzySearchFlag);
            // 设置现在联系人QQ号
            setQQ(MarketApplication.mApplication, QQ);
            // 设置是否显示uc的搜索
            setUcSearchFlag(MarketApplication.mApplication, ucSearchFlag);
            // 是否应该显示超B秀
            setSuperbShow(MarketApplication.mApplication, showFlowFlag);
            setVideoUploadFlag(MarketApplication.mApplication, videoUploadFlag);
            // setCrackStatus updates CrackManager first, then saves the value under both the new
            // and the old key.
            setCrackStatus(MarketApplication.mApplication, crackStatus);

            setEarnCollectFlag(MarketApplication.mApplication, earnCollectFlag);

            setSkipIgnoreFlag(MarketApplication.mApplication, skipIgnoreFlag);
            // 设置当前的补丁包文件名
            setPatchFileName(MarketApplication.mApplication, patchFileName);

            setGovInspectFlag(MarketApplication.mApplication, govInspectFlag);

            setForumPhoneBindingFlag(MarketApplication.mApplication, forumPhoneBindingFlag);

            // 设置图片大小限制
            setImgSizeLimit(MarketApplication.mApplication, imgSizeLimit);
            // 设置视频大小限制
            setVideoSizeLimit(MarketApplication.mApplication, videoSizeLimit);
            // 设置次品反馈按钮
            setDefectiveCopyFlag(MarketApplication.mApplication, defectiveCopyFlag);
            // 设置下载的提示信息
            setDownloadWarningMsg(MarketApplication.mApplication, downloadWarningMsg);
            // 设置答题入口地址
            setAnswerEntranceUrl(MarketApplication.mApplication,answerEntranceUrl);
            // 设置抖音文案
            setTikTokText(MarketApplication.mApplication, tikTokText);
            // 游戏详情5分按钮
            setCreateSet5Point(MarketApplication.mApplication, createSet5Point);
            // gf 的qq信息
            setGfQQInfo(MarketApplication.mApplication, gfQQInfo);
            // bt 的qq信息
            setBtQQInfo(MarketApplication.mApplication, btQQInfo);
            // 反馈邮箱信息
            setFeedBackEmail(MarketApplication.mApplication, feedBackEmail);

            // The result carries no payload; the parsed values are reachable only through the
            // static getters below.
            apiResult = new ApiResult(200, null);
        } catch (Exception e) {
            e.printStackTrace();
            apiResult = ERROR_RESULT;
        }
        return apiResult;
    }

    /**
     * The request sends no parameters of its own.
     */
    @Override
    public void fillParams(TreeMap<String, Object> params) {
    }

    /**
     * 查询视频上传方式标志
     */
    public static final String getVideoUploadFlag(Context context) {
        // Returns the raw stored flag. It is empty before the first write and after a response
        // that omitted the key.
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        return sharedPreferences.getString("videoUploadFlag", "");
    }

    /**
     * 设置视频上传方式标志
     */
    public static final void setVideoUploadFlag(Context context, String tag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("videoUploadFlag", tag).commit();
    }

    /**
     * 判断视频上传是否走七牛
     */
    public static final boolean isVideoUploadQiniu(Context context) {
        // The comparison is case-sensitive, so "Qiniu" or an empty flag gives false.
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        String tag = sharedPreferences.getString("videoUploadFlag", "");
        return "qiniu".equals(tag);
    }

    /**
     * 查询当前是否应该显示超B秀
     */
    public static final boolean isSuperbShow(Context context) {
        // The true default applies only until the first write. parseResult writes a boolean on
        // each parse, so afterwards a response without superbShowFlag means false.
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("superbShowFlag", true);
    }

    /**
     * 设置当前是否应该显示超B秀
     */
    public static final void setSuperbShow(Context context, boolean showFlowFlag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("superbShowFlag", showFlowFlag).commit();
    }

    /**
     * 获取当前的qq号码
     */
    public static final String getQQ(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        // The fixed fallback applies only while the key has never been written. Once parseResult
        // has stored an empty QQ, this method returns the empty string.
        return sharedPreferences.getString("QQ", "100000000");
    }

    /**
     * 设置当前的qq号码
     */
    public static final void setQQ(Context context, String qq) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("QQ", qq).commit();
    }

    /**
     * 是否开启模糊搜索
     */
    public static final boolean isFuzzySearch(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        // Only the exact, case-sensitive text "open" enables fuzzy search. The "close" default and
        // an empty stored value both give false.
        String fuzzySearch = sharedPreferences.getString("fuzzySearchFlag", "close");
        return fuzzySearch.equals("open");
    }

    /**
     * 设置当前的模糊搜索标志
     */
    public static final void setFuzzySearchFlag(Context context, String fuzzSearch) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("fuzzySearchFlag", fuzzSearch).commit();
    }

    /**
     * 是否显示uc搜索
     */
    public static final boolean isUcSearch(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        // UC search is on before the first write. parseResult stores an empty string when the key
        // is absent, and that turns it off.
        String flag = sharedPreferences.getString("ucSearchFlag", "show");
        return flag.equals("show");
    }

    /**
     * 设置是否显示uc搜索
     */
    public static final void setUcSearchFlag(Context context, String ucSearchFlag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("ucSearchFlag", ucSearchFlag).commit();
    }


    /**
     * 获取当前的补丁包文件名字
     */
    public static final String getPatchFileName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        return sharedPreferences.getString("patchFileName", "");
    }

    /**
     * 设置补丁包文件名字
     */
    public static final void setPatchFileName(Context context, String patchFileName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        // 做校验,不能为空，不能是 "null"
        if (TextUtils.isEmpty(patchFileName) || patchFileName.equalsIgnoreCase("null")) {
            // Any casing of the literal text "null" is stored as empty, so getPatchFileName never
            // returns it.
            patchFileName = "";
        }
        sharedPreferences.edit().putString("patchFileName", patchFileName).commit();
    }

    /**
     * 是否开启 govInspect 检测
     */
    public static final boolean isGovInspect(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        // Matching is case-sensitive, as in isFuzzySearch; only "open" enables the check.
        String govInspect = sharedPreferences.getString("govInspectFlag", "close");
        return govInspect.equals("open");
    }

    /**
     * 设置 govInspect 检测标志
     */
    public static final void setGovInspectFlag(Context context, String govInspectFlag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("govInspectFlag", govInspectFlag).commit();
    }

    /**
     * 是否是破解版用户
     */
    public static final String getCrackStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        try {
            // getString throws ClassCastException when CRACK_STATUS holds a non-string value, and
            // the catch then reads CRACK_SHOW_KEY instead. An absent key returns empty without
            // reaching the catch.
            return sharedPreferences.getString("CRACK_STATUS", "");
        } catch (Exception e) {
            // 读取失败时读旧字段
            return sharedPreferences.getString("CRACK_SHOW_KEY", "");
        }
    }

    /**
     * 是否是破解版用户
     */
    public static final void setCrackStatus(Context context, String crackStatus) {
        // CrackManager changes state before anything is saved. This includes the empty status that
        // parseResult passes after a failed response.
        CrackManager.getInstance().updateCrackState(crackStatus);
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        // 之前的字段是 CRACK_SHOW_KEY，现在改成 CRACK_STATUS
        // 两个都保存，写入失败时只保存旧字段
        try {
            // Both puts belong to one editor and one commit, so they are applied together.
            sharedPreferences.edit().putString("CRACK_STATUS", crackStatus).
                    putString("CRACK_SHOW_KEY", crackStatus).commit();
        } catch (Exception e) {
            sharedPreferences.edit().putString("CRACK_SHOW_KEY", crackStatus).commit();
        }
    }


    /**
     * 获取 earnCollect 标志
     */
    public static final String getEarnCollectFlag(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        // Returns the raw flag, which is "close" only before the first write. It also serves as
        // parseResult's fallback when the response omits earnCollectFlag.
        String flag = sharedPreferences.getString("earnCollectFlag", "close");
        return flag;
    }

    /**
     * Stores the flag verbatim, with no normalization of empty text or case.
     */
    public static final void setEarnCollectFlag(Context context, String earnCollectFlag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("earnCollectFlag", earnCollectFlag).commit();
    }

    public static final boolean isEarnCollect(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        String flag = sharedPreferences.getString("earnCollectFlag", "close");
        // Unlike isFuzzySearch and isGovInspect, this comparison ignores case, so "OPEN" or "Open"
        // also enables it.
        return flag.equalsIgnoreCase("open");
    }

    /**
     * This is the only reader of skipIgnoreFlag in this class. It returns the raw string with
     * "close" as default and supplies parseResult's fallback for that key.
     */
    public static final String getSkipIgnoreFlag(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        String flag = sharedPreferences.getString("skipIgnoreFlag", "close");
        return flag;
    }

    public static final void setSkipIgnoreFlag(Context context, String skipIgnoreFlag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("skipIgnoreFlag", skipIgnoreFlag).commit();
    }

    /**
     * 设置论坛是否开启手机号绑定
     *
     * @param phoneBindingFlag 是否显示手机号绑定
     */
    public static final void setForumPhoneBindingFlag(Context context, String phoneBindingFlag) {
        // 为空时默认 "0"
        if (TextUtils.isEmpty(phoneBindingFlag)) {
            phoneBindingFlag = "0";
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("forumPhoneBindingFlag", phoneBindingFlag).commit();
    }

    /**
     * 论坛的图片大小限制
     */
    public static final long getImgSizeLimit(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        long size = sharedPreferences.getLong("imgSizeLimit", 1024l * 1024l * 5l);
        // Integer division truncates, so values under 1 MiB are replaced by the 5 MiB default. For
        // example, 500000 / 1024 / 1024 = 0, so the method returns 5242880, while 2097152 gives 2
        // and is returned unchanged. This also covers the 0 that parseResult stores when the key
        // is missing.
        if (size / 1024 / 1024 == 0) {
            size = 1024l * 1024l * 5l;
        }
        return size;
    }

    /**
     * 设置论坛的图片大小限制
     */
    public static final void setImgSizeLimit(Context context, long imgSizeLimit) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        // Stores the value as given, including 0; the 1 MiB floor is applied only when reading.
        sharedPreferences.edit().putLong("imgSizeLimit", imgSizeLimit).commit();
    }

    /**
     * 论坛的视频大小限制
     */
    public static final long getVideoSizeLimit(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        long size = sharedPreferences.getLong("videoSizeLimit", 1024l * 1024l * 300l);
        // Same rule as getImgSizeLimit, with a default of 314572800. A stored 0 or 1000000 returns
        // the default, while 1048576 returns itself.
        if (size / 1024 / 1024 == 0) {
            size = 1024l * 1024l * 300l;
        }
        return size;
    }

    /**
     * 设置论坛视频大小的限制
     */
    public static final void setVideoSizeLimit(Context context, long videoSizeLimit) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong("videoSizeLimit", videoSizeLimit).commit();
    }

    /**
     * 获取下载提示信息
     */
    public static final String getDownloadWarningMsg(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        // Returns empty before the first write and after any response that omitted
        // downloadWarningMsg.
        return sharedPreferences.getString("downloadWarningMsg", "");
    }

    /**
     * 设置下载的提示信息
     */
    public static final void setDownloadWarningMsg(Context context, String downloadWarningMsg) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("downloadWarningMsg", downloadWarningMsg).commit();
    }

    /**
     * 次品反馈控制
     */
    public static final String getDefectiveCopyFlag(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        // Returns "show" until the first write, like isDefectiveCopyShow, and serves as the
        // fallback in parseResult when the key is absent.
        String flag = sharedPreferences.getString("defectiveCopyFlag", "show");
        return flag;
    }

    /**
     * Stores whatever parseResult resolved. Because of the stored-value fallback there, an absent
     * key in a successful response rewrites the previous flag unchanged.
     */
    public static final void setDefectiveCopyFlag(Context context, String flag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("defectiveCopyFlag", flag).commit();
    }

    public static final boolean isDefectiveCopyShow(Context context) {
        // When isNotMarketPackage returns false, this returns false without reading the flag.
        // Otherwise "show" in any letter case enables the button.
        if (PackageCheckUtils.isNotMarketPackage(context)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
            // The default here is "show", the same as getDefectiveCopyFlag's.
            String flag = sharedPreferences.getString("defectiveCopyFlag", "show");
            return flag.equalsIgnoreCase("show");
        } else {
            return false;
        }
    }
    /**
     * 获取答题入口主页面url
     */
    public static final String getAnswerEntranceUrl(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        // Empty before the first write. parseResult stores an empty string when the response lacks
        // the key, which clears an earlier URL.
        String answerEntranceUrl = sharedPreferences.getString("answerEntranceUrl", "");
        return answerEntranceUrl;
    }

    /**
     * 设置答题入口主页面url
     */
    public static final void setAnswerEntranceUrl(Context context, String answerEntranceUrl) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("answerEntranceUrl", answerEntranceUrl).commit();

    }
    /**
     * 设置抖音文案，为空时不保存
     */
    public static final void setTikTokText(Context context, String tikTokText) {
        // Empty text is skipped, so the last non-empty text stays stored. Nothing in this class
        // reads tikTokText back.
        if (!TextUtils.isEmpty(tikTokText)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
            sharedPreferences.edit().putString("tikTokText", tikTokText).commit();
        }
    }

    /**
     * 游戏详情5分按钮
     */
    public static final void setCreateSet5Point(Context context, String createSet5Point) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("createSet5Point", createSet5Point).commit();
    }
    public static final boolean isCreateSet5Point(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        // The "show" default holds only before the first write. After parseResult stores an empty
        // value for a missing key, this returns false.
        String point = sharedPreferences.getString("createSet5Point", "show");
        return point.equals("show");
    }

    /**
     * gf 的qq信息
     */
    public static final void setGfQQInfo(Context context, String gfQQInfo) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("gfQQInfo", gfQQInfo).commit();
    }

    public static final String getGfQQInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        // Empty before the first write; each parse overwrites it, with empty text when the key is
        // missing.
        return sharedPreferences.getString("gfQQInfo", "");
    }

    /**
     * bt 的qq信息
     */
    public static final void setBtQQInfo(Context context, String btQQInfo) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("btQQInfo", btQQInfo).commit();
    }

    public static final String getBtQQInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        // Behaves like getGfQQInfo: empty by default and replaced on each parse.
        return sharedPreferences.getString("btQQInfo", "");
    }

    /**
     * 反馈邮箱信息
     */
    public static final void setFeedBackEmail(Context context, String feedBackEmail) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("feedBackEmail", feedBackEmail).commit();
    }

    public static final String getFeedBackEmail(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONFIG_CCPLAY", Context.MODE_PRIVATE);
        // Behaves like the QQ info getters: empty by default and replaced on each parse.
        return sharedPreferences.getString("feedBackEmail", "");
    }

}
