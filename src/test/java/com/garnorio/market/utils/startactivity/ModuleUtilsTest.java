/*
 * Verifies every activity launcher helper in ModuleUtils, FindModuleUtils, ArchiveModuleUtils,
 * HomeModuleUtils and GameModuleUtils, and in the gift, set, settings and user helpers. Each case
 * calls a helper and then has opened take the next intent the application shadow recorded. opened
 * checks its component, extras and NEW_TASK flag, then builds the target screen from that intent
 * to check its title. getNextStartedActivity removes the intent it returns, so cases inside a test
 * are strictly ordered. A helper that starts no activity, or starts two, shifts every later check
 * in that test.
 */
package com.garnorio.market.utils.startactivity;

import static com.garnorio.market.utils.startactivity.ArchiveModuleUtils.*;
import static com.garnorio.market.utils.startactivity.FindModuleUtils.*;
import static com.garnorio.market.utils.startactivity.GameModuleUtils.*;
import static com.garnorio.market.utils.startactivity.HomeModuleUtils.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.garnorio.market.app.TitleFragmentActivity;
import com.garnorio.market.app.WebViewActivity;
import com.garnorio.market.app.ad.AmapWebViewActivity;
import com.garnorio.market.app.archive.*;
import com.garnorio.market.app.community.CommunitySubjectDetailActivity;
import com.garnorio.market.app.find.*;
import com.garnorio.market.app.game.*;
import com.garnorio.market.app.gift.GiftDetailActivity;
import com.garnorio.market.app.set.SetDetailActivity;
import com.garnorio.market.app.settings.*;
import com.garnorio.market.app.user.LoginActivity;
import com.garnorio.market.bean.find.EntityGoodExchangeBean;
import com.garnorio.market.discover.find.*;
import com.garnorio.market.network.UrlConstants;
import com.yxxinglin.xzid152422.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Each launcher class, a case per method: the declared target with the caller's extras, started from that intent. */
@RunWith(RobolectricTestRunner.class)
public class ModuleUtilsTest {

    /**
     * The launching screen shared by the cases. It is an Activity, so helpers called with it must
     * not add NEW_TASK.
     */
    private Activity from;

    @Before
    public void setUp() {
        // Rebuilt before every test; setup() runs create, start and resume, giving helpers a fully
        // started Activity context.
        from = Robolectric.buildActivity(TitleFragmentActivity.class).setup().get();
    }

