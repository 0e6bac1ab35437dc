/*
 * Exercises the list-fragment base through BtGameAllFragment, the third fragment in MainActivity.
 * MarketServer answers v3.game.appList from its shared store. One test runs several stages in
 * order on the same fragment. A 12-game store gives a first page of 10 plus a footer, and a footer
 * tap loads the last 2. An emptied store shows loading, then no data. A failing handler shows the
 * retry text. Restoring the handler with one game lets a tap on the state view reload a single
 * item.
 */
package com.garnorio.market.fragment.base;

import static com.garnorio.market.TestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.app.MainActivity;
import com.garnorio.market.fragment.gamebt.BtGameAllFragment;
import com.yxxinglin.xzid152422.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.MarketServer;

/** The list-fragment base through the home screen's BT list against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BaseRecycleFragmentTest {

    /** The store's games, paged. */
    private static final MarketServer.Handler APP_LIST = c -> {
        // This runs for every list request, and the store is locked while copying so edits the
        // test makes under the same lock never interleave with a page being built; c.page gets the
        // whole list and returns the requested slice.
        JSONObject store = TestMarketApplication.server().store();
        synchronized (store) {
            List<JSONObject> all = new ArrayList<>();
            for (int i = 0; i < store.getJSONArray("apps").length(); i++) {
                all.add(store.getJSONArray("apps").getJSONObject(i));
            }
            return c.page(all);
        }
    };

    /** Items and the load-more footer, then loading, empty text, fail state and retry. */
    @Test
    public void loadingItemsEmptyFailRetryAndLoadMore() throws Exception {
        MarketServer server = TestMarketApplication.server();
        JSONObject store = server.store();
        synchronized (store) {
            JSONArray apps = store.getJSONArray("apps");
            // Counting from the current length up to 11 tops the store up to 12 games; if it held
            // 4, the copies get app_id 204 through 211.
            for (int i = apps.length(); i < 12; i++) {
                // The copy is made through toString, so put changes only the new object and leaves
                // the first game untouched.
                apps.put(new JSONObject(apps.getJSONObject(0).toString()).put("app_id", 200 + i));
            }
        }
        // The handler is registered before MainActivity is built, so the very first page request
        // already uses it.
        server.on("v3.game.appList", APP_LIST);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 2 depends on the order in which MainActivity adds its fragments.
        BtGameAllFragment list = (BtGameAllFragment) activity.getSupportFragmentManager().getFragments().get(2);
        TextView state = (TextView) list.getView().findViewById(R.id.layout_loading_state_text);
        View stateLayout = (View) state.getParent();
        RecyclerView recycler = (RecyclerView) list.getView().findViewById(R.id.layout_recycleview);

        // 第一页10条，底部点击加载下一页
        assertTrue(waitFor(() -> list.dataList.size() == 10));
        assertEquals(View.GONE, stateLayout.getVisibility());
        // 10 games plus one footer item.
        assertEquals(11, recycler.getAdapter().getItemCount());
        // Laying the list out 8000 px tall binds all 11 items, so findViewById below can reach the
        // footer.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 8000);
        TextView footer = (TextView) recycler.findViewById(R.id.layout_footerview);
        assertEquals(activity.getString(R.string.text_footer_more), footer.getText().toString());
        footer.performClick();
        // The text change and the lost clickability happen in the click itself, so a second tap
        // cannot request the same page again while it loads.
        assertEquals(activity.getString(R.string.text_footer_loading), footer.getText().toString());
        assertFalse(footer.isClickable());
        assertTrue(waitFor(() -> list.dataList.size() == 12));
        assertEquals(View.GONE, footer.getVisibility());

        // 列表为空：加载中，然后无数据
        synchronized (store) {
            store.put("apps", new JSONArray());
        }
        // applySort reloads from the first page; APP_LIST ignores the sort key, so only the
        // now-empty store shapes the answer.
        list.applySort("hot");
        assertEquals(activity.getString(R.string.dlg_loading), state.getText().toString());
        assertEquals(View.VISIBLE, stateLayout.getVisibility());
        assertTrue(waitFor(() -> state.getText().toString().equals(activity.getString(R.string.nodata_default))));
        assertEquals(View.VISIBLE, stateLayout.getVisibility());

        // 请求失败，点击重试
        server.on("v3.game.appList", c -> {
            // Fail makes the server answer this request with status 500.
            throw new MarketServer.Fail(500, "服务器错误");
        });
        list.applySort("new");
        assertTrue(waitFor(() -> state.getText().toString().equals(activity.getString(R.string.text_load_fail_retry))));
        synchronized (store) {
            // The single game is added while requests still fail, so the retry is the first load
            // that sees it.
            store.getJSONArray("apps").put(new JSONObject().put("app_id", 300));
        }
        server.on("v3.game.appList", APP_LIST);
        // The state layout itself is the retry target; the loading text is set at once on the tap.
        stateLayout.performClick();
        assertEquals(activity.getString(R.string.dlg_loading), state.getText().toString());
        assertTrue(waitFor(() -> list.dataList.size() == 1));
        assertEquals(View.GONE, stateLayout.getVisibility());
    }
}
