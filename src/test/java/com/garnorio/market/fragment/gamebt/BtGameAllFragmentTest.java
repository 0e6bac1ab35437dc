/*
 * Drives the real MainActivity under Robolectric to check the BT tab. It clicks the third tab,
 * finds the BtGameAllFragment that tab attached and waits for its recycler list to fill from the
 * test server. It then checks the single listed title and the notice text. Clicking the notice
 * records an intent, and the test builds GameBtRebateActivity from that intent to see that its
 * game field still shows the prompt.
 */
package com.garnorio.market.fragment.gamebt;

import static com.garnorio.market.TestUtils.texts;
import static com.garnorio.market.TestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.market.app.MainActivity;
import com.garnorio.market.app.game.GameBtRebateActivity;
import com.yxxinglin.xzid152422.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BtGameAllFragmentTest {

    /** The BT tab lists the BT games under its notice; tapping the notice opens an empty rebate form. */
    @Test
    public void btTabListsBtGamesAndItsNoticeOpensTheRebateForm() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.main_tab_layout)).getChildAt(2).performClick();
        BtGameAllFragment bt = null;
        // The loop keeps the last BtGameAllFragment it finds; if the tab attached none, bt stays
        // null and the next line throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BtGameAllFragment) bt = (BtGameAllFragment) f;
        }
        RecyclerView list = (RecyclerView) bt.getView().findViewById(R.id.layout_recycleview);
        // waitFor polls until the list is filled from the server; without the wait, the title
        // check below would see an empty list.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 1));
        assertEquals(Collections.singletonList("龙之传说BT版"), texts(activity, bt.getView(), R.id.item_game_list_title));

        TextView notice = (TextView) bt.getView().findViewById(R.id.layout_notice_text);
        assertEquals("变态版游戏充值返利，点击申请", notice.getText().toString());
        notice.performClick();
        // Under Robolectric the click only records the intent, so the form is built by hand from
        // it on the lines below.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameBtRebateActivity.class.getName(), next.getComponent().getClassName());
        GameBtRebateActivity form = Robolectric.buildActivity(GameBtRebateActivity.class, next).setup().get();
        assertEquals("点击选择游戏", ((TextView) form.findViewById(R.id.fragment_game_bt_rebate_game_name)).getText().toString());
    }
}
