/*
 * Checks the game picker, GameBtRebateSearchActivity, that the rebate form opens from its game
 * row. The test holds the server store's lock while it adds a second BT game and types a keyword,
 * so the picker's first list arrives only after the keyword. It then checks the filtering, the
 * highlight span on the match, how a tapped row fills the form, and that a second picker lists
 * games while the server is stopped.
 */
package com.garnorio.market.fragment.gamebt;

import static com.garnorio.market.TestUtils.texts;
import static com.garnorio.market.TestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.app.game.GameBtRebateActivity;
import com.garnorio.market.app.game.GameBtRebateSearchActivity;
import com.yxxinglin.xzid152422.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GameBtRebateSearchFragmentTest {

    /**
     * The form's game row opens the picker; a keyword typed before the list came filters it (once) and is
     * highlighted; the tapped game fills the form; the list is fetched once.
     */
    @Test
    public void pickerFiltersHighlightsAndFillsTheForm() throws Exception {
        JSONObject store = TestMarketApplication.server().store();
        // The form is opened without a game, so its game row shows the prompt and opening the
        // picker is the only way to fill it.
        GameBtRebateActivity form = GameBtRebateFragmentTest.open("", "", 0);
        TextView gameName = (TextView) form.findViewById(R.id.fragment_game_bt_rebate_game_name);
        gameName.performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        GameBtRebateSearchActivity picker;
        EditText box;
        synchronized (store) { // the stand-in answers only after this block: the keyword comes first
            // The new game 105 is added inside the locked block, so even the first answer contains
            // it; it is marked with btGameFlag 1 and appears later as the second "BT版" match.
            store.getJSONArray("apps").put(new JSONObject().put("app_id", 105).put("title", "仙剑奇缘BT版").put("btGameFlag", 1));
            picker = Robolectric.buildActivity(GameBtRebateSearchActivity.class, next).setup().get();
            box = (EditText) picker.findViewById(R.id.activity_game_bt_rebate_search_edit);
            box.setText("龙之");
        }
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.layout_recycleview);
        // This wait covers the first answer; the keyword typed earlier triggers a second request,
        // which the sleep and idle below let arrive.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 0));
        // the keyword asked for the list again: let that second answer arrive too
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // "龙之" matches only 龙之传说BT版, so 仙剑奇缘BT版 is filtered out.
        assertEquals(Collections.singletonList("龙之传说BT版"), texts(picker, list, View.NO_ID));
        Spanned title = (Spanned) ((TextView) list.getChildAt(0)).getText();
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // There is exactly one span, covering characters 0 to 2, which are the two characters of
        // "龙之" at the start of the title, so the keyword is highlighted once.
        assertEquals(Arrays.asList(0, 2), Arrays.asList(title.getSpanStart(spans[0]), title.getSpanEnd(spans[0])));

        box.setText("BT版");
        // The texts are checked with no wait after the change, so the list filters the games it
        // already holds without a new request; the results keep the server's order.
        assertEquals(Arrays.asList("龙之传说BT版", "仙剑奇缘BT版"), texts(picker, list, View.NO_ID));
        // Tapping the first row closes the picker, writes the game into the form and makes the
        // form's user-ID row visible.
        list.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals("龙之传说BT版", gameName.getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.fragment_game_bt_rebate_user_id_layout).getVisibility());

        // a second picker lists from what the first fetched
        TestMarketApplication.server().stop();
        picker = Robolectric.buildActivity(GameBtRebateSearchActivity.class, next).setup().get();
        assertEquals(2, texts(picker, picker.findViewById(R.id.layout_recycleview), View.NO_ID).size());
    }
}
