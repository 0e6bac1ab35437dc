/*
 * Parses a game archive and a game reservation from camelCase JSON and checks that each value
 * lands in the matching bean field. The archive constructor renames one key: updateDatetime is
 * read into updateTime, while the size, version code and URLs keep their names.
 */
package com.garnorio.market.bean.reservation;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReservationBeanTest {

    @Test
    public void archiveAndReserve() throws Exception {
        GameArchiveBean archive = new GameArchiveBean(new JSONObject("{\"id\":41,\"packageName\":\"com.pvz\","
                + "\"archiveUrl\":\"http://x/a41.zip\",\"archiveSize\":20480,\"updateDatetime\":1700000500000,\"versionCode\":12}"));
        assertEquals("com.pvz", archive.packageName);
        assertEquals("http://x/a41.zip", archive.archiveUrl);
        assertEquals(20480, archive.archiveSize);
        // 1700000500000 exceeds int range, so updateTime must be read as a long to come back
        // unchanged.
        assertEquals(1700000500000L, archive.updateTime);
        assertEquals(12, archive.versionCode);

        GameReserveBean reserve = new GameReserveBean(new JSONObject("{\"id\":2,\"packageTitles\":\"植物大战僵尸\","
                + "\"configUrl\":\"http://x/c.json\"}"));
        assertEquals("植物大战僵尸", reserve.packageTitles);
        assertEquals("http://x/c.json", reserve.configUrl);
    }
}
