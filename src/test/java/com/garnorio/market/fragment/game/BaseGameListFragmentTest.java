/*
 * Checks a paged list inside one tag tab. It adds ten games tagged 2 to the store, opens the game
 * tab of MainActivity and picks the third entry of the tab strip. It then treats the visible child
 * fragment as the BaseGameListFragment. The test checks a first page of 10 rows plus a footer,
 * then a footer tap that loads the rest. Finally the 最热 and 最新 filters must each reload page 1,
 * set their event keys and change the order.
 */
package com.garnorio.market.fragment.game;

import static com.garnorio.market.TestUtils.texts;
import static com.garnorio.market.TestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.app.MainActivity;
import com.garnorio.market.fragment.gameapp.GameAppTagFragment;
import com.yxxinglin.xzid152422.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseGameListFragmentTest {

    /** A tag's tab: 10 games a page, the next page when the list reaches its end; 最热 and 最新 reload page 1 in that order with their keys. */
    @Test
    public void pagedListLoadsMoreAtTheEndAndSorts() throws Exception {
        JSONObject store = TestMarketApplication.server().store();
        synchronized (store) {
            // Each added game gets tag 2, a release time one millisecond older per index and
            // hotRate 90 minus index, so 单机1 is newest and hottest of them: 89 against 88 for 单机2.
            for (int i = 1; i <= 10; i++) {
                store.getJSONArray("apps").put(new JSONObject().put("app_id", 200 + i).put("title", "单机" + i)
                        .put("_tags", new JSONArray().put(2)).put("released_datetime", 1600000000000L - i).put("hotRate", 90 - i));
            }
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.main_tab_layout)).getChildAt(1).performClick();
        GameAppTagFragment tag = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GameAppTagFragment) tag = (GameAppTagFragment) f;
        }
        ViewGroup tabs = (ViewGroup) tag.getView().findViewById(R.id.fragment_game_app_tab_scroll);
        // Four entries: 全部 first, then the store's three tags.
        assertTrue(waitFor(() -> ((ViewGroup) tabs.getChildAt(0)).getChildCount() == 4));
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        BaseGameListFragment list = null;
        for (Fragment f : tag.getChildFragmentManager().getFragments()) {
            // Only the shown child fragment has its user-visible hint set, so the loop keeps that
            // one.
            if (f.getUserVisibleHint()) list = (BaseGameListFragment) f;
        }
        final BaseGameListFragment page = list;
        RecyclerView recycler = (RecyclerView) page.getView().findViewById(R.id.layout_recycleview);
        // 11 items are 10 rows plus the footer.
        assertTrue(waitFor(() -> recycler.getAdapter().getItemCount() == 11));
        assertEquals(Arrays.asList("方块消除", "星际远征", "单机1"), texts(activity, page.getView(), R.id.item_game_list_title).subList(0, 3));

        // the list's end: its footer offers the next page
        TextView footer = (TextView) page.getView().findViewById(R.id.layout_footerview);
        assertEquals("点击加载更多", footer.getText().toString());
        footer.performClick();
        // 13 items are the 12 games with tag 2 (two already stored plus the ten added) and the
        // footer.
        assertTrue(waitFor(() -> recycler.getAdapter().getItemCount() == 13));
        // Scrolling to the last item brings the 单机10 row into view before the titles are read.
        recycler.scrollToPosition(12);
        assertTrue(texts(activity, page.getView(), R.id.item_game_list_title).contains("单机10"));
        assertEquals(View.GONE, footer.getVisibility());

        TextView hot = (TextView) page.getView().findViewById(R.id.layout_filterview_item_2);
        assertEquals("最热", hot.getText().toString());
        hot.performClick();
        // The event keys change inside the click, before the reload answers, so they are checked
        // before waiting.
        assertEquals("单机_热门_列表", page.listEventKey);
        assertEquals("单机_热门_列表_下载", page.downloadEventKey);
        assertTrue(waitFor(() -> recycler.getAdapter().getItemCount() == 11));
        // Under 最热, 星际远征 moves ahead of the added games, and those follow by falling hotRate.
        assertEquals(Arrays.asList("星际远征", "单机1", "单机2"), texts(activity, page.getView(), R.id.item_game_list_title).subList(0, 3));

        page.getView().findViewById(R.id.layout_filterview_item_1).performClick();
        assertEquals("单机_最新_列表", page.listEventKey);
        assertEquals("单机_最新_列表_下载", page.downloadEventKey);
        assertTrue(waitFor(() -> recycler.getAdapter().getItemCount() == 11));
        // 最新 brings back the release-time order seen on first load.
        assertEquals(Arrays.asList("方块消除", "星际远征", "单机1"), texts(activity, page.getView(), R.id.item_game_list_title).subList(0, 3));
    }
}
