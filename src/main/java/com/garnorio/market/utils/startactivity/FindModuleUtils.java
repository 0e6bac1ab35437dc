/*
 * Launches the discover section's screens. Each static method builds what its target needs, often
 * an Intent carrying string or bean extras. It then hands that to startActivity or
 * startTitleActivity, both inherited from ModuleUtils; startTitleActivity receives a Fragment
 * class instead of an activity. Several entry points first record a named StatisticsHelper event,
 * so the event is sent before the launch call runs. startActivityAction routes a generic action
 * string either to the subject detail screen or to one of two link handlers.
 */
package com.garnorio.market.utils.startactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garnorio.market.app.community.CommunitySubjectDetailActivity;
import com.garnorio.market.app.find.AppHelperActivity;
import com.garnorio.market.app.find.AppHelperDetailActivity;
import com.garnorio.market.app.find.AuthActivity;
import com.garnorio.market.app.find.GameShareActivity;
import com.garnorio.market.app.find.GoodExchangeActivity;
import com.garnorio.market.app.find.PointShopActivity;
import com.garnorio.market.app.find.RankListActivity;
import com.garnorio.market.app.find.VIPActivity;
import com.garnorio.market.app.find.VIPCustomServiceActivity;
import com.garnorio.market.app.find.VIPGiftActivity;
import com.garnorio.market.app.find.VIPGiftTakeDetailActivity;
import com.garnorio.market.app.find.VIPGiftTakeNotesActivity;
import com.garnorio.market.app.find.VIPIntroActivity;
import com.garnorio.market.app.find.VideoRecordActivity;
import com.garnorio.market.app.find.VideoRecordNoticeActivity;
import com.garnorio.market.app.game.GameTradeActivity;
import com.garnorio.market.app.settings.SpeedUpActivity;
import com.garnorio.market.bean.find.EntityGoodExchangeBean;
import com.garnorio.market.discover.find.GoodsDetailFragment;
import com.garnorio.market.discover.find.PastAnswerFragment;
import com.garnorio.market.discover.find.PointsTaskFragment;
import com.garnorio.market.network.UrlConstants;
import com.garnorio.market.utils.i.ActivityLauncher;
import com.garnorio.market.utils.statistics.StatisticsHelper;
import com.garnorio.util.ToastUtils;
import com.yxxinglin.xzid152422.R;

/* @Description 发现页面启动工具类 */
public class FindModuleUtils extends ModuleUtils {

    /**
     * 启动积分任务页面
     */
    public static void startPointsTaskActivity(Context context) {
        StatisticsHelper.onEvent("30_发现_积分任务");
        // Passes a fragment class, not an activity, to startTitleActivity; no extras are needed.
        startTitleActivity(context, PointsTaskFragment.class);
    }

    /**
     * 启动积分商城
     */
    public static void startPointShopActivity(Context context) {
        StatisticsHelper.onEvent("30_发现_积分商城");
        startActivity(context, PointShopActivity.class);
    }

    /**
     * 启动积分商城——商品详情
     *
     * @param context
     * @param goodsId 商品ID
     */
    public static void startGoodsDetailActivity(Context context, String goodsId) {
        StatisticsHelper.onEvent("30_积分商城_商品详情");
        // The Intent has no component. It only carries goods_id, which startTitleActivity receives
        // together with the fragment class.
        Intent intent = new Intent();
        intent.putExtra("goods_id", goodsId);
        startTitleActivity(context, GoodsDetailFragment.class, intent);
    }

    /**
     * 启动积分兑换页面
     *
     * @param context 上下文
     * @param bean    礼品数据
     */
    public static void startGoodExchangeActivity(Context context, EntityGoodExchangeBean bean) {
        StatisticsHelper.onEvent("30_积分商城_积分兑换页面");
        Intent intent = new Intent(context, GoodExchangeActivity.class);
        // The bean goes under the key good, the same key startVIPAmbitusTakeDetailActivity uses.
        intent.putExtra("good", bean);
        startActivity(context, intent);
    }

    /**
     * 启动vip俱乐部
     */
    public static void startVIPActivity(Context context) {
        StatisticsHelper.onEvent("30_发现_VIP俱乐部");
        startActivity(context, VIPActivity.class);
    }

    //==========VIP部分================

    /**
     * 启动VIP俱乐部介绍
     */
    public static void startVIPIntroActivity(Context context) {
        // None of the VIP screens from here to the notes page logs a statistics event, unlike the
        // entry points above.
        startActivity(context, VIPIntroActivity.class);
    }

    /**
     * 启动VIP客服
     */
    public static void startVIPCoustomServiceActivity(Context context) {
        startActivity(context, VIPCustomServiceActivity.class);
    }

