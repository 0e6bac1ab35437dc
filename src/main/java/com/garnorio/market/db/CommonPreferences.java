/*
 * Stores small app-wide flags, counters, timestamps and strings in a preference store named
 * COMMON, reached through the single shared instance from getInstance. Each getter reads one key
 * with a default and each setter writes that key, so each getter and its setter share a key
 * string. Several keys append the current user id from UserManager, giving each account its own
 * value, and the grade commit time appends a caller-given index. needWechatBinding and
 * increaseWechatBindingTime work together as a capped per-user counter, and
 * shouldCreateSetAwardPoint combines a stored flag with the day it was written.
 */
package com.garnorio.market.db;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.garnorio.market.utils.user.UserManager;

public class CommonPreferences extends PrefsCache {

    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static CommonPreferences instance = null;

    private CommonPreferences() {
    }

    public static CommonPreferences getInstance() {
        // Creation happens inside a lock on the class, so two threads racing on the first call
        // cannot build two instances.
        synchronized (CommonPreferences.class) {
            if (instance == null) {
                instance = new CommonPreferences();
            }
        }
        return instance;
    }

    @Override
    protected String getPrefName() {
        // Name given to the base class for this store; every key in this class is read and written
        // under it.
        return "COMMON";
    }

    /**
     * 获取社区是否需要展示显示等级的引导图
     */
    public boolean isShowGradeIntro() {
        // Defaults to true, so the intro counts as pending until dismissGradeIntro stores false.
        return getPrefs().getBoolean("key_show_grade_intro", true);
    }

    /**
     * 不再需要展示等级引导图
     */
    public void dismissGradeIntro() {
        getEditor().putBoolean("key_show_grade_intro", false).apply();
    }

    /**
     * 返回我要评分完成时间
     */
    public long getGradeCommitTime(int index) {
        // Each index has its own key, e.g. index 2 reads key_grade_commit_time2; 0 is returned
        // until a time is set for that index.
        return getPrefs().getLong("key_grade_commit_time" + index, 0L);
    }

    /**
     * 设置我要评分完成时间
     */
    public void setGradeCommitTime(int index, long value) {
        getEditor().putLong("key_grade_commit_time" + index, value).apply();
    }

    /**
     * 返回游戏问答是否完成过
     */
    public boolean isGameAnswerDone() {
        // Keyed by the current user id, so switching accounts reads a different flag, which starts
        // as false.
        return getPrefs().getBoolean("key_game_answer_had_done" + UserManager.getInstance().getUserId(), false);
    }

    /**
     * 游戏问答完成过后调用
     */
    public void setGameAnswerDone() {
        getEditor().putBoolean("key_game_answer_had_done" + UserManager.getInstance().getUserId(), true).apply();
    }

    private static final String KEY_NO_AGAIN_POINT_SHOP_NOTICE = "key_no_again_point_shop_notice";

    /**
     * 是否不再展示积分商城的公告
     */
    public boolean isNoAgainPointShopNotice() {
        return getPrefs().getBoolean(KEY_NO_AGAIN_POINT_SHOP_NOTICE, false);
    }

    /**
     * 设置是否不再展示积分商城公告
     */
    public void setNoAgainPointShopNotice(boolean isNoAgain) {
        getEditor().putBoolean(KEY_NO_AGAIN_POINT_SHOP_NOTICE, isNoAgain).apply();
    }

    private static final String KEY_NOTICE_MD5 = "key_point_shop_notice_md5";

    /**
     * 设置积分商城公告的md5
     */
    public void setPointShopNoticeMd5(String md5) {
        getEditor().putString(KEY_NOTICE_MD5, md5).apply();
    }

    /**
     * 返回商城公告的md5
     */
    public String getPointShopNoticeMd5() {
        // Returns an empty string until an md5 has been stored.
        return getPrefs().getString(KEY_NOTICE_MD5, "");
    }

    /**
     * 判断是否需要微信绑定提示
     */
    public boolean needWechatBinding() {
        String userId = UserManager.getInstance().getUserId();
        // Without a logged-in user id, or without a bound phone, the prompt is always wanted and
        // nothing is counted.
        if (TextUtils.isEmpty(userId)) {
            return true;
        }
        if (!UserManager.getInstance().isPhoneBound()) {
            return true;
        }
        int time = getPrefs().getInt("key_wechat_binding_time" + userId, 0);
        // A check that returns true also spends one showing: with a stored count of 4 this returns
        // true and raises the count to 5, and the next call reads 5 and returns false.
        boolean need = time < 5;
        if (need) {
            increaseWechatBindingTime();
        }
        return need;
    }

