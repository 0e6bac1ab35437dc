/*
 * Drives one game's archive screen against MarketServer: listing the user's archives by game
 * version, download with queueing, pause, resume and unzip, launching the game's archive activity
 * to load, back up or clear, replacing an archive when five exist, deletion, and download
 * failures. openDetail signs in user 1001, installs the game package at version 21 and walks from
 * MyArchiveGameActivity to ArchiveDetailActivity. The helpers then read rows of the detail list,
 * click row buttons and wait for their labels, and look up ArchiveDownloadManager's record by file
 * URL. Download statuses are checked as numbers next to the button labels they appear with.
 */
package com.garnorio.market.discover.archive;

import static com.garnorio.market.TestUtils.signIn;
import static com.garnorio.market.TestUtils.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.app.archive.ArchiveDetailActivity;
import com.garnorio.market.app.archive.MyArchiveGameActivity;
import com.garnorio.market.bean.reservation.GameArchiveBean;
import com.garnorio.market.network.PriorityTask;
import com.garnorio.market.network.archive.ArchiveDownloadManager;
import com.garnorio.market.network.archive.ArchiveFileBean;
import com.garnorio.market.network.download.DownloadFlowTest;
import com.garnorio.market.network.download.DownloadQueue;
import com.garnorio.market.notify.misc.UnZipNotifier;
import com.garnorio.market.utils.ApkPathUtils;
import com.yxxinglin.xzid152422.R;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import stub.MarketServer;

@RunWith(RobolectricTestRunner.class)
public class ArchiveDetailFragmentTest {

    /**
     * Package name of the installed game; launch intents must target it.
     */
    private static final String GAME = "com.example.star";
    private final Application app = RuntimeEnvironment.getApplication();
    private final MarketServer server = TestMarketApplication.server();
    private ArchiveDetailActivity activity;
    private LinearLayout list;

    /** User 1001 with the game installed at version 21 opens its archives from My archives (help already read). */
    private void openDetail() {
        signIn("1001");
        PackageInfo game = new PackageInfo();
        game.packageName = GAME;
        game.versionCode = 21;
        shadowOf(app.getPackageManager()).installPackage(game);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("archive_show", 1).commit();
        MyArchiveGameActivity games = Robolectric.buildActivity(MyArchiveGameActivity.class).setup().get();
        RecyclerView gameList = games.findViewById(R.id.layout_recycleview);
        // The single game row must appear before it can be clicked.
        assertTrue(waitFor(() -> gameList.getChildCount() == 1));
        gameList.getChildAt(0).performClick();
        // The detail activity is built from the intent that the game row's click started.
        activity = Robolectric.buildActivity(ArchiveDetailActivity.class, shadowOf(games).getNextStartedActivity()).setup().get();
        list = activity.findViewById(R.id.archive_detail_list);
        assertTrue(waitFor(() -> list.getChildCount() > 0));
    }

    /**
     * Text of the view with the given id in the given row of the detail list.
     */
    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Clicks the row's action button and waits until the button reads expectedAfter, which also
     * serves as the failure message.
     */
    private void clickButton(int row, String expectedAfter) {
        list.getChildAt(row).findViewById(R.id.item_archive_button).performClick();
        assertTrue(expectedAfter, waitFor(() -> text(row, R.id.item_archive_button).equals(expectedAfter)));
    }

    /**
     * Looks up the download record by the full URL of a file served under /files/.
     */
    private ArchiveFileBean record(String file) {
        return ArchiveDownloadManager.getInstance().findArchive(server.baseUrl() + "/files/" + file);
    }

