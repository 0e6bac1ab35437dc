/*
 * Starts MainActivity and taps each of its four tabs. For each tap it checks that the pager moves
 * to that page and that exactly one fragment is user-visible. That fragment must be the expected
 * class hosted in the pager, and only the tapped tab may be selected.
 */
package com.garnorio.market.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.garnorio.market.discover.DiscoverFragment;
import com.garnorio.market.fragment.gameapp.GameAppTagFragment;
import com.garnorio.market.fragment.gamebt.BtGameAllFragment;
import com.garnorio.market.fragment.user.UserFragment;
import com.yxxinglin.xzid152422.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The home screen hosts the four tabs; a tap on a tab shows that tab's fragment. */
    @Test
    public void tabsShowTheirFragments() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.main_tab_layout);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_pager);
        Class<?>[] expected = {DiscoverFragment.class, GameAppTagFragment.class, BtGameAllFragment.class, UserFragment.class};
        assertEquals(expected.length, tabs.getChildCount());
        // Going from the last tab back to the first makes every tap, including the one on tab 0, a
        // change away from the page shown before it.
        for (int i = expected.length - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            // Runs the work the click queued, so the page change and fragment visibility are up to
            // date.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            Fragment shown = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f.getUserVisibleHint()) {
                    // A second user-visible fragment fails here.
                    assertEquals(null, shown);
                    shown = f;
                }
            }
            assertNotNull(shown);
            assertEquals(expected[i], shown.getClass());
            // The fragment's view must be a direct child of the pager.
            assertEquals(pager, shown.getView().getParent());
            for (int t = 0; t < tabs.getChildCount(); t++) {
                assertEquals(t == i, tabs.getChildAt(t).isSelected());
            }
        }
    }
}
