/*
 * Drives the Discover tab of MainActivity against MarketServer, whose JSON store the tests edit
 * under its lock before opening the screen. open() builds a fresh activity and waits until the
 * module list ends with its blank module and every row is laid out. rows() and titles() then read
 * each row's visible texts recursively for comparison. The tests cover module order, modules
 * dropped when their request fails, hot-activity targets, sharing, point exchange, the one-time
 * panel and logged click events. Network state, login and toasts are set or read through
 * Robolectric shadows and UserManager.
 */
package com.garnorio.market.discover;

import static com.garnorio.market.utils.startactivity.ModuleUtilsTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cocos.game.platform.UpdateCocosGameActivity;
import com.garnorio.core.reclyer.AbstractItemAdapter;
import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.TestUtils;
import com.garnorio.market.app.MainActivity;
import com.garnorio.market.app.community.CommunitySubjectDetailActivity;
import com.garnorio.market.app.user.LoginActivity;
import com.garnorio.market.bean.DiscoverModuleBean;
import com.garnorio.market.dialog.LoadingDialog;
import com.garnorio.market.network.config.ConfigLoadProtocol;
import com.garnorio.market.utils.user.UserManager;
import com.garnorio.market.widget.panel.DiscoverPanelLayout;
import com.yxxinglin.xzid152422.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.MarketServer;

