/*
 * Checks two screens built on the title-bar base activity. The first has a text menu item that
 * opens a help web page and a home arrow that finishes it. The second overrides fragment setup and
 * status-bar colour and passes the size extra on to its fragment.
 */
package com.garnorio.market.app.base;

import static com.garnorio.market.utils.startactivity.ModuleUtilsTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.garnorio.market.app.WebViewActivity;
import com.garnorio.market.app.archive.ArchiveDetailActivity;
import com.garnorio.market.app.clear.UserClearDoneActivity;
import com.garnorio.market.network.UrlConstants;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.yxxinglin.xzid152422.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseTitleFragmentActivityTest {

    /**
     * Depth-first search from v for the first ActionbarMenuTextView. Returns null when the tree
     * has none.
     */
    private static ActionbarMenuTextView findMenu(View v) {
        if (v instanceof ActionbarMenuTextView) {
            return (ActionbarMenuTextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ActionbarMenuTextView found = findMenu(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The title bar shows the title and the text menu item; a tap reaches onMenuClick, which opens the help page. */
    @Test
    public void menuClickReachesOnMenuClick() throws Exception {
        ArchiveDetailActivity activity = Robolectric.buildActivity(ArchiveDetailActivity.class).setup().get();
        assertEquals(activity.getString(R.string.text_archive_detail), activity.getSupportActionBar().getTitle().toString());
        ActionbarMenuTextView item = findMenu(activity.getWindow().getDecorView());
        assertEquals(activity.getString(R.string.text_archive_help), item.getText().toString());
        assertEquals(R.id.action_menu_archive_help, item.getMenuItemId());
        item.performClick();
        // The tap is checked through ModuleUtilsTest.opened with WebViewActivity, the archive info
        // title, and the url extra set to the archive address.
        opened(activity, WebViewActivity.class, activity.getString(R.string.text_archive_info), "url", UrlConstants.getArchiveUrl());
        // 返回箭头关闭页面
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    /** initFragment and getStatusBarColor overridden: the clean-up screen hosts its fragment with the size it was given. */
    @Test
    public void clearDoneOpensWithTitleStatusBarAndFragment() {
        // The size goes in as a long extra under EXTRA_NAME_CLEAR_SIZE. The fragment must get the
        // same key and value in its arguments, so the value is passed on, not recomputed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserClearDoneActivity.class).putExtra("EXTRA_NAME_CLEAR_SIZE", 2048L);
        UserClearDoneActivity activity = Robolectric.buildActivity(UserClearDoneActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.text_user_clear_title), activity.getTitle().toString());
        // The override's colour is read back from the window, so it has to be applied there.
        assertEquals(Color.parseColor("#16a75a"), activity.getWindow().getStatusBarColor());
        // The fragment is looked up by the container id it was added to.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.layout_framelayout);
        assertEquals(2048L, fragment.getArguments().getLong("EXTRA_NAME_CLEAR_SIZE"));
    }
}
