/*
 * Signs user 1001 in, opens the discover page of MainActivity, taps its 我的存档 entry and checks the
 * MyArchiveGameActivity that opens. The steps must run in this order. The first row tap happens
 * with no archive visit recorded, so it opens the help WebViewActivity and shows a toast. Only the
 * second tap starts ArchiveDetailActivity. That detail intent is then used to build the detail
 * screen, and the test waits for its archive list to fill.
 */
package com.garnorio.market.discover.archive;

import static com.garnorio.market.TestUtils.signIn;
import static com.garnorio.market.TestUtils.waitFor;
import static com.garnorio.market.TestUtils.withText;
import static com.garnorio.market.utils.startactivity.ModuleUtilsTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.market.app.MainActivity;
import com.garnorio.market.app.WebViewActivity;
import com.garnorio.market.app.archive.ArchiveDetailActivity;
import com.garnorio.market.app.archive.MyArchiveGameActivity;
import com.garnorio.market.network.UrlConstants;
import com.yxxinglin.xzid152422.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1600dp")
public class MyArchiveGameFragmentTest {

    /** Discover's 我的存档: the archive games, the help menu, and a game's archives behind the help page on the first visit only. */
    @Test
    public void listsArchiveGamesAndOpensHelpOnce() throws Exception {
        signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View discover = main.findViewById(R.id.main_pager);
        // The test waits for the entry because the click on the next line needs a non-null view,
        // and the entry only exists once the discover page has drawn it.
        assertTrue(waitFor(() -> withText(discover, "我的存档") != null));
        withText(discover, "我的存档").performClick();
        MyArchiveGameActivity activity = (MyArchiveGameActivity) opened(main, MyArchiveGameActivity.class, "我的存档");
        RecyclerView list = activity.findViewById(R.id.layout_recycleview);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("星际远征", ((TextView) list.getChildAt(0).findViewById(R.id.item_game_list_title)).getText().toString());
        assertEquals("支持存档", ((TextView) list.getChildAt(0).findViewById(R.id.item_game_list_summary)).getText().toString());

        // The help item is an action view, so the click goes to that view's own listener rather
        // than through onOptionsItemSelected.
        shadowOf(activity).getOptionsMenu().findItem(R.id.action_menu_archive_help).getActionView().performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only the
        // activity started after the previous read.
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(UrlConstants.getArchiveUrl(), help.getStringExtra("url"));

        // On the first visit the row does not open the game's archives: it opens a WebViewActivity
        // with type ARCHIVE and shows the first-use toast.
        list.getChildAt(0).performClick();
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("ARCHIVE", first.getStringExtra("type"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("第一次使用存档，请先阅读存档说明", ShadowToast.getTextOfLatestToast());

        // The same row now leads to the detail, which shows that the first tap recorded the visit.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArchiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(951, detail.getIntExtra("id", 0));
        assertEquals("com.example.star", detail.getStringExtra("package"));
        // The detail intent is reused so the built activity gets the same id 951 and package
        // extras that the list passed.
        LinearLayout archives = Robolectric.buildActivity(ArchiveDetailActivity.class, detail).setup().get().findViewById(R.id.archive_detail_list);
        assertTrue(waitFor(() -> archives.getChildCount() > 0));
    }
}