/** The Discover tab of the home screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1600dp")
public class DiscoverFragmentTest {

    /**
     * Shared server from the test application; its store() is a JSON object that is read and
     * changed only while synchronized on it.
     */
    private final MarketServer server = TestMarketApplication.server();
    /**
     * Both are set by open(); list is the Discover fragment's RecyclerView.
     */
    private MainActivity activity;
    private RecyclerView list;

    @Test
    public void modulesLoadInOrder() throws Exception {
        // Waits for the config load first, so the answer module is part of the chain.
        configLoaded();
        synchronized (server.store()) {
            // nine plates, six of them game plates: eight come, game plates at odd places, the rest at the end
            for (int i = 1; i <= 5; i++) {
                server.store().getJSONArray("plates").put(new JSONObject().put("section_id", "9" + i)
                        .put("section_name", "G" + i).put("section_type", "game").put("parent_id", "0"));
            }
        }
        // The last expected row is the blank module, whose hidden views read as "".
        open();
        assertEquals(Arrays.asList("热门活动,查看全部活动,星际远征开服庆典,连续签到七天送积分",
                "每日一答,往期问答,去答题",
                "社区,查看全部版块,综合讨论,星际远征,游戏分类,G1,休闲小游戏,G2,G3,G4",
                "辅助工具,查看全部工具,积分任务,VIP俱乐部,达人榜单,代金劵商城,应用助手,游戏加速,录制视频,我的存档",
                "兑换商城,查看全部商品,手机支架,50积分,兑换,星际远征周边T恤,500积分,兑换",
                // four hottest games cut to three
                "好游分享,查看全部好游,星际远征,太空策略对战,分享,龙之传说BT版,满V开局,分享,方块消除,轻松休闲消除,分享",
                ""), rows());
    }

    @Test
    public void failedModulesAreLeftOut() throws Exception {
        // Answers every call with a 500 error, so the module that needs that call is left out.
        MarketServer.Handler fail = c -> {
            throw new MarketServer.Fail(500, "服务器错误");
        };
        server.on("v3.forum.sectionList", fail);
        server.on("v3.points.goodsList", fail);
        // a config without answer entrance
        configLoaded();
        // An empty answer URL drops 每日一答 from the list.
        ConfigLoadProtocol.setAnswerEntranceUrl(RuntimeEnvironment.getApplication(), "");
        open();
        assertEquals(Arrays.asList("热门活动", "辅助工具", "好游分享", ""), titles());
        // the first request fails with nothing shown: the local answer, tools and blank modules
        server.on("v3.activity.list", fail);
        // The answer URL is set back, so 每日一答 returns even though the first request now fails.
        ConfigLoadProtocol.setAnswerEntranceUrl(RuntimeEnvironment.getApplication(), server.baseUrl() + "/wap/answer");
        open();
        assertEquals(Arrays.asList("每日一答", "辅助工具", ""), titles());
    }

    /** A hot activity opens its target: a link in the browser, a forum subject's screen, the Cocos game's plug-in. */
    @Test
    public void hotActivitiesOpenTheirTargets() throws Exception {
        synchronized (server.store()) {
            JSONArray activities = server.store().getJSONArray("activities");
            // Keeps the store's second activity and adds one that points at forum subject 201,
            // with an empty cover.
            server.store().put("activities", new JSONArray().put(activities.get(1)).put(new JSONObject().put("title", "新人报到")
                    .put("cover", "").put("content_type", "forum_subject").put("object", "201")));
        }
        open();
        TestUtils.withText(list, "连续签到七天送积分").performClick();
        // The link activity starts an intent whose data is the sign-in page URL.
        assertEquals(server.baseUrl() + "/wap/activity/sign", shadowOf(activity).getNextStartedActivity().getDataString());
        TestUtils.withText(list, "新人报到").performClick();
        // opened() checks the started screen and its subject_id and subject_title extras.
        opened(activity, CommunitySubjectDetailActivity.class, null, "subject_id", "201", "subject_title", "新人报到");

        synchronized (server.store()) {
            server.store().put("activities", new JSONArray().put(new JSONObject().put("title", "星际小游戏")
                    .put("cover", "").put("content_type", "cocos_game").put("object", "")));
        }
        open();
        TestUtils.withText(list, "星际小游戏").performClick();
        // The Cocos launch starts later, so the test waits for it before reading it.
        assertTrue(TestUtils.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        ComponentName plugin = shadowOf(activity).getNextStartedActivity().getComponent();
        // Either UpdateCocosGameActivity or any activity in the com.cocos.sdk package is accepted.
        assertTrue(plugin.toString(), UpdateCocosGameActivity.class.getName().equals(plugin.getClassName())
                || "com.cocos.sdk".equals(plugin.getPackageName()));
    }

    @Test
    public void shareGame() throws Exception {
        open();
        // findViewById returns the first share button, which belongs to 星际远征.
        View share = list.findViewById(R.id.item_discover_game_share_button);
        share.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_more).performClick();
        // The more option starts a chooser, and the send intent is the one wrapped in its
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("星际远征", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the game title, a space, then the share URL with game id 101.
        assertEquals("星际远征 " + server.baseUrl() + "/share/game/101", send.getStringExtra(Intent.EXTRA_TEXT));

        share.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_qq).performClick();
        assertTrue(TestUtils.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
        // QQ's answer handed back to the tab
        ShadowToast.reset();
        // The toast was reset just before, so the wait below can pass only on a new 分享成功 raised by
        // this result with request code 10103.
        discover().onActivityResult(10103, Activity.RESULT_OK, new Intent());
        assertTrue(TestUtils.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void exchangePointsGood() throws Exception {
        open();
        View stand = list.findViewById(R.id.item_points_good_exchange);
        // Climbs from the first exchange button to the layout that holds both goods and takes the
        // second good's button.
        View shirt = ((ViewGroup) stand.getParent().getParent()).getChildAt(1).findViewById(R.id.item_points_good_exchange);
        // signed out: the login screen
        stand.performClick();
        // While signed out, the click shows 请先登录 and starts LoginActivity from the application
        // context, and no dialog appears.
        assertTrue(TestUtils.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        UserManager.getInstance().setUserId("1001");
        UserManager.getInstance().onLoginSuccess("token-1001");
        // no network: the loading dialog comes and goes with the failed request
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Removing the active network makes the exchange request fail; the original info is kept
        // so it can be restored.
        shadowOf(cm).setActiveNetworkInfo(null);
        stand.performClick();
        // Idling the main looper lets queued main-thread work run before the dialog's state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(cm).setActiveNetworkInfo(network);
        stand.performClick();
        // With the network back the exchange succeeds, and its loading dialog is closed
        // afterwards.
        assertTrue(TestUtils.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast())));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertFalse(loading.isShowing());
        // On the server, user 1001 is left with 70 points and good 701 with 4 in stock.
        assertEquals(70, row("users", "user_id", "1001").getInt("_points"));
        assertEquals(4, row("goods", "goods_id", "701").getInt("remain_count"));
        // 500 points: refused with the server's reason, nothing spent
        shirt.performClick();
        assertTrue(TestUtils.waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast())));
        // The refused exchange leaves both the points and good 702's stock as they were.
        assertEquals(70, row("users", "user_id", "1001").getInt("_points"));
        assertEquals(1, row("goods", "goods_id", "702").getInt("remain_count"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void panelShowsOnceAndClicksAreLogged() throws Exception {
        open();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The panel is added as the last child of the activity's content view.
        View panel = content.getChildAt(content.getChildCount() - 1);
        assertTrue(panel instanceof DiscoverPanelLayout);
        panel.performClick();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_pager);
        // Leaving the tab, coming back and idling must not add the panel again.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(content.getChildAt(content.getChildCount() - 1) instanceof DiscoverPanelLayout);

        discover().getView().findViewById(R.id.layout_actionbar_home_search_search).performClick();
        discover().getView().findViewById(R.id.layout_actionbar_home_search_download).performClick();
        StringBuilder log = new StringBuilder();
        // The messages logged under the tag "Logger" are joined so the two event names can be
        // searched for.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Logger")) {
            log.append(item.msg);
        }
        assertTrue(log.toString().contains("onEvent:30_发现_搜索"));
        assertTrue(log.toString().contains("onEvent:30_发现_下载"));
    }

    /** Opens the home screen and waits until the Discover tab's module chain ended with its blank module. */
    private void open() throws Exception {
        // Every call builds a new MainActivity, so whatever server state was set before the call
        // is what loads.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestUtils.waitFor(() -> {
            DiscoverFragment f = discover();
            // The fragment or its view may still be missing early on, which counts as not ready.
            list = f == null || f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.layout_recycleview);
            int n = list == null ? 0 : list.getAdapter().getItemCount();
            DiscoverModuleBean last = n == 0 ? null : (DiscoverModuleBean) ((AbstractItemAdapter) list.getAdapter()).getItem(n - 1);
            // Ready when the last item is the blank module (no title and not the answer module)
            // and every item has a child view, so rows() sees the whole list.
            return last != null && last.title == null && !last.isAnswer && list.getChildCount() == n;
        }));
    }

    /** The start-up config load (MarketApplication) has stored the seed's answer entrance URL. */
    private static void configLoaded() throws Exception {
        // Returns only once the stored answer URL is non-empty, and fails if waitFor gives up
        // first.
        assertTrue(TestUtils.waitFor(() -> !ConfigLoadProtocol.getAnswerEntranceUrl(RuntimeEnvironment.getApplication()).isEmpty()));
    }

    /**
     * Finds the DiscoverFragment among the activity's fragments, or null before it is attached.
     */
    private DiscoverFragment discover() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoverFragment) {
                return (DiscoverFragment) f;
            }
        }
        return null;
    }

    /** Each module row's visible texts. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Only children that are laid out are read; open() made their number equal to the item
        // count.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)));
        }
        return rows;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (String row : rows()) {
            // The title is the text before the first comma, and an empty row gives "".
            titles.add(row.split(",")[0]);
        }
        return titles;
    }

    /**
     * Joins the visible texts below v, depth first.
     */
    private static String text(View v) {
        // A hidden view and everything below it read as "".
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            // A comma goes only between two non-empty texts, so empty children add nothing.
            sb.append(sb.length() > 0 && !t.isEmpty() ? "," : "").append(t);
        }
        return sb.toString();
    }

    /**
     * First row of a store table whose key field equals value, read under the store lock, or null
     * if none matches.
     */
    private JSONObject row(String table, String key, String value) throws Exception {
        synchronized (server.store()) {
            JSONArray rows = server.store().getJSONArray(table);
            for (int i = 0; i < rows.length(); i++) {
                if (rows.getJSONObject(i).optString(key).equals(value)) {
                    return rows.getJSONObject(i);
                }
            }
        }
        return null;
    }
}
