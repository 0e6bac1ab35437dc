/*
 * Inserts download records through DownloadDataManager and checks the DownloadFileDao queries
 * built on them. These cover lookup by URL, the downloading, unfinished and completed lists,
 * pausing, and the points award kept in the download_from extra. States behave as follows in this
 * test. 5 is listed as downloading, 1 and 5 as unfinished, and 3 as completed. pauseUnfinished
 * turns 1 and 2 into 4 but leaves 5.
 */
package com.garnorio.market.db;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.download.DownloadDataManager;
import com.garnorio.market.network.download.DownloadFileBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every record links app id 12 and the given award through buildExtra; totalBytes 5000000000
     * exceeds int, so reading it back checks a long column.
     */
    private void record(String url, String pkg, int state, long start, int award) {
        EntitySimpleAppInfoBean app = new EntitySimpleAppInfoBean();
        app.appId = 12;
        app.awardPoint = award;
        DownloadFileBean bean = new DownloadFileBean();
        bean.downloadUrl = url;
        bean.packageName = pkg;
        bean.totalBytes = 5000000000L;
        bean.state = state;
        bean.startTime = start;
        bean.completedTime = start;
        bean.downloadFrom = DownloadDataManager.buildExtra(app);
        DownloadDataManager.insertDownloadFile(context, bean);
    }

    private static String urls(List<DownloadFileBean> list) {
        StringBuilder sb = new StringBuilder();
        for (DownloadFileBean bean : list) {
            sb.append(bean.downloadUrl).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void recordsListsPauseAndPointsAward() {
        record("a", "com.a", 1, 100, 0);
        record("b", "com.b", 5, 200, 0);
        record("c", "com.c", 3, 300, 20);
        record("c2", "com.c", 3, 350, 20);
        record("own", context.getPackageName(), 2, 400, 0);
        record("gp", "com.android.vending", 3, 500, 0);

        DownloadFileBean b = DownloadFileDao.getByUrl(context, "b");
        assertEquals(5000000000L, b.totalBytes);
        assertEquals(200, b.startTime);
        assertNull(DownloadFileDao.getByUrl(context, "none"));
        // Lists run newest start time first: b (200) before a (100), and c2 (350) before c (300).
        // The app's own package and the gp record appear in none of these lists.
        assertEquals("b", urls(DownloadFileDao.listDownloading(context)));
        assertEquals("b a", urls(DownloadFileDao.listUnfinished(context)));
        assertEquals("c2 c", urls(DownloadFileDao.listCompleted(context)));

        // The own-package record, state 2, is still paused to 4 even though listUnfinished left it
        // out.
        DownloadFileDao.pauseUnfinished(context);
        assertEquals(4, DownloadFileDao.getByUrl(context, "a").state);
        assertEquals(4, DownloadFileDao.getByUrl(context, "own").state);
        assertEquals(5, DownloadFileDao.getByUrl(context, "b").state);

        // 积分奖励：已完成且未领取的才给出关联应用id
        assertEquals("12", DownloadFileDao.getScoreAppId(context, "c"));
        assertEquals("", DownloadFileDao.getScoreAppId(context, "a"));
        assertTrue(DownloadFileDao.listScoreAwardedApps(context).isEmpty());
        // Moves every com.c record from status 0 to 1 and returns 20, the award they carry, even
        // though two rows change. Afterwards c2 reports 1 and c no longer yields an app id.
        assertEquals(20, DownloadFileDao.updateScoreStatus(context, "com.c", 0, 1));
        assertEquals(1, DownloadFileDao.getScoreStatus(context, "c2"));
        assertEquals("", DownloadFileDao.getScoreAppId(context, "c"));
        // Both com.c records are now awarded, yet they collapse into one app entry carrying the
        // package and its 20 points.
        List<EntitySimpleAppInfoBean> awarded = DownloadFileDao.listScoreAwardedApps(context);
        assertEquals(1, awarded.size());
        assertEquals(20, awarded.get(0).awardPoint);
        assertEquals("com.c", awarded.get(0).pkg);
    }

    @Test
    public void scoreStatusOfARowWithoutJsonClosesItsCursor() {
        ContentValues values = new ContentValues();
        values.put("download_url", "plain");
        values.put("download_from", "");
        DownloadFileDao.insert(context, values);
        // download_from here is empty text rather than JSON; getScoreStatus must return 0 and
        // leave the observer count unchanged, which is how the test sees its cursor was closed.
        int observers = shadowOf(context.getContentResolver()).getContentObservers(DBProvider.downloadsUri).size();
        assertEquals(0, DownloadFileDao.getScoreStatus(context, "plain"));
        assertEquals(observers, shadowOf(context.getContentResolver()).getContentObservers(DBProvider.downloadsUri).size());
    }
}