    /**
     * The last started intent: its target (declared), extras (key, value pairs) and NEW_TASK when ctx
     * is no Activity; then the screen starts from it under the given title (null: not checked).
     */
    public static Activity opened(Context ctx, Class<? extends Activity> cls, String title, Object... extras) throws Exception {
        // Read from the application's shadow for every case, whether the helper was given from or
        // the application context.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Throws when the component is not declared in the manifest, so a launcher that points at
        // an unregistered activity fails at this line.
        ctx.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        // extras holds flat key, value pairs: index i is the key and i + 1 the expected value. The
        // comparison uses equals, so an Integer 101 would not match a String "101", and each
        // extra's type is checked along with its value.
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], intent.getExtras().get((String) extras[i]));
        }
        // The flag must be set exactly when ctx is not an Activity. For example, calls made with
        // app expect NEW_TASK, and calls made with from expect it absent.
        assertEquals(!(ctx instanceof Activity), (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // setup() runs the target through create to resume with this very intent, so the title
        // read below is whatever the screen derived from these extras.
        Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
        if (title != null) {
            assertEquals(title, screen.getTitle().toString());
        }
        return screen;
    }

    /**
     * Only for helpers that take from as their context, because opened compares the NEW_TASK flag
     * against from.
     */
    private Activity open(Runnable start, Class<? extends Activity> cls, String title, Object... extras) throws Exception {
        start.run();
        return opened(from, cls, title, extras);
    }

    private String s(int id) {
        return from.getString(id);
    }

    @Test
    public void moduleUtils() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Started from the application context, so opened expects NEW_TASK on this intent.
        ModuleUtils.startActivity(app, GameTradeActivity.class);
        opened(app, GameTradeActivity.class, s(R.string.title_game_trade));
        // A ready-made explicit intent passes through with its extras; here the title extra ends
        // up as the screen title.
        ModuleUtils.startActivity(from, new Intent(from, AuthActivity.class).putExtra("title", "认证"));
        opened(from, AuthActivity.class, "认证");
        // startTitleActivity hosts the fragment class in TitleFragmentActivity. The extras of the
        // intent passed in must reach that fragment's arguments, which are looked up in
        // R.id.layout_framelayout.
        ModuleUtils.startTitleActivity(app, GoodsDetailFragment.class, new Intent().putExtra("goods_id", "g1"));
        TitleFragmentActivity screen = (TitleFragmentActivity) opened(app, TitleFragmentActivity.class, s(R.string.title_goods_detail));
        assertEquals("g1", screen.getSupportFragmentManager().findFragmentById(R.id.layout_framelayout).getArguments().getString("goods_id"));
    }

    @Test
    public void findModuleUtils() throws Exception {
        // The fragment extra carries the class name of the fragment that TitleFragmentActivity
        // hosts.
        open(() -> startPointsTaskActivity(from), TitleFragmentActivity.class, s(R.string.title_points_task), "fragment", PointsTaskFragment.class.getName());
        open(() -> startPastAnswerActivity(from), TitleFragmentActivity.class, null, "fragment", PastAnswerFragment.class.getName());
        open(() -> startGoodsDetailActivity(from, "g2"), TitleFragmentActivity.class, s(R.string.title_goods_detail), "goods_id", "g2");
        // One bean is built from JSON and then expected back, by equals, under the good key for
        // both the exchange screen and the VIP take-detail screen.
        EntityGoodExchangeBean good = new EntityGoodExchangeBean(new JSONObject("{\"goods_id\":\"7\",\"goods_name\":\"T恤\"}"));
        open(() -> startGoodExchangeActivity(from, good), GoodExchangeActivity.class, s(R.string.title_good_exchange), "good", good);
        open(() -> startVIPAmbitusTakeDetailActivity(from, good), VIPGiftTakeDetailActivity.class, null, "good", good);
        open(() -> startPointShopActivity(from), PointShopActivity.class, s(R.string.title_point_shop));
        open(() -> startVIPActivity(from), VIPActivity.class, null);
        open(() -> startVIPIntroActivity(from), VIPIntroActivity.class, null);
        open(() -> startVIPCoustomServiceActivity(from), VIPCustomServiceActivity.class, null);
        open(() -> startVIPPointShopActivity(from), VIPGiftActivity.class, null);
        open(() -> startVIPAmbitusTakeNotesActivity(from), VIPGiftTakeNotesActivity.class, null);
        open(() -> startRankingActivity(from), RankListActivity.class, null);
        open(() -> startAuthActivity(from), AuthActivity.class, null);
        open(() -> startTradeActivity(from), GameTradeActivity.class, null);
        open(() -> startSpeedUpActivity(from), SpeedUpActivity.class, null);
        open(() -> startVideoRecordActivity(from), VideoRecordActivity.class, null);
        open(() -> startVideoRecordNoticeActivity(from), VideoRecordNoticeActivity.class, null);
        open(() -> startGameShareActivity(from), GameShareActivity.class, null);
        // The subject title becomes the screen title, and the id travels as subject_id.
        open(() -> startCommunitySubjectDetailActivity(from, "新版本讨论", "s1"), CommunitySubjectDetailActivity.class, "新版本讨论", "subject_id", "s1");
        // The expected URL is taken from UrlConstants.getHelperListUrl() rather than a literal.
        open(() -> startAppHelperActivity(from), AppHelperActivity.class, s(R.string.text_characteristic_title_app_help), "url", UrlConstants.getHelperListUrl());
        open(() -> startAppHelperDetailActivity(from, "助手", "http://h/1", "http://h/i.png", "5", "星际远征"), AppHelperDetailActivity.class, "助手", "url", "http://h/1", "icon", "http://h/i.png", "id", "5", "appTitle", "星际远征");
        // 活动动作：话题、站内链接、站外链接
        open(() -> startActivityAction(from, "话题", "s2", "forum_subject"), CommunitySubjectDetailActivity.class, "话题", "subject_id", "s2");
        // A link ending in #ccplay_client_link_in stays in the app: WebViewActivity opens with the
        // link as its url extra.
        open(() -> startActivityAction(from, "活动", "http://a/1#ccplay_client_link_in", "link"), WebViewActivity.class, "活动", "url", "http://a/1#ccplay_client_link_in");
        // Without that suffix, the started intent is read directly and only its data string is
        // checked, since opened would demand a declared target component.
        FindModuleUtils.startActivityAction(from, "活动", "http://a/2", "link");
        assertEquals("http://a/2", shadowOf(from).getNextStartedActivity().getDataString());
    }

    @Test
    public void archiveModuleUtils() throws Exception {
        // 第一次先看存档说明，看完进入存档详情；以后直接进入存档详情
        ArchiveModuleUtils.startArchiveDetailActivity(from, 101, "com.example.star");
        // Runs pending main-looper work so the toast is recorded before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(s(R.string.toast_archive_first_in), ShadowToast.getTextOfLatestToast());
        // First call: the info page opens first. It carries the archive URL and type ARCHIVE, plus
        // the id and package that are later handed on to the detail screen.
        Activity help = opened(from, WebViewActivity.class, s(R.string.text_archive_info),
                "url", UrlConstants.getArchiveUrl(), "type", "ARCHIVE", "id", 101, "package", "com.example.star");
        // Finishing the info page leads to the detail screen. opened is given help because that
        // start comes from an Activity, so no NEW_TASK is expected.
        help.finish();
        opened(help, ArchiveDetailActivity.class, s(R.string.text_archive_detail), "id", 101, "package", "com.example.star");
        // A later call, even with a different id and package, skips the info page and goes
        // straight to the detail screen.
        open(() -> startArchiveDetailActivity(from, 102, "com.example.two"), ArchiveDetailActivity.class, s(R.string.text_archive_detail), "id", 102, "package", "com.example.two");
        open(() -> startMyArchiveGameActivity(from), MyArchiveGameActivity.class, s(R.string.text_my_archive));
    }

    @Test
    public void homeModuleUtils() throws Exception {
        HomeModuleUtils.startWebViewActivity(from, "公告", "http://a/notice");
        Activity web = opened(from, WebViewActivity.class, "公告", "url", "http://a/notice");
        // Besides carrying the url extra, the WebView in R.id.layout_webview must actually have
        // loaded that URL.
        assertEquals("http://a/notice", shadowOf((WebView) web.findViewById(R.id.layout_webview)).getLastLoadedUrl());
        open(() -> startAmapWebViewActivity(from, "广告", "http://a/ad"), AmapWebViewActivity.class, "广告", "url", "http://a/ad");
        open(() -> startCategoryActivity(from, "策略", "1", "category"), CategoryActivity.class, "策略", "id", "1", "type", "category");
        open(() -> startGameTopicDetailActivity(from, "7", "暑期专题"), GameTopicDetailActivity.class, "暑期专题", "id", "7");
    }

    @Test
    public void gameModuleUtils() throws Exception {
        // user_id_shown is compared as the Integer 1, while game_id stays the String "101"; each
        // extra must keep its own type.
        open(() -> startGameBtRebateActivity(from, "星际远征", "101", 1), GameBtRebateActivity.class, s(R.string.title_game_bt_rebate), "game_name", "星际远征", "game_id", "101", "user_id_shown", 1);
        open(() -> startGameBtRebateSearchActivity(from), GameBtRebateSearchActivity.class, s(R.string.title_game_bt_rebate_search));
        open(() -> startGameDetailActivity(from, "星际远征", "101"), GameDetailActivity.class, "星际远征", "app_id", "101");
        open(() -> startGameTopicAuthorActivity(from), GameTopicAuthorActivity.class, null);
        open(() -> startPointTaskListActivity(from, "赚积分", "new"), PointTaskListActivity.class, "赚积分", "type", "new");
    }

    @Test
    public void giftSetSettingsAndUserModuleUtils() throws Exception {
        open(() -> GiftModuleUtils.startGiftDetailActivity(from, "9"), GiftDetailActivity.class, s(R.string.title_gift_detail), "id", "9");
        // The set id is the int 3, whereas the gift id above is the string "9".
        open(() -> SetModuleUtils.startSetDetailActivity(from, 3, "必玩合集"), SetDetailActivity.class, "必玩合集", "id", 3);
        open(() -> SettingsModuleUtils.startAppNoticeAutoInstallActivity(from), AppNoticeAutoInstallActivity.class, s(R.string.title_auto_install));
        // 登录检查从Application发起
        Context app = RuntimeEnvironment.getApplication();
        // Started from the application context, so the login intent must carry NEW_TASK along with
        // source and finish_after_back.
        UserModuleUtils.startLoginActivity(app, "praise", true);
        opened(app, LoginActivity.class, s(R.string.title_login), "source", "praise", "finish_after_back", true);
    }
}
