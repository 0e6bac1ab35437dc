/*
 * Tests the tab-over-pager base through GameAppTagFragment, the home screen's game tab. The server
 * answers v3.tag.list with a copy of the store's tags. The test waits until fragmentList holds one
 * page per tag plus 全部, and checks that the pager, the tab strip and the titles agree. It then
 * changes page once by a tab click and once through the pager. After each change, only the current
 * tab may be selected and only its fragment may report itself visible.
 */
package com.garnorio.market.fragment.gameapp;

import static com.garnorio.market.TestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.app.MainActivity;
import com.garnorio.market.fragment.base.BaseLoadingFragment;
import com.yxxinglin.xzid152422.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tabs over a pager, through the home screen's game tab (its tags come from the stand-in's store). */
@RunWith(RobolectricTestRunner.class)
public class BaseGameAppTabFragmentTest {

    @Test
    public void tabsOverPager() throws Exception {
        JSONObject store = TestMarketApplication.server().store();
        // the tags as the store holds them
        TestMarketApplication.server().on("v3.tag.list", c -> {
            synchronized (store) {
                // The answer is copied under the store's lock via toString, so later edits to the
                // store never change an answer already sent.
                return new JSONArray(store.getJSONArray("tags").toString());
            }
        });
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.main_tab_layout)).getChildAt(1).performClick();
        // Index 1 depends on the order in which MainActivity adds its fragments.
        final GameAppTagFragment tabs = (GameAppTagFragment) activity.getSupportFragmentManager().getFragments().get(1);
        // One extra for 全部, which comes before the tags.
        int count = store.getJSONArray("tags").length() + 1;
        assertTrue(waitFor(() -> tabs.fragmentList.size() == count));
        assertEquals(count, tabs.viewPager.getAdapter().getCount());
        assertEquals(count, tabs.tabWidget.getChildCount());
        assertEquals("全部", ((TextView) tabs.tabWidget.getChildAt(0)).getText().toString());
        assertEquals(store.getJSONArray("tags").getJSONObject(0).getString("name"), ((TextView) tabs.tabWidget.getChildAt(1)).getText().toString());
        // 点击选项卡切换页面，滑动页面切换选项卡；只有当前页面可见
        for (int page : new int[]{2, 1}) {
            if (page == 2) {
                tabs.tabWidget.getChildAt(page).performClick();
            } else {
                tabs.viewPager.setCurrentItem(page);
            }
            // Idling runs the page-change callbacks before the selection and visibility checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, tabs.viewPager.getCurrentItem());
            for (int i = 0; i < count; i++) {
                assertEquals(i == page, tabs.tabWidget.getChildAt(i).isSelected());
                // Every page must be a BaseLoadingFragment, because this cast is applied to all of
                // them.
                assertEquals(i == page, ((BaseLoadingFragment) tabs.fragmentList.get(i)).isPageVisible());
            }
        }
    }
}
