/*
 * Sends real protocol requests to the test server and checks the request layer from the callback
 * side. The send helper returns the data, the failure code and message, and the order of
 * callbacks. The tests cover signed calls, page parameters, batched calls through the batch
 * helper, the cache in single and batched form, the home and worth-playing feeds with their expiry
 * and hiding rules, and the no-network, server-error and expired-token paths. The server's data
 * sits in db, and the tests change it only while holding its lock.
 */
package com.garnorio.market.network;

import static com.garnorio.market.TestUtils.send;
import static com.garnorio.market.TestUtils.signIn;
import static com.garnorio.market.TestUtils.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.TestUtils.Reply;
import com.garnorio.market.app.user.LoginActivity;
import com.garnorio.market.bean.ApiResponse;
import com.garnorio.market.bean.game.AppListCategoryBean;
import com.garnorio.market.bean.game.EntityOpenServiceAppInfoBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.game.dyna.DynaInfoBean;
import com.garnorio.market.bean.user.SignBean;
import com.garnorio.market.network.config.ConfigLoadProtocol;
import com.garnorio.market.network.protocols.game.AppToolsProtocol;
import com.garnorio.market.network.protocols.game.HistoryAppVersionProtocol;
import com.garnorio.market.network.protocols.game.HomeDynaListProtocol;
import com.garnorio.market.network.protocols.game.OpenServiceAppListProtocol;
import com.garnorio.market.network.protocols.game.TagAppListProtocol;
import com.garnorio.market.network.protocols.game.WorthPlayingProtocol;
import com.garnorio.market.network.user.SignProtocol;
import com.garnorio.market.utils.i.ChannelUtils;
import com.garnorio.market.utils.result.ApiResult;
import com.garnorio.market.utils.user.UserManager;
import com.garnorio.util.Md5Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** The request machinery: signing, delivery, paging, batching, the cached feeds and the failure paths. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final JSONObject db = TestMarketApplication.server().store();

    @Test
    public void signedCall_reachesTheServerAsTheUser_andAnswersOnTheMainThread() {
        signIn("1001");
        List<Object> events = new ArrayList<>();
        // The callback records its events in order. onSuccess records signDays only when it runs
        // on the main looper and "off main" otherwise, so the list check below proves both the
        // order and the thread.
        SignProtocol sign = new SignProtocol(app, new SimpleCallback() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onSuccess(Object obj) {
                events.add(Looper.myLooper() == Looper.getMainLooper() ? ((SignBean) ((ApiResult<?>) obj).second).signDays : "off main");
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        sign.requestData();
        assertTrue(waitFor(() -> events.contains("finish")));
        assertEquals(asList("start", 1, "finish"), events);
        // With a null argument, the token equals the MD5 digest of the method name followed by
        // "&".
        assertEquals(Md5Utils.digestString("v3.user.sign&"), sign.getToken(null));
        // The sign call reached the server as user 1001: the first user's points now stand at 121.
        assertEquals(121, db.optJSONArray("users").optJSONObject(0).optInt("_points"));
    }

    @Test
    public void pagedList_sendsPageAndSize_andParsesItsItems() throws Exception {
        // The test holds the lock so the server never reads apps while they are being changed.
        synchronized (db) {
            apps().optJSONObject(0).put("openServiceTime", 1800000000000L);
            apps().optJSONObject(1).put("openServiceTime", 1850000000000L);
        }
        // With a page size of 2, page 1 returns two titles and page 2 returns the third, which
        // shows that page and size reach the server.
        ApiResponse first = send(cb -> new OpenServiceAppListProtocol(app, "v3.app.openServiceList", 1, 2, cb)).data();
        ApiResponse second = send(cb -> new OpenServiceAppListProtocol(app, "v3.app.openServiceList", 2, 2, cb)).data();
        assertEquals(asList("星际远征", "方块消除"), titles((List<?>) first.list));
        assertTrue(((List<?>) first.list).get(0) instanceof EntityOpenServiceAppInfoBean);
        assertEquals(asList("龙之传说BT版"), titles((List<?>) second.list));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void compositeRequest_sendsSeveralCallsInOneBody() {
        // The sub-calls have null callbacks because their data reaches the batch through
        // onSubResult; parts keeps the order they were added in, tag list first and tool
        // categories second.
        List<Object> parts = send(cb -> batch(cb, false, new TagAppListProtocol(app, "3", 1, 10, null), new AppToolsProtocol(app, null))).data();
        assertEquals(asList("龙之传说BT版", "赛车狂飙"), titles((List<?>) parts.get(0)));
        assertEquals("策略", ((List<AppListCategoryBean>) parts.get(1)).get(0).categoryName);
    }

    @Test
    public void cachedCalls_areServedFromTheCacheToALaterRequest_singleAndBatched() throws Exception {
        // This anonymous subclass turns on the cache for a single tag-list call.
        Function<RequestCallback, ApiRequest> single = cb -> new TagAppListProtocol(app, "3", 1, 10, cb) {
            @Override
            public boolean isCacheEnabled() {
                return true;
            }
        };
        Function<RequestCallback, ApiRequest> batched = cb -> batch(cb, true, new TagAppListProtocol(app, "3", 1, 10, null));
        List<String> titles = asList("龙之传说BT版", "赛车狂飙");
        assertEquals(titles, titles(send(single).data()));
        assertEquals(titles, titles((List<?>) ((List<?>) send(batched).data()).get(0)));
        // Every title on the server is renamed, so later answers that still carry the old titles
        // must come from the cache, both single and batched.
        synchronized (db) {
            for (int i = 0; i < apps().length(); i++) apps().optJSONObject(i).put("title", "改名");
        }
        assertEquals(titles, titles(send(single).data()));
        assertEquals(titles, titles((List<?>) ((List<?>) send(batched).data()).get(0)));
    }

    @Test
    public void cachedFeeds_servePageOneFromTheCacheWhileValid_andHideCrackRecommendItems() throws Exception {
        List<String> home = packages(send(cb -> new HomeDynaListProtocol(app, 1, cb)).data());
        assertEquals(asList("com.example.racing", "com.example.blocks", "com.example.dragon", "com.example.star"), home);
        synchronized (db) {
            // The new app has the latest released_datetime and the highest hotRate, so a fresh
            // feed from the server lists it first.
            apps().put(new JSONObject().put("app_id", 105).put("package_name", "v3-home-recommend-crack")
                    .put("released_datetime", 1900000000000L).put("hotRate", 99));
        }
        // Page 1 is still served from the cache without the new app, and the callbacks still run
        // start, success and finish.
        Reply cached = send(cb -> new HomeDynaListProtocol(app, 1, cb));
        assertEquals(home, packages(cached.data()));
        assertEquals(asList("start", "success", "finish"), cached.calls);
        // 值得玩有自己的缓存
        assertEquals("v3-home-recommend-crack", packages(send(cb -> new WorthPlayingProtocol(app, 1, cb)).data()).get(0));
        // 缓存过期后重新请求
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Each cache entry under a "ProtocolHome" key holds text before the first '#'. Replacing
        // that text with "0" makes the entry expire, so the next home request goes to the server
        // and now starts with the new package. A value with no '#' would make substring(-1) throw.
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (e.getKey().startsWith("ProtocolHome")) {
                String v = (String) e.getValue();
                prefs.edit().putString(e.getKey(), "0" + v.substring(v.indexOf('#'))).commit();
            }
        }
        assertEquals("v3-home-recommend-crack", packages(send(cb -> new HomeDynaListProtocol(app, 1, cb)).data()).get(0));
        // 百度渠道下配置隐藏破解内容：缓存的列表也去掉破解推荐
        Field channel = ChannelUtils.class.getDeclaredField("channel");
        channel.setAccessible(true);
        channel.set(null, "market_baidu");
        try {
            synchronized (db) {
                db.getJSONObject("config").put("CRACK_STATUS", "hide");
            }
            // Loading the config makes the app pick up CRACK_STATUS "hide" before the next feed is
            // read.
            send(cb -> new ConfigLoadProtocol(app, cb));
            // The worth-playing list cached with the new package first now comes back without it,
            // leaving the other four packages.
            assertEquals(asList("com.example.star", "com.example.dragon", "com.example.blocks", "com.example.racing"),
                    packages(send(cb -> new WorthPlayingProtocol(app, 1, cb)).data()));
        } finally {
            channel.set(null, null);
        }
    }

    @Test
    public void failures_noNetwork_serverError_andExpiredSession() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the call fails with -1000 and the callbacks still run start,
        // failure and finish; the saved network is put back afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        Reply offline = send(cb -> new TagAppListProtocol(app, "1", 1, 10, cb));
        assertEquals(-1000, offline.failCode);
        assertEquals(asList("start", "failure", "finish"), offline.calls);
        shadowOf(cm).setActiveNetworkInfo(network);

        // An unknown app id reaches the server, and its code and message come back as the failure.
        Reply missing = send(cb -> new HistoryAppVersionProtocol(app, "999", 1, 10, cb));
        assertEquals(-1, missing.failCode);
        assertEquals("游戏不存在", missing.failMsg);

        UserManager.getInstance().setUserId("1001");
        UserManager.getInstance().onLoginSuccess("token-expired");
        // Code 1010 ends the session: the user is logged out and LoginActivity is started.
        assertEquals(1010, send(cb -> new SignProtocol(app, cb)).failCode);
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A batched request of calls that collects each call's data in order, cached or not. */
    private CompositeRequest<List<Object>> batch(RequestCallback cb, boolean cached, ApiRequest... calls) {
        return new CompositeRequest<List<Object>>(app, cb) {
            {
                addRequests(calls);
            }

            @Override
            public boolean isCacheEnabled() {
                return cached;
            }

            @Override
            protected List<Object> createResult() {
                return new ArrayList<>();
            }

            @Override
            protected void onSubResult(int i, List<Object> result, Object data) {
                result.add(data);
            }
        };
    }

    /**
     * This returns the live array inside the server store, so changes to it must be made under
     * synchronized (db).
     */
    private JSONArray apps() {
        return db.optJSONArray("apps");
    }

    /**
     * The cast throws ClassCastException if an item is not an EntitySimpleAppInfoBean.
     */
    private static List<String> titles(List<?> apps) {
        List<String> out = new ArrayList<>();
        for (Object a : apps) out.add(((EntitySimpleAppInfoBean) a).title);
        return out;
    }

    private static List<String> packages(Object items) {
        List<String> out = new ArrayList<>();
        for (Object d : (List<?>) items) out.add(((DynaInfoBean) d).packageName);
        return out;
    }
}
