/*
 * Checks the derived state of app cards, gifts and runtime games built from JSON. It also checks
 * their survival through the Parcel path that Intent extras use. In that path the class is named
 * in the parcel, and the class loader finds the creator.
 */
package com.garnorio.market.bean.game;

import static org.junit.Assert.*;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.network.config.ConfigLoadProtocol;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppCardBeanTest {

    /**
     * Taken once when the class loads. The release and service times are offsets from it, so the
     * future and past cases hold while the tests run.
     */
    private static final long NOW = System.currentTimeMillis();

    // 预约中的游戏：一天后上线（秒），关联的测试版已上线
    private static final String CARD = "{\"app_id\":12,\"title\":\"王者荣耀\",\"gfTitle\":\"王者\",\"realPackageName\":\"com.real\","
            + "\"download_url\":\"http://x/a.apk\",\"download_size\":3000000000,\"property_flag\":\"hot\",\"coop_flag\":\"modSoftware\","
            + "\"banDownloadFlag\":1,\"btGameFlag\":1,\"has_gift_bag_flag\":2,\"status\":\"foreshow\",\"released_datetime\":"
            + (NOW / 1000 + 86400) + ",\"ucRetDto\":{\"app_id\":13,\"share_url\":\"http://s/13\"},"
            + "\"testVersionGameDto\":{\"app_id\":14,\"status\":\"published\"}}";

    /** As an Intent extra is marshalled: the class is named in the Parcel. */
    private static Object marshal(Object bean) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable((Parcelable) bean, 0);
        parcel.setDataPosition(0);
        return parcel.readParcelable(AppCardBeanTest.class.getClassLoader());
    }

    @Test
    public void appCardDerivedStateAndParcel() throws Exception {
        EntitySimpleAppInfoBean card = new EntitySimpleAppInfoBean(new JSONObject(CARD));
        assertEquals("王者荣耀", card.title);
        // The raw property_flag hot is turned into the display label 热门.
        assertEquals("热门", card.propertyFlag);
        // coop_flag modSoftware is what sets isCrack.
        assertTrue(card.isCrack);
        assertTrue(card.isUnAllowDownload() && card.isBtGame() && card.hasSubscribeGift());
        // With has_gift_bag_flag 2 the card has a subscribe gift but no ordinary gift.
        assertFalse(card.hasGift());
        assertTrue(card.isSubscribe());
        assertTrue(card.isRelativeTestVersionGame && card.isRelativeGame());
        assertEquals("http://s/13", ((EntityGameDetailBean) card.mUCDownloadBean).shareUrl);

        // 没有属性标记时，一天内上线的为新游；已过上线时间的不是预约
        EntitySimpleAppInfoBean fresh = new EntitySimpleAppInfoBean(new JSONObject().put("download_url", "http://x/b.apk")
                .put("openServiceTime", NOW - 3600000).put("released_datetime", NOW / 1000 - 86400));
        assertEquals(EntitySimpleAppInfoBean.TYPE_NEW, fresh.status);
        assertNull(fresh.propertyFlag);
        assertFalse(fresh.isCrack || fresh.isSubscribe());

        // clickId is set after parsing, so its survival shows it is written to the parcel as well.
        card.clickId = "30_首页";
        EntitySimpleAppInfoBean back = (EntitySimpleAppInfoBean) marshal(card);
        assertEquals("com.real", back.realPkg);
        assertTrue(back.isUnAllowDownload() && back.isSubscribe() && back.hasSubscribeGift() && back.isRelativeGame());
        assertEquals("30_首页", back.clickId);
        assertSame(EntityGameDetailBean.class, back.mTestVersionGameBean.getClass());
        // The nested card is marshalled on its own and still keeps its share URL.
        assertEquals("http://s/13", ((EntityGameDetailBean) marshal(card.mUCDownloadBean)).shareUrl);

        // 审核模式下显示审核标题
        ConfigLoadProtocol.setGovInspectFlag(MarketApplication.mApplication, "open");
        assertEquals("王者", new EntitySimpleAppInfoBean(new JSONObject(CARD)).title);
        assertEquals("王者荣耀", new EntitySimpleAppInfoBean(new JSONObject(CARD).put("gfTitle", "")).title);
    }

    @Test
    public void giftRulesAndParcel() throws Exception {
        // remaining_count 0 together with an allowTaoDatetime one hour ahead is the case in which
        // allowTao is true.
        JSONObject json = new JSONObject().put("id", "g9").put("code", "ABC").put("remaining_count", 0)
                .put("allowTaoDatetime", NOW + 3600000).put("needInstallGame", 1).put("exchangePoint", 30);
        EntityGiftBean gift = new EntityGiftBean(json);
        assertTrue(gift.allowTao() && gift.isNeedInstallGame() && gift.hadExchangePoint());

        EntityGiftBean back = (EntityGiftBean) marshal(gift);
        assertEquals("ABC", back.code);
        assertEquals("g9", back.giftId);
        assertTrue(back.allowTao() && back.isNeedInstallGame());

        // put changes the same JSON object, so each later bean starts from the fields the previous
        // line left behind.
        assertFalse(new EntityGiftBean(json.put("remaining_count", 3)).allowTao());
        // remaining_count is back to 0 but the time is now one second past, which alone makes
        // allowTao false.
        assertFalse(new EntityGiftBean(json.put("remaining_count", 0).put("allowTaoDatetime", NOW - 1000)).allowTao());
        // An empty object gives false for every rule instead of throwing.
        EntityGiftBean plain = new EntityGiftBean(new JSONObject());
        assertFalse(plain.isNeedInstallGame() || plain.hadExchangePoint() || plain.allowTao());
    }

    @Test
    public void runtimeGamesWithOneIdAreOneSetEntry() throws Exception {
        // Two games with id 7 but different titles count as one set entry, so equality and hashing
        // go by id alone.
        Set<RuntimeGameBean> games = new HashSet<>();
        games.add(new RuntimeGameBean(new JSONObject("{\"id\":7,\"title\":\"跑酷\"}")));
        games.add(new RuntimeGameBean(new JSONObject("{\"id\":7,\"title\":\"跑酷2\"}")));
        assertEquals(1, games.size());
    }
}
