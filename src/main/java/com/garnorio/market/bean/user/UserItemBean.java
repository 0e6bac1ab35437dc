/*
 * Describes one entry on the user page (title, target Intent, icon resource, click id, and flags
 * for login, a mark and a red dot) and builds the full list of entries. buildUserItemBeans chooses
 * one of two item sets from ConfigLoadProtocol.isDefectiveCopyShow. In the second set it leaves
 * out the wallet and gift entries when PackageCheckUtils.isCcPackage returns true, and it reads
 * the red dot states from CommonPreferences. Each entry's Intent is made by buildIntent from the
 * given Context.
 */
package com.garnorio.market.bean.user;

import android.content.Context;
import android.content.Intent;

import com.garnorio.market.app.settings.FeedbackActivity;
import com.garnorio.market.app.user.MyGameSubscribeActivity;
import com.garnorio.market.app.user.MyGiftActivity;
import com.garnorio.market.app.user.MyHistoryActivity;
import com.garnorio.market.app.user.MyMarkActivity;
import com.garnorio.market.app.user.MyPostActivity;
import com.garnorio.market.app.user.MySetActivity;
import com.garnorio.market.app.user.MyVideoActivity;
import com.garnorio.market.app.user.MyWalletActivity;
import com.garnorio.market.app.user.MyZoneActivity;
import com.garnorio.market.appupdate.PackageCheckUtils;
import com.garnorio.market.bean.BaseBean;
import com.garnorio.market.db.CommonPreferences;
import com.garnorio.market.network.config.ConfigLoadProtocol;
import com.yxxinglin.xzid152422.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：用户页面使用的item
 */
public class UserItemBean extends BaseBean {

    /**
     * Leaves every field at its default: null, false or 0.
     */
    public UserItemBean() {

    }

    /**
     * Short form with needLogin false; both shorter constructors end in the seven-argument one.
     */
    public UserItemBean(String title, Intent intent, int drawTop, String clickId) {
        this(title, intent, drawTop, clickId, false);
    }

    /**
     * Delegates with showFlag and showRedPoint both false.
     */
    public UserItemBean(String title, Intent intent, int drawTop, String clickId, boolean needLogin) {
        this(title, intent, drawTop, clickId, needLogin, false, false);
    }

    /**
     * clickId is not declared in this class, so it comes from BaseBean or a class above it; the
     * other six values are stored exactly as given.
     */
    public UserItemBean(String title, Intent intent, int drawTop, String clickId, boolean needLogin, boolean showFlag, boolean showRedPoint) {
        this.title = title;
        this.intent = intent;
        this.drawTop = drawTop;
        this.clickId = clickId;
        this.needLogin = needLogin;
        this.showFlag = showFlag;
        this.showRedPoint = showRedPoint;

    }

    /**
     * 标题
     */
    public String title;
    /**
     * 跳转意图
     */
    public Intent intent;
    /**
     * 图标id
     */
    public int drawTop;
    /**
     * 是否需要登录
     */
    public boolean needLogin;
    /**
     * 是否显示标志
     */
    public boolean showFlag;
    /**
     * 是否显示小红点
     */
    public boolean showRedPoint;

    /**
     * 构建用户页item数据
     */
    public static List<UserItemBean> buildUserItemBeans(Context context) {
        // A fresh list is built on each call, so changing it does not affect later calls.
        List<UserItemBean> userItemBeans = new ArrayList<>();

        // When true, exactly five items are added in this order: posts, history, feedback, check
        // update, about; only the posts item needs login.
        if (ConfigLoadProtocol.isDefectiveCopyShow(context)) {
            // 我的帖子
            UserItemBean myPost = new UserItemBean("我的帖子", buildIntent(context, MyPostActivity.class), R.drawable.lion_user_post, "30_我_我的贴子", true);
            userItemBeans.add(myPost);
            // 历史浏览
            UserItemBean myHistory = new UserItemBean("历史浏览", buildIntent(context, MyHistoryActivity.class), R.drawable.lion_user_history, "30_我_历史浏览");
            userItemBeans.add(myHistory);
            // 意见反馈
            UserItemBean feedback = new UserItemBean("意见反馈", buildIntent(context, FeedbackActivity.class), R.drawable.lion_user_feedback, "30_我_意见反馈");
            userItemBeans.add(feedback);
            // 检查更新
            UserItemBean update = new UserItemBean("检查更新", buildIntent(context, FeedbackActivity.class), R.drawable.lion_user_check_update, "30_我_应用更新");
            userItemBeans.add(update);
            // 关于虫虫
            UserItemBean about = new UserItemBean("关于虫虫", buildIntent(context, FeedbackActivity.class), R.drawable.lion_user_about, "30_我_关于虫虫");
            userItemBeans.add(about);

        } else {
            // 我的个人空间
            UserItemBean user = new UserItemBean("个人空间", buildIntent(context, MyZoneActivity.class), R.drawable.lion_user_zone, "30_我_个人空间", true);
            userItemBeans.add(user);

            // Wallet and gift are added only when isCcPackage returns false, and they come right
            // after the zone item.
            if (!PackageCheckUtils.isCcPackage(context)) {
                // 我的钱包
                UserItemBean wallet = new UserItemBean("我的钱包", buildIntent(context, MyWalletActivity.class), R.drawable.lion_user_wallet, "30_我_我的钱包", true);
                userItemBeans.add(wallet);
                // 我的礼包
                UserItemBean gift = new UserItemBean("我的礼包", buildIntent(context, MyGiftActivity.class), R.drawable.lion_user_gift, "30_我_我的礼包", true);
                userItemBeans.add(gift);
            }
            // 我的预约
            UserItemBean mySubscribe = new UserItemBean("我的预约", buildIntent(context, MyGameSubscribeActivity.class), R.drawable.lion_user_subscribe, "30_我_我的预约", true);
            userItemBeans.add(mySubscribe);
            // 我的收藏
            UserItemBean collection = new UserItemBean("我的收藏", buildIntent(context, MyMarkActivity.class), R.drawable.lion_user_collection, "30_我_我的收藏", true, false, CommonPreferences.getInstance().isUserCollectionShowRedPoint());
            // The red dot flags for collection and for set are read from CommonPreferences once,
            // when this list is built; a later preference change shows only after the list is
            // rebuilt.
            userItemBeans.add(collection);
            // 我的合集
            UserItemBean set = new UserItemBean("我的合集", buildIntent(context, MySetActivity.class), R.drawable.lion_user_set, "30_我_我的合集", true, false, CommonPreferences.getInstance().isUserSetShowRedPoint());
            userItemBeans.add(set);
            // 我的视频
            UserItemBean video = new UserItemBean("我的视频", buildIntent(context, MyVideoActivity.class), R.drawable.lion_user_vedio, "30_我_我的视频", false);
            // Video is the one entry in this branch built with needLogin false given explicitly.
            userItemBeans.add(video);

            // 意见反馈
            UserItemBean feedback = new UserItemBean("意见反馈", buildIntent(context, FeedbackActivity.class), R.drawable.lion_user_feedback, "30_我_意见反馈");
            userItemBeans.add(feedback);
            // 关于虫虫
            UserItemBean about = new UserItemBean("关于虫虫", buildIntent(context, FeedbackActivity.class), R.drawable.lion_user_about, "30_我_关于虫虫");
            userItemBeans.add(about);

        }

        return userItemBeans;
    }

    /**
     * Returns an explicit Intent for the given activity class; the raw Class parameter lets any
     * class compile here.
     */
    public static Intent buildIntent(Context context, Class activityClass) {
        return new Intent(context, activityClass);
    }
}