    /**
     * Waits for the next started activity and takes it off the queue, so a later call sees only
     * the one after it.
     */
    private Intent launched() {
        assertTrue("no launch", waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Types into the latest name dialog and confirms it.
     */
    private void name(String name) {
        ShadowDialog.getLatestDialog().<TextView>findViewById(R.id.dialog_archive_name_edit).setText(name);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_archive_name_sure).performClick();
    }

    @Test
    public void showsTheUsersArchivesByGameVersion() {
        openDetail();
        // Three rows: the archive for the installed version, a header, and the older-version
        // archive.
        assertEquals(3, list.getChildCount());
        assertEquals("通关存档", text(0, R.id.item_archive_name));
        assertEquals("版本2.1 · 1KB · 全科技解锁", text(0, R.id.item_archive_info));
        assertEquals("下载", text(0, R.id.item_archive_button));
        // The header row is itself a TextView, not an archive item.
        assertEquals("其他版本的存档", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals("旧版存档", text(2, R.id.item_archive_name));
        assertEquals("版本2.0 · 2KB · 第三章", text(2, R.id.item_archive_info));
    }

    /** Queued, paused in the queue, resumed from the bytes on disk with Range, stored, unzipped. */
    @Test
    public void downloadsPausesResumesAndUnzips() throws Exception {
        openDetail();
        // the start-up sweep (ArchiveDownloadManager.init) marks waiting archives interrupted a second after the start: let it end first
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                // Joins every thread running code of a nested or anonymous class of
                // ArchiveDownloadManager, found by the '$' after the class name in its frames.
                if (e.getClassName().startsWith(ArchiveDownloadManager.class.getName() + "$")) t.join();
            }
        }
        // gate keeps the blocking tasks waiting, and held reaches zero once three of them are
        // running at the same time.
        CountDownLatch gate = new CountDownLatch(1);
        CountDownLatch held = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            DownloadQueue.getInstance().add(new PriorityTask() {
                public int getPriority() {
                    return 3;
                }

                // Each task blocks its worker on the gate for up to 30 seconds, so the archive
                // download stays in the queue.
                public boolean execute() throws InterruptedException {
                    held.countDown();
                    return gate.await(30, java.util.concurrent.TimeUnit.SECONDS);
                }
            });
        }
        try {
            // every worker is held (a worker may first finish what an earlier test left queued)
            assertTrue(held.await(30, java.util.concurrent.TimeUnit.SECONDS));
            clickButton(0, "等待中");
            // 等待中 goes with status 8, and the second click's 继续 goes with status 16.
            assertEquals(8, record("star-save.zip").status);
            clickButton(0, "继续");
            ArchiveFileBean paused = record("star-save.zip");
            assertEquals(16, paused.status);

            // a download paused part-way leaves its first bytes on disk
            byte[] served = server.files().get("star-save.zip");
            // Writing the first 100 bytes and saving downloadedSize 100 makes the resume start at
            // byte 100.
            try (FileOutputStream out = new FileOutputStream(paused.filePath)) {
                out.write(served, 0, 100);
            }
            paused.downloadedSize = 100;
            ArchiveDownloadManager.getInstance().saveArchive(paused);
            StringBuffer events = new StringBuffer();
            // Observer keyed by the archive's file path that records the unzip callbacks as text.
            UnZipNotifier.getInstance().addKeyedObserver(paused.filePath, new UnZipNotifier.UnZipObserver() {
                public void onUnZipPer(String entry) {
                    events.append("start;");
                }

                public void onUnZipProgress(String entry, int done, int total, String key) {
                    events.append(done).append('/').append(total).append(' ').append(key).append(';');
                }

                public void onUnZipComplete(String entry, String dist, String folder) {
                    events.append("done;");
                }

                public void onUnZipError(String entry, String key) {
                    events.append("error;");
                }
            });
            clickButton(0, "等待中");
        } finally {
            // Opening the gate in finally frees the held workers even when an assertion above
            // fails.
            gate.countDown();
        }
        // Once the workers are freed, the queued download runs through unzip until the button
        // reads 读取.
        assertTrue(waitFor(() -> text(0, R.id.item_archive_button).equals("读取")));
        ArchiveFileBean done = record("star-save.zip");
        assertEquals(128, done.status);
        // Status 128 with the full size downloaded, and a file equal to the served bytes, show
        // that the resumed part joined the first 100 bytes correctly.
        assertEquals(done.totalSize, done.downloadedSize);
        assertArrayEquals(server.files().get("star-save.zip"), Files.readAllBytes(new File(done.filePath).toPath()));
        // The zip's save/slot1.dat is unpacked under the archive's unzip directory.
        File unzipped = new File(ApkPathUtils.getArchiveUnzipDir(done.filePath), "save/slot1.dat");
        assertEquals("level=42\n", new String(Files.readAllBytes(unzipped.toPath()), "UTF-8"));
    }

    /** The key list is fetched and the game's archive activity gets the archive, a backup target, or a clear. */
    @Test
    public void launchesTheGameToLoadBackUpAndClear() throws Exception {
        openDetail();
        // The first click downloads until the button reads 读取, and the second click launches the
        // game.
        clickButton(0, "读取");
        list.getChildAt(0).findViewById(R.id.item_archive_button).performClick();
        Intent load = launched();
        assertEquals(GAME, load.getComponent().getPackageName());
        assertEquals("com.game.ba.CacheActivity", load.getComponent().getClassName());
        assertEquals("com.garnorio.market.archive.action.action_archive_load", load.getStringExtra("ACTION"));
        // The load intent carries the archive's entry paths, its local file and a JSON extra with
        // its id and name.
        assertEquals(Arrays.asList("save/slot1.dat", "save/slot2.dat"), load.getStringArrayListExtra("archive_path_list"));
        assertEquals(record("star-save.zip").filePath, load.getStringExtra("archive_file_path"));
        JSONObject ext = new JSONObject(load.getStringExtra("extra_name_ext"));
        assertEquals(901, ext.getInt("archiveId"));
        assertEquals("通关存档", ext.getString("archive_name"));

        activity.findViewById(R.id.archive_detail_backup).performClick();
        // A name made of a single space is refused with a toast and nothing is launched.
        name(" ");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入存档名称", ShadowToast.getTextOfLatestToast());
        name("周末存档");
        Intent backup = launched();
        assertEquals("com.garnorio.market.archive.action.action_archive", backup.getStringExtra("ACTION"));
        // The backup targets the game's archive directory and carries id 0 in the extra.
        assertEquals(ApkPathUtils.getArchiveDir(GAME).getAbsolutePath(), backup.getStringExtra("archive_file_path"));
        ext = new JSONObject(backup.getStringExtra("extra_name_ext"));
        assertEquals(0, ext.getInt("archiveId"));
        assertEquals("周末存档", ext.getString("archive_name"));

        activity.findViewById(R.id.archive_detail_clear).performClick();
        Intent clear = launched();
        assertEquals("com.garnorio.market.archive.action.action_archive_clear", clear.getStringExtra("ACTION"));
        // The clear launch carries an empty file path.
        assertEquals("", clear.getStringExtra("archive_file_path"));
    }

    /** With five archives the backup first asks which one it replaces. */
    @Test
    public void backupPicksTheArchiveToReplaceWhenFull() throws Exception {
        // Adds three copies of the first archive with ids 911 to 913 and their own names and file
        // URLs, which makes five archives.
        synchronized (server.store()) {
            JSONArray archives = server.store().getJSONArray("archives");
            for (int i = 1; i <= 3; i++) {
                archives.put(new JSONObject(archives.getJSONObject(0).toString()).put("id", 910 + i)
                        .put("archiveName", "存档" + i).put("archiveUrl", server.baseUrl() + "/files/s" + i + ".zip"));
            }
        }
        openDetail();
        activity.findViewById(R.id.archive_detail_backup).performClick();
        LinearLayout choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_archive_select_list);
        assertEquals(5, choices.getChildCount());
        assertEquals("旧版存档", ((TextView) choices.getChildAt(4)).getText().toString());
        // Choosing the last entry, 旧版存档, makes the backup carry its id 902 together with the new
        // name.
        choices.getChildAt(4).performClick();
        name("新存档");
        JSONObject ext = new JSONObject(launched().getStringExtra("extra_name_ext"));
        assertEquals(902, ext.getInt("archiveId"));
        assertEquals("新存档", ext.getString("archive_name"));
    }

    /** Delete asks the server, then drops the local record and files and reloads; a refused delete keeps all. */
    @Test
    public void deleteRemovesOnTheServerThenLocally() throws Exception {
        openDetail();
        // The archive is downloaded and unzipped first, so the delete has local files to remove.
        clickButton(0, "读取");
        ArchiveFileBean stored = record("star-save.zip");
        File unzipped = ApkPathUtils.getArchiveUnzipDir(stored.filePath);
        assertTrue(unzipped.isDirectory());

        list.getChildAt(0).findViewById(R.id.item_archive_delete).performClick();
        // After the delete the list reloads to the header and the older archive.
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        assertEquals("存档已删除", ShadowToast.getTextOfLatestToast());
        assertEquals("旧版存档", text(1, R.id.item_archive_name));
        assertFalse(server.store().toString().contains("通关存档"));
        // The record looked up by the same URL no longer has a download URL.
        assertEquals(null, record("star-save.zip").downloadUrl);
        assertFalse(new File(stored.filePath).exists());
        assertFalse(unzipped.exists());

        synchronized (server.store()) {
            // Removing the remaining archive from the store makes the server refuse the next
            // delete.
            server.store().getJSONArray("archives").remove(0);
        }
        list.getChildAt(1).findViewById(R.id.item_archive_delete).performClick();
        assertTrue(waitFor(() -> "存档删除失败".equals(ShadowToast.getTextOfLatestToast())));
        // A refused delete leaves the list as it was.
        assertEquals(2, list.getChildCount());
    }

    /** Not enough space, and a failed download with no network: status 32 stored, the reason shown, retry offered. */
    @Test
    public void downloadFailsOnNoSpaceOrNetwork() throws Exception {
        openDetail();
        JSONObject seed = server.store().getJSONArray("archives").getJSONObject(0);
        ArchiveFileBean huge = ArchiveFileBean.fromDownloadItem(new GameArchiveBean(seed));
        // A size of Long.MAX_VALUE / 2 exceeds any free space, so the download ends with 空间不足 and
        // status 32.
        huge.totalSize = Long.MAX_VALUE / 2;
        // The download is started with the detail fragment, so its row shows the result.
        MarketApplication.addArchiveDown((ArchiveDetailFragment) activity.getSupportFragmentManager().getFragments().get(0), huge);
        assertTrue(waitFor(() -> text(0, R.id.item_archive_button).equals("重试")));
        assertEquals("空间不足", ShadowToast.getTextOfLatestToast());
        assertEquals(32, record("star-save.zip").status);

        // With no network, and no file on the server for the older archive, the retry cannot
        // succeed.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        server.files().remove("star-save-2.0.zip");
        // Row 2 is the older archive, and its failed retry ends on 重试 again.
        clickButton(2, "重试");
        assertTrue(waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast())));
        ArchiveFileBean failed = record("star-save-2.0.zip");
        assertEquals(32, failed.status);

        // a stream that ends before the archive's size is a failed download too
        ArchiveFileBean cut = ArchiveFileBean.fromDownloadItem(new GameArchiveBean(seed));
        cut.downloadUrl = server.baseUrl() + "/files/cut.zip";
        cut.totalSize = server.files().get("star-save.zip").length;
        // The served copy is 10 bytes shorter than totalSize.
        server.files().put("cut.zip", Arrays.copyOf(server.files().get("star-save.zip"), (int) cut.totalSize - 10));
        // Started with no fragment, so only the stored record is checked.
        MarketApplication.addArchiveDown(null, cut);
        assertTrue(waitFor(() -> record("cut.zip").status == 32));
    }

    /** A resumed download that the server answers with the whole file (it ignores Range) is written from the start. */
    @Test
    public void resumeAnsweredWithTheWholeFileStartsOver() throws Exception {
        byte[] served = server.files().get("star-save.zip");
        // A separate local server that answers with the whole file.
        HttpServer whole = DownloadFlowTest.wholeFileServer(served, new ArrayList<>());
        try {
            ArchiveFileBean paused = ArchiveFileBean.fromDownloadItem(new GameArchiveBean(server.store().getJSONArray("archives").getJSONObject(0)));
            paused.downloadUrl = "http://127.0.0.1:" + whole.getAddress().getPort() + "/star-save.zip";
            paused.totalSize = served.length;
            // The record claims 100 bytes already on disk, and the next lines write them.
            paused.downloadedSize = 100;
            try (FileOutputStream out = new FileOutputStream(paused.filePath)) {
                out.write(served, 0, 100);
            }
            MarketApplication.addArchiveDown(null, paused);
            assertTrue(waitFor(() -> ArchiveDownloadManager.getInstance().findArchive(paused.downloadUrl).status == 128));
            // The file equals the served bytes exactly, not the first 100 bytes followed by the
            // whole file.
            assertArrayEquals(served, Files.readAllBytes(new File(paused.filePath).toPath()));
        } finally {
            // Stops the extra server with no delay, whatever the outcome.
            whole.stop(0);
        }
    }
}