    /**
     * 启动VIP礼品列表
     */
    public static void startVIPPointShopActivity(Context context) {
        startActivity(context, VIPGiftActivity.class);
    }

    /**
     * 启动VIP礼品的领取详情页面
     */
    public static void startVIPAmbitusTakeDetailActivity(Context context, EntityGoodExchangeBean good) {
        Intent intent = new Intent(context, VIPGiftTakeDetailActivity.class);
        intent.putExtra("good", good);
        startActivity(context, intent);
    }

    /**
     * 启动VIP礼品的领取记录
     */
    public static void startVIPAmbitusTakeNotesActivity(Context context) {
        startActivity(context, VIPGiftTakeNotesActivity.class);
    }

    /**
     * 启动达人榜
     */
    public static void startRankingActivity(Context context) {
        StatisticsHelper.onEvent("30_发现_达人榜单");
        startActivity(context, RankListActivity.class);
    }

    /**
     * 启动游戏认证页面
     *
     * @param context 上下文
     */
    public static void startAuthActivity(Context context) {
        startActivity(context, AuthActivity.class);
    }

    /**
     * 启动代金劵商城
     *
     * @param context 上下文
     */
    public static void startTradeActivity(Context context) {
        StatisticsHelper.onEvent("30_发现_代金劵商城");
        startActivity(context, GameTradeActivity.class);
    }


    /**
     * 启动话题详情页
     *
     * @param title     话题标题
     * @param subjectId 话题id
     */
    public static void startCommunitySubjectDetailActivity(Context context, String title, String subjectId) {
        Intent intent = new Intent(context, CommunitySubjectDetailActivity.class);
        // startActivityAction passes its data argument here as subjectId, so the parameter order
        // is title first, then id.
        intent.putExtra("subject_id", subjectId);
        intent.putExtra("subject_title", title);
        FindModuleUtils.startActivity(context, intent);
    }

    // 活动动作
    public static void startActivityAction(Context context, String title, String data, String action) {
        // action must be non-null, and a value other than forum_subject or link does nothing. For
        // example, action link with data containing the marker goes to
        // HomeModuleUtils.startWebViewActivity with the title. Any other link data goes to
        // ActivityLauncher.openUrl.
        if (action.equals("forum_subject")) {
            startCommunitySubjectDetailActivity(context, title, data);
        }else if (action.equals("link")) {
            // This is a plain substring test, so data must be non-null, and the marker may appear
            // anywhere in it.
            if (data.contains("#ccplay_client_link_in")) {
                HomeModuleUtils.startWebViewActivity(context, title, data);
            } else {
                ActivityLauncher.openUrl(context, data);
            }
        }
    }

    /**
     * 启动录制视频界面
     */
    public static void startVideoRecordActivity(Context context) {
        // LOLLIPOP is API 21. On older devices only a toast is shown and nothing is launched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(context, VideoRecordActivity.class);
            startActivity(context, intent);
        } else {
            ToastUtils.showToast(context, R.string.toast_record_limit);
        }
    }

    /**
     * 启动应用助手
     */
    public static void startAppHelperActivity(Context context) {
        Intent appHelperIntent = new Intent(context, AppHelperActivity.class);
        // The title is resolved from a string resource on each call and the url from UrlConstants;
        // both are passed as extras.
        appHelperIntent.putExtra("title", context.getResources().getString(R.string.text_characteristic_title_app_help));
        appHelperIntent.putExtra("url", UrlConstants.getHelperListUrl());
        startActivity(context, appHelperIntent);
    }

    /**
     * 启动加速页面
     */
    public static void startSpeedUpActivity(Context context) {
        startActivity(context, SpeedUpActivity.class);
    }

    /**
     * 启动应用助手详情
     */
    public static void startAppHelperDetailActivity(Context context, String title, String url, String icon, String id, String appTitle) {
        // All five values are passed through unchanged under their own keys, null values included.
        Intent intent = new Intent(context, AppHelperDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("icon", icon);
        intent.putExtra("id", id);
        intent.putExtra("appTitle", appTitle);
        startActivity(context, intent);
    }


    /**
     * 启动录屏功能介绍
     */
    public static void startVideoRecordNoticeActivity(Context context) {
        startActivity(context, VideoRecordNoticeActivity.class);
    }


    /**
     * 启动游戏分享
     */
    public static void startGameShareActivity(Context context) {
        // Like the other plain launchers, this attaches no extras and logs no event.
        startActivity(context, GameShareActivity.class);
    }

    /**
     * 启动往期问答
     */
    public static void startPastAnswerActivity(Context context) {
        // Same path as startPointsTaskActivity: the event is logged first, then the fragment class
        // goes through startTitleActivity.
        StatisticsHelper.onEvent("30_发现_每日一答_往期问答");
        FindModuleUtils.startTitleActivity(context, PastAnswerFragment.class);
    }
}
