/*
 * Runs each game list request against the MarketServer's seeded apps and checks the parsed beans.
 * The lists covered are speed versions, tool categories with their apps, Google APK entries,
 * history versions, apps opening in a time window, and apps of a tag. Only the open-service test
 * writes to the store first.
 */
package com.garnorio.market.network.protocols.game;

import static com.garnorio.market.TestUtils.send;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.bean.ApiResponse;
import com.garnorio.market.bean.game.AppListCategoryBean;
import com.garnorio.market.bean.game.ApkInfoBean;
import com.garnorio.market.bean.game.EntityGameSpeedBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The game list requests against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameListProtocolsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void speedList() {
        ApiResponse r = send(cb -> new AppSpeedListProtocol(app, 1, 10, cb)).data();
        // ApiResponse.list is untyped, so it is cast to a list and its first element to the speed
        // bean.
        EntityGameSpeedBean game = (EntityGameSpeedBean) ((List<?>) r.list).get(0);
        assertEquals(1, ((List<?>) r.list).size());
        assertEquals("2.1-lite", game.speed_version_name);
        // The download address must start with the running server's base URL.
        assertEquals(TestMarketApplication.server().baseUrl() + "/files/star-lite.apk", game.speedUrl);
    }

    @Test
    public void toolCategories_holdTheirApps() {
        List<AppListCategoryBean> list = send(cb -> new AppToolsProtocol(app, cb)).data();
        assertEquals(3, list.size());
        assertEquals("策略", list.get(0).categoryName);
        assertEquals(asList("星际远征", "赛车狂飙"), titles(list.get(0).appList));
        assertEquals(asList("方块消除"), titles(list.get(1).appList));
    }

    @Test
    public void googleApkUrls() {
        List<ApkInfoBean> list = send(cb -> new GoogleApkUrlProtocol(app, cb)).data();
        assertEquals("com.google.android.gsf", list.get(0).packageName);
        assertEquals(10240, list.get(0).apkSize);
    }

    @Test
    public void historyVersions_carryTheListStatistics() {
        List<EntitySimpleAppInfoBean> list = send(cb -> new HistoryAppVersionProtocol(app, "101", 1, 10, cb)
                .setSort("history_click", "history_down", 3)).data();
        assertEquals(1, list.size());
        assertEquals("2.0", list.get(0).versionName);
        assertEquals("星际远征", list.get(0).title);
        assertEquals("history_down", list.get(0).downId);
        assertEquals(3, list.get(0).eventPosition);
    }

    @Test
    public void openServiceList_byDate() throws Exception {
        // Changed under the store's lock, so the server does not read the apps mid-update.
        synchronized (TestMarketApplication.server().store()) {
            JSONArray apps = TestMarketApplication.server().store().getJSONArray("apps");
            // Only the second app's time, 1850000000000, falls inside the window 1840000000000 to
            // 1860000000000 set below, so it alone should be listed.
            apps.getJSONObject(0).put("openServiceTime", 1800000000000L);
            apps.getJSONObject(1).put("openServiceTime", 1850000000000L);
        }
        ApiResponse r = send(cb -> {
            // A block lambda, because the date type and time bounds are set through setters before
            // send uses the protocol.
            OpenServiceAppListProtocol p = new OpenServiceAppListProtocol(app, "v3.app.openServiceList", 1, 10, cb);
            p.setDateType("day");
            p.setStartTime("1840000000000");
            p.setEndTime("1860000000000");
            return p;
        }).data();
        assertEquals(asList("方块消除"), titles((List<?>) r.list));
    }

    @Test
    public void tagApps() {
        assertEquals(asList("龙之传说BT版", "赛车狂飙"), titles(send(cb -> new TagAppListProtocol(app, "3", 1, 10, cb)).data()));
    }

    /**
     * Casts every element to EntitySimpleAppInfoBean, so a list of any other bean fails with
     * ClassCastException; titles keep the list's order.
     */
    private static List<String> titles(Object apps) {
        List<String> out = new ArrayList<>();
        for (Object a : (List<?>) apps) out.add(((EntitySimpleAppInfoBean) a).title);
        return out;
    }
}
