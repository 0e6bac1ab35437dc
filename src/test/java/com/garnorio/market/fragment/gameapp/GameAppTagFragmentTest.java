/*
 * Tests GameAppTagFragment against the server's default tags and games. It covers tab titles, lazy
 * loading per tab, row download buttons through to install, and the fail state when the server is
 * stopped. openGameTab builds MainActivity, taps the game tab and returns the GameAppTagFragment.
 * The helpers rows, labels and button read through both activity and tag, so each test must store
 * openGameTab's result in tag first. The download test holds the workers with a latch from
 * DownloadFlowTest so both games are seen mid-download. It then releases them and checks the
 * files, the install intents and the completion notification.
 */
package com.garnorio.market.fragment.gameapp;

import static com.garnorio.market.TestUtils.texts;
import static com.garnorio.market.TestUtils.waitFor;
import static com.garnorio.market.network.download.DownloadFlowTest.holdWorkers;
import static com.garnorio.market.network.download.DownloadFlowTest.runServiceIntents;
import static com.garnorio.market.network.download.DownloadFlowTest.served;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.app.MainActivity;
import com.garnorio.market.app.manage.AppDownloadActivity;
import com.garnorio.market.network.download.DownloadDataManager;
import com.garnorio.market.utils.g.DownloadNotificationManager;
import com.yxxinglin.xzid152422.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class GameAppTagFragmentTest {

    /**
     * openGameTab assigns this, and rows, labels and button need it to resolve texts.
     */
    private MainActivity activity;

    private GameAppTagFragment tag;

    private GameAppTagFragment openGameTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.main_tab_layout)).getChildAt(1).performClick();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GameAppTagFragment) return (GameAppTagFragment) f;
        }
        // Reached only when MainActivity holds no GameAppTagFragment, which fails the test.
        throw new AssertionError("no game-list tab");
    }

    private List<String> rows(int tab) {
        return texts(activity, tag.fragmentList.get(tab).getView(), R.id.item_game_list_title);
    }

    private boolean loaded(int tab) {
        View list = tag.fragmentList.get(tab).getView().findViewById(R.id.layout_recycleview);
        // The footer alone counts as one item, so a count of 1 means no game rows have arrived
        // yet.
        return ((RecyclerView) list).getAdapter().getItemCount() > 1;
    }

    /** 全部 plus one tab per stand-in tag; each tab loads its own tag's games when first shown. */
    @Test
    public void eachTagTabListsItsOwnGames() throws Exception {
        tag = openGameTab();
        ViewGroup tabs = (ViewGroup) tag.getView().findViewById(R.id.fragment_game_app_tab_scroll);
        assertTrue(waitFor(() -> tag.fragmentList.size() == 4 && loaded(0)));
        ViewGroup widget = (ViewGroup) tabs.getChildAt(0);
        String[] titles = new String[widget.getChildCount()];
        for (int i = 0; i < titles.length; i++) titles[i] = ((TextView) widget.getChildAt(i)).getText().toString();
        assertEquals(Arrays.asList("全部", "热门", "单机", "网游"), Arrays.asList(titles));
        assertEquals(Arrays.asList("赛车狂飙", "方块消除", "龙之传说BT版", "星际远征"), rows(0));
        // Tab 3 has never been shown, so its list still holds only the footer.
        assertTrue("lazy: not shown yet, not loaded", !loaded(3));

        // Expected rows for tabs 1 to 3, in tab order 热门, 单机, 网游.
        List<List<String>> expected = Arrays.asList(Arrays.asList("龙之传说BT版", "星际远征"),
                Arrays.asList("方块消除", "星际远征"), Arrays.asList("赛车狂飙", "龙之传说BT版"));
        for (int i = 1; i <= 3; i++) {
            widget.getChildAt(i).performClick();
            final int tab = i;
            assertTrue(waitFor(() -> loaded(tab)));
            assertEquals(expected.get(i - 1), rows(i));
            // A tap must also move the selection to the tapped entry.
            assertTrue(widget.getChildAt(i).isSelected());
        }
    }

    /** A row's button downloads its game (two at once), then installs it; a game without a download URL queues nothing. */
    @Test
    public void rowButtonsDownloadTwoGamesAtOnceThenInstall() throws Exception {
        tag = openGameTab();
        assertTrue(waitFor(() -> tag.fragmentList.size() == 4 && loaded(0)));
        // 赛车狂飙, 方块消除, 龙之传说BT版, 星际远征
        assertEquals(Arrays.asList("下载", "下载", "下载", "下载"), labels());

        // The latch keeps the download workers blocked, so both games stay in progress long enough
        // to show 暂停.
        CountDownLatch release = holdWorkers();
        try {
            button("星际远征").performClick();
            button("方块消除").performClick();
            // The two taps only queue service intents; running them here starts the downloads.
            runServiceIntents();
            assertTrue(waitFor(() -> Arrays.asList("下载", "暂停", "下载", "暂停").equals(labels())));
        } finally {
            // Released in finally, so the workers never stay blocked if an assertion above fails.
            release.countDown();
        }
        // 方块消除 and 星际远征 sit in rows 2 and 4, which is why those two labels change.
        assertTrue(waitFor(() -> Arrays.asList("下载", "安装", "下载", "安装").equals(labels())));
        Application app = RuntimeEnvironment.getApplication();
        for (String name : Arrays.asList("star", "blocks")) {
            // The saved file is looked up by the same URL the server serves under /files, and its
            // bytes must equal what was served.
            String path = DownloadDataManager.getDownloadFile(app, TestMarketApplication.server().baseUrl() + "/files/" + name + ".apk").filePath;
            assertArrayEquals(served(name + ".apk"), Files.readAllBytes(new File(path).toPath()));
            // The loop expects one package-archive install start per file, consumed in order:
            // star, then blocks.
            assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        }
        // 下载完成的通知打开下载管理
        Intent notice = shadowOf(shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(DownloadNotificationManager.getNotificationId(101)).contentIntent).getSavedIntent();
        // The completion notification found under getNotificationId(101) must open
        // AppDownloadActivity.
        assertEquals(AppDownloadActivity.class.getName(), notice.getComponent().getClassName());

        // 没有下载地址：什么也不排队
        button("赛车狂飙").performClick();
        // 赛车狂飙 has no download URL, so its tap must start no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    private List<String> labels() {
        return texts(activity, tag.fragmentList.get(0).getView(), R.id.item_game_list_download);
    }

    private View button(String title) {
        // The returned list is discarded; only the call itself is wanted before the rows are
        // searched.
        labels();
        ViewGroup rows = (ViewGroup) tag.fragmentList.get(0).getView().findViewById(R.id.layout_recycleview);
        // The loop has no bound: it ends on a matching title, or throws once getChildAt returns
        // null.
        for (int i = 0; ; i++) {
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.item_game_list_title)).getText().toString())) {
                return rows.getChildAt(i).findViewById(R.id.item_game_list_download);
            }
        }
    }

    /** No answer for the tag list: the tab shows its fail state and no tabs. */
    @Test
    public void tagListFailureShowsTheFailState() throws Exception {
        // The server is stopped before the tab opens, so the tag-list request gets no answer.
        TestMarketApplication.server().stop();
        tag = openGameTab();
        TextView state = (TextView) tag.getView().findViewById(R.id.layout_loading_state_text);
        assertTrue(waitFor(() -> "加载失败，点击重试".equals(state.getText().toString())));
        assertEquals(View.VISIBLE, ((View) state.getParent()).getVisibility());
        // A failed tag list creates no tab fragments.
        assertEquals(0, tag.fragmentList.size());
    }
}
