/*
 * Builds several game-detail beans straight from a JSONObject and checks the flags their
 * constructors derive. A strategy item is also passed with its CREATOR through ParcelTrip.of, and
 * the rebuilt copy must keep its title, share URL and release time.
 */
package com.garnorio.market.bean.gamedetail;

import static org.junit.Assert.*;

import com.garnorio.market.bean.ParcelTrip;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameDetailPartsTest {

    @Test
    public void detailParts() throws Exception {
        // isToday is judged against the current clock: now must count as today, while now minus
        // three days (3 * 86400000 = 259200000 ms) must not.
        long now = System.currentTimeMillis();
        assertTrue(new GameServiceBean(new JSONObject().put("start_time", now)).isToday);
        assertFalse(new GameServiceBean(new JSONObject().put("start_time", now - 3 * 86400000L)).isToday);
        assertTrue(new GameVersionBean(new JSONObject("{\"grade\":\"D\"}")).isGradeD());
        assertFalse(new GameVersionBean(new JSONObject("{\"grade\":\"c\"}")).isGradeD());
        assertFalse(new GameMediaBean(new JSONObject("{\"media_type\":\"image\"}")).isNotImage);
        assertTrue(new GameMediaBean(new JSONObject("{\"media_type\":\"video\"}")).isNotImage);

        // released_datetime is a thirteen-digit millisecond value, so releasedTime must survive
        // the round trip as a long.
        EntityGameDetailStrategyItemBean back = ParcelTrip.of(new EntityGameDetailStrategyItemBean(new JSONObject(
                "{\"news_title\":\"攻略\",\"share_url\":\"http://s/n1\",\"released_datetime\":1700000000000,\"package_id\":\"12\"}")),
                EntityGameDetailStrategyItemBean.CREATOR);
        assertEquals("攻略", back.newsTitle);
        assertEquals("http://s/n1", back.shareUrl);
        assertEquals(1700000000000L, back.releasedTime);
    }
}
