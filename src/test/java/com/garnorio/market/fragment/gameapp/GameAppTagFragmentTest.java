package com.garnorio.market.fragment.gameapp;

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
import com.yxxinglin.xzid152422.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameAppTagFragmentTest {

    private MainActivity activity;

    private GameAppTagFragment tag;

    private GameAppTagFragment openGameTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.main_tab_layout)).getChildAt(1).performClick();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GameAppTagFragment) return (GameAppTagFragment) f;
        }
        throw new AssertionError("no game-list tab");
    }

    private List<String> rows(int tab) {
        return texts(activity, tag.fragmentList.get(tab).getView(), R.id.item_game_list_title);
    }

    private boolean loaded(int tab) {
        View list = tag.fragmentList.get(tab).getView().findViewById(R.id.layout_recycleview);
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
        assertTrue("lazy: not shown yet, not loaded", !loaded(3));

        List<List<String>> expected = Arrays.asList(Arrays.asList("龙之传说BT版", "星际远征"),
                Arrays.asList("方块消除", "星际远征"), Arrays.asList("赛车狂飙", "龙之传说BT版"));
        for (int i = 1; i <= 3; i++) {
            widget.getChildAt(i).performClick();
            final int tab = i;
            assertTrue(waitFor(() -> loaded(tab)));
            assertEquals(expected.get(i - 1), rows(i));
            assertTrue(widget.getChildAt(i).isSelected());
        }
    }

    /** No answer for the tag list: the tab shows its fail state and no tabs. */
    @Test
    public void tagListFailureShowsTheFailState() throws Exception {
        TestMarketApplication.server().stop();
        tag = openGameTab();
        TextView state = (TextView) tag.getView().findViewById(R.id.layout_loading_state_text);
        assertTrue(waitFor(() -> "加载失败，点击重试".equals(state.getText().toString())));
        assertEquals(View.VISIBLE, ((View) state.getParent()).getVisibility());
        assertEquals(0, tag.fragmentList.size());
    }
}