    /**
     * 微信绑定弹框出现次数加一
     */
    public void increaseWechatBindingTime() {
        String userId = UserManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (!UserManager.getInstance().isPhoneBound()) {
            return;
        }
        String key = "key_wechat_binding_time" + userId;
        int value = getPrefs().getInt(key, 0);
        // The count stops at 5, the same limit needWechatBinding tests, so repeated calls never
        // push it higher.
        if (value < 5) {
            value += 1;
        }
        putInt(key, value);
    }

    /**
     * 重置微信绑定次数
     */
    public void resetWechatBindingTime() {
        String userId = UserManager.getInstance().getUserId();
        // Unlike the two methods above, this one only needs a user id, so it clears the count even
        // when no phone is bound.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        putInt("key_wechat_binding_time" + userId, 0);
    }

    /**
     * 判断缓存的异常id信息是否与给定信息一致
     */
    public boolean checkCollectException(String exId, String exIdsInfo) {
        // An empty info string never matches; since a missing cache entry reads as an empty
        // string, an exId that was never stored also returns false.
        if (TextUtils.isEmpty(exIdsInfo)) {
            return false;
        }
        String cacheIds = getPrefs().getString("key_collect_exception_" + exId, "");
        return exIdsInfo.equals(cacheIds);
    }

    /**
     * 设置需要解析的异常id信息
     */
    public void setCollectException(String exId, String exIdsInfo) {
        getEditor().putString("key_collect_exception_" + exId, exIdsInfo).apply();
    }

    private static final String KEY_SET_HEADER_BG = "key_set_detail_header_bg_icon";

    /**
     * 设置套装详情的背景Url
     */
    public void setDetailHeaderBgIcon(String url) {
        getEditor().putString(KEY_SET_HEADER_BG, url).apply();
    }

    /**
     * 返回套装详情的Url
     */
    public String getDetailHeaderBgIcon() {
        return getPrefs().getString(KEY_SET_HEADER_BG, "");
    }

    private static final String KEY_CREATE_SET_AWARD_POINT = "key_create_set_award_point_flag";
    private static final String KEY_CREATE_SET_AWARD_POINT_TIME = "key_create_set_award_point_flag_time";

    /**
     * 判断是否需要展示创建套装奖励积分
     */
    public boolean shouldCreateSetAwardPoint() {
        // Decision order: no stored time yields true, a time from today yields false whatever the
        // flag says, and a time from an earlier day yields the stored flag, which defaults to
        // true. E.g. false written yesterday returns false, true written yesterday returns true.
        long cacheTime = getPrefs().getLong(KEY_CREATE_SET_AWARD_POINT_TIME, 0);
        if (cacheTime == 0) {
            return true;
        }
        if (DateUtils.isToday(cacheTime)) {
            return false;
        }
        return getPrefs().getBoolean(KEY_CREATE_SET_AWARD_POINT, true);
    }

    /**
     * 设置创建套装的奖励积分flag
     */
    public void setCreateSetAwardPointFlag(boolean should) {
        getEditor().putBoolean(KEY_CREATE_SET_AWARD_POINT, should).apply();
        // Each call restamps the time with now, so after any write shouldCreateSetAwardPoint
        // returns false for the rest of that day.
        getEditor().putLong(KEY_CREATE_SET_AWARD_POINT_TIME, System.currentTimeMillis()).apply();
    }

    private final String KEY_USER_COLLECTION_SHOW_RED_POINT = "key_user_collection_show_red_point";

    /**
     * 设置用户专区-我的收藏是否显示红点
     */
    public void setUserCollectionShowRedPoint(boolean isShow){
        getEditor().putBoolean(KEY_USER_COLLECTION_SHOW_RED_POINT, isShow).apply();
    }

    /**
     * 用户专区-我的收藏是否显示红点
     */
    public boolean isUserCollectionShowRedPoint(){
        // Defaults to true, so the red point shows until setUserCollectionShowRedPoint(false) is
        // called.
        return getPrefs().getBoolean(KEY_USER_COLLECTION_SHOW_RED_POINT, true);
    }

    private final String KEY_USER_SET_SHOW_RED_POINT = "key_user_set_show_red_point";

    /**
     * 设置用户专区-我的套装是否显示红点
     */
    public void setUserSetShowRedPoint(boolean isShow){
        getEditor().putBoolean(KEY_USER_SET_SHOW_RED_POINT, isShow).apply();
    }

    /**
     * 用户专区-我的套装是否显示红点
     */
    public boolean isUserSetShowRedPoint(){
        // Defaults to true, so the red point shows until setUserSetShowRedPoint(false) is called.
        return getPrefs().getBoolean(KEY_USER_SET_SHOW_RED_POINT, true);
    }
}
