/*
 * Drives downloads end to end. AppDownloader or MarketApplication.addDownloadTask sends service
 * intents, and runServiceIntents delivers them to DownloadServer. Workers on DownloadQueue then
 * fetch the files and report through DownloadDataManager's listeners. A recorder listener logs
 * each callback as a word in events, prefixed when it runs off the main looper, so tests assert
 * both the order and the thread. Tests also check each record's stored state, the file bytes,
 * notifications and started activities. The static helpers are public so other tests can reuse
 * them.
 */
package com.garnorio.market.network.download;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.os.Looper;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.app.game.GameDetailActivity;
import com.garnorio.market.network.PriorityTask;
import com.garnorio.market.utils.ApkPathUtils;
import com.garnorio.market.utils.g.DownloadNotificationManager;
import com.yxxinglin.xzid152422.R;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.network.config.AppDetailTask;
import com.garnorio.market.utils.result.ApiResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNotificationManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.garnorio.market.TestUtils.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write, because callbacks can arrive from worker threads while the test thread polls
     * and prints the list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * The ticker of notification -2 at the moment the start callback fires; it is captured then
     * because that notification is gone once the download ends.
     */
    private String startTicker;
    private final DownloadListener recorder = new DownloadListener() {
        void add(String e, DownloadFileBean b) {
            // Main-thread events appear bare, so an assertion such as [wait, start, end] also
            // proves every callback ran on the main looper.
            events.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "off-main ") + e);
        }

        public void onDownloadWait(DownloadFileBean b) { add("wait", b); }

        public void onDownloadStart(DownloadFileBean b) {
            Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(-2);
            startTicker = n == null ? null : String.valueOf(n.tickerText);
            add("start", b);
        }

        // Progress is not recorded, which keeps the event list independent of how many chunks a
        // download takes.
        public void onDownloadProgress(DownloadFileBean b) { }

        public void onDownloadEnd(DownloadFileBean b) { add("end", b); }

        public void onDownloadFailed(DownloadFileBean b, String r) { add("fail", b); }

        public void onDownloadPaused(DownloadFileBean b) { add("pause", b); }

        public void onDownloadCanceled(DownloadFileBean b) { add("cancel", b); }

        public boolean contains(String url) { return true; }
    };

    @Before
    public void listen() throws Exception {
        // DownloadDataManager is a singleton that outlives each test instance, so the recorder is
        // added before every test and removed after it.
        DownloadDataManager.getInstance().addListener(recorder);
    }

    @After
    public void unlisten() {
        DownloadDataManager.getInstance().removeListener(recorder);
    }

    /** Hands the service intents the app sent to DownloadServer, as the system would. */
    public static void runServiceIntents() {
        // Drains every queued started-service intent; intents for other services are dropped, and
        // each DownloadServer intent runs on a fresh service instance through create and
        // startCommand.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (DownloadServer.class.getName().equals(i.getComponent().getClassName())) {
                Robolectric.buildService(DownloadServer.class, i).create().startCommand(0, 1);
            }
        }
    }

    /** Holds every download worker until the answered latch is counted down, so new downloads wait in the queue. */
    public static CountDownLatch holdWorkers() throws InterruptedException {
        // Queues three tasks that count busy down and then block on release; busy reaching zero
        // within 30 seconds shows all three occupy workers, so any download added afterwards stays
        // waiting until the caller counts release down.
        CountDownLatch busy = new CountDownLatch(3), release = new CountDownLatch(1);
        for (int i = 0; i < 3; i++) {
            DownloadQueue.getInstance().add(new PriorityTask() {
                public int getPriority() { return 9; }

                public boolean execute() throws InterruptedException {
                    busy.countDown();
                    release.await();
                    return false;
                }
            });
        }
        assertTrue(busy.await(30, TimeUnit.SECONDS));
        return release;
    }

    /** The app's detail as the stand-in answers v3.app.detail. */
    public static EntitySimpleAppInfoBean detail(String pkg) {
        // A one-slot array carries the detail out of the callback, where it is the second element
        // of the ApiResult; waitFor polls until the slot is set.
        Object[] box = new Object[1];
        new AppDetailTask(RuntimeEnvironment.getApplication(), pkg, new SimpleCallback() {
            @Override
            public void onSuccess(Object r) {
                box[0] = ((ApiResult) r).second;
            }
        }).requestData();
        waitFor(() -> box[0] != null);
        return (EntitySimpleAppInfoBean) box[0];
    }

    private static Set<PosixFilePermission> permissions(Path path) {
        try {
            return Files.getPosixFilePermissions(path);
        } catch (IOException e) {
            // Wrapping the checked exception lets permissions be called inside waitFor's lambda.
            throw new UncheckedIOException(e);
        }
    }

    /** A file server on this machine that answers every request with the whole of bytes (it ignores Range), noting each request's time. */
    public static HttpServer wholeFileServer(byte[] bytes, List<Long> requestTimes) throws IOException {
        // Port 0 lets the system pick a free port, which callers read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            requestTimes.add(System.currentTimeMillis());
            // Always status 200 with the full length, so a resume that asked for a range still
            // receives the file from byte 0.
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        return server;
    }

    public static byte[] served(String name) {
        // The bytes the test server holds under that name; putting into the same map makes a new
        // file downloadable, as the later tests do.
        return TestMarketApplication.server().files().get(name);
    }

    @Test
    public void pressingDownloadFetchesTheAppThenPressingAgainInstallsIt() throws Exception {
        EntitySimpleAppInfoBean star = detail("com.example.star");
        new AppDownloader(app, star).startDownload();
        // startDownload only sends a service intent; nothing is fetched until the intent is
        // delivered here.
        runServiceIntents();
        waitFor(() -> events.contains("end"));

        assertArrayEquals(served("star.apk"), Files.readAllBytes(new File(star.mFilePath).toPath()));
        // A finished record holds state 3, matching the end event.
        assertEquals(3, DownloadDataManager.getDownloadFile(app, star.downloadUrl).state);
        assertEquals("[wait, start, end]", events.toString());
        assertEquals("正在下载游戏星际远征_2.1", startTicker);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Notification -2 is the in-progress one whose ticker was read at start; it must be gone
        // once the download ends.
        assertNull(shadowOf(nm).getNotification(-2));
        assertEquals("星际远征_2.1 下载已完成", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is offered through the app's FileProvider authority as a content uri, not as a
        // file uri.
        assertTrue(install.getData().toString().startsWith("content://com.yxxinglin.xzid152422.fileProvider/"));
        // 安装器能读到安装包，别的应用不能改写它
        Path apk = new File(star.mFilePath).toPath();
        // waitFor, because the permission change can land after the install activity starts;
        // others get execute but not write, and the folder is not writable by others either.
        assertTrue(waitFor(() -> permissions(apk).contains(PosixFilePermission.OTHERS_EXECUTE)));
        assertFalse(permissions(apk).contains(PosixFilePermission.OTHERS_WRITE));
        assertFalse(permissions(apk.getParent()).contains(PosixFilePermission.OTHERS_WRITE));

        // 再次点击：已下载完成的新版本直接安装，不再下载
        PackageInfo archive = new PackageInfo();
        archive.packageName = star.pkg;
        archive.versionCode = 21;
        // With version code 21 reported for the file on disk, the second press finds the download
        // already complete: no service intent is sent, and the same install uri is opened again.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(star.mFilePath, archive);
        new AppDownloader(app, detail("com.example.star")).startDownload();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(install.getData(), shadowOf(app).getNextStartedActivity().getData());

        // 已下载的.cpk先解压出安装包再安装
        EntitySimpleAppInfoBean blocks = detail("com.example.blocks");
        // Points blocks at a hand-made .cpk zip that holds blocks.apk; the downloader unpacks it
        // into the files folder as blocks.apk and installs that, again without a service intent.
        blocks.mFilePath = new File(app.getFilesDir(), "blocks.cpk").getPath();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(blocks.mFilePath))) {
            zip.putNextEntry(new ZipEntry("blocks.apk"));
            zip.write(served("blocks.apk"));
        }
        new AppDownloader(app, blocks).startDownload();
        // Waits with peek, so the install activity stays queued for the check below.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(shadowOf(app).getNextStartedActivity().getData().getPath().endsWith("/blocks.apk"));
        assertArrayEquals(served("blocks.apk"), Files.readAllBytes(new File(app.getFilesDir(), "blocks.apk").toPath()));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void finishedAndFailedDownloadsNoticeUnderTheirOwnIdsAndNoneStaysOngoing() {
        EntitySimpleAppInfoBean star = detail("com.example.star");
        new AppDownloader(app, star).startDownload();
        runServiceIntents();
        waitFor(() -> events.contains("end"));
        // 没有网络时404：下载失败
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The last argument is JSON with app_id 103, and the failure notice below sits under the
        // id derived from 103, just as the finished notice sits under the id for 101.
        MarketApplication.addDownloadTask("龙之传说", "com.example.dragon", null, TestMarketApplication.server().baseUrl() + "/files/gone.apk",
                null, ApkPathUtils.getApkPath(app, "com.example.dragon", "5.0", 0), 51200, "", 0, false, 0, "{\"app_id\":103}");
        runServiceIntents();
        waitFor(() -> events.contains("fail"));
        ShadowNotificationManager nm = shadowOf(app.getSystemService(NotificationManager.class));
        // Each outcome keeps getNotificationId of its own app id, so the failure does not replace
        // the earlier completion notice.
        assertEquals("星际远征_2.1 下载已完成", nm.getNotification(DownloadNotificationManager.getNotificationId(101)).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("游戏龙之传说 下载失败", nm.getNotification(DownloadNotificationManager.getNotificationId(103)).extras.getString(Notification.EXTRA_TITLE));
        assertNull(nm.getNotification(-2));
    }

    @Test
    public void pauseOnePauseAllResumeFromWhereItStoppedAndCancel() throws Exception {
        EntitySimpleAppInfoBean star = detail("com.example.star"), blocks = detail("com.example.blocks");
        // Workers are held first so both downloads stay waiting: the events show two waits and
        // then two pauses, never a start.
        CountDownLatch release = holdWorkers();
        try {
            new AppDownloader(app, star).startDownload();
            new AppDownloader(app, blocks).startDownload();
            runServiceIntents();
            // Pause one, then pause all; each call only sends an intent, so runServiceIntents
            // follows each one.
            DownloadServer.pauseItem(app, star.downloadUrl);
            runServiceIntents();
            DownloadServer.pauseAll(app);
            runServiceIntents();
            waitFor(() -> events.size() == 4);
        } finally {
            // Released in finally so a failed wait cannot leave the queue blocked for the rest of
            // the run.
            release.countDown();
        }
        assertEquals("[wait, wait, pause, pause]", events.toString());
        // Both records hold state 4 after pausing.
        assertEquals(4, DownloadDataManager.getDownloadFile(app, star.downloadUrl).state);
        assertEquals(4, DownloadDataManager.getDownloadFile(app, blocks.downloadUrl).state);

        // 继续：从已写入的位置接着下载
        byte[] all = served("star.apk");
        // Writes the first 10000 bytes as the part already fetched; the resume must leave exactly
        // the served file, so the rest is added from that offset.
        Files.write(new File(star.mFilePath).toPath(), Arrays.copyOf(all, 10000));
        new AppDownloader(app, star).startDownload();
        runServiceIntents();
        waitFor(() -> events.contains("end"));
        assertArrayEquals(all, Files.readAllBytes(new File(star.mFilePath).toPath()));
        assertEquals(3, DownloadDataManager.getDownloadFile(app, star.downloadUrl).state);

        // 取消：删除记录和文件
        Files.write(new File(blocks.mFilePath).toPath(), new byte[100]);
        // The 100-byte file written just before lets the cancel be seen removing both the record
        // and the file.
        DownloadServer.cancelItem(app, blocks.downloadUrl);
        runServiceIntents();
        waitFor(() -> events.contains("cancel"));
        assertNull(DownloadDataManager.getDownloadFile(app, blocks.downloadUrl));
        assertFalse(new File(blocks.mFilePath).exists());
    }

    /** Continuing a paused download: bytes the server sends whole, or past the expected size, are not kept; a stream that breaks each time is retried at once only the first time; a short stream fails. */
    @Test
    public void resumeKeepsOnlyTheServedFileAndAShortStreamFails() throws Exception {
        byte[] all = served("star.apk");
        String base = TestMarketApplication.server().baseUrl() + "/files/";
        HttpServer whole = wholeFileServer(all, new CopyOnWriteArrayList<>());
        try {
            String wholeUrl = "http://127.0.0.1:" + whole.getAddress().getPort() + "/star.apk";
            // 服务器不支持Range，返回整个文件；本地文件比总大小还长
            byte[][] onDisk = {Arrays.copyOf(all, 10000), Arrays.copyOf(all, all.length + 100)};
            String[] urls = {wholeUrl, base + "star.apk"};
            // Run 0 resumes from 10000 bytes against a server that ignores Range and sends all of
            // the file; run 1 resumes from a file 100 bytes longer than the total. Both must end
            // with exactly the served bytes.
            for (int i = 0; i < 2; i++) {
                DownloadFileBean paused = new DownloadFileBean();
                paused.downloadUrl = urls[i];
                paused.filePath = ApkPathUtils.getApkPath(app, "com.example.star", "2.1", i);
                paused.totalBytes = all.length;
                paused.state = 4;
                DownloadDataManager.insertDownloadFile(app, paused);
                Files.write(new File(paused.filePath).toPath(), onDisk[i]);
                MarketApplication.addDownloadTask("星际远征", "com.example.star", null, urls[i], null, paused.filePath,
                        all.length, "", 0, false, 0, "{}");
                runServiceIntents();
                // Copied into an effectively final local for the lambda; after run i, exactly i +
                // 1 end events must exist.
                int ended = i + 1;
                waitFor(() -> Collections.frequency(events, "end") == ended);
                assertArrayEquals(all, Files.readAllBytes(new File(paused.filePath).toPath()));
            }
        } finally {
            whole.stop(0);
        }

        // 每次都只收到一部分、续传又从头开始：第一次立即重试，之后至少隔10秒，不会无限立即重试
        List<Long> requestTimes = new CopyOnWriteArrayList<>();
        // Every response is 10 bytes short and starts again at byte 0, so this download can never
        // complete.
        HttpServer broken = wholeFileServer(Arrays.copyOf(all, all.length - 10), requestTimes);
        String brokenUrl = "http://127.0.0.1:" + broken.getAddress().getPort() + "/star.apk";
        try {
            MarketApplication.addDownloadTask("星际远征", "com.example.star", null, brokenUrl, null,
                    ApkPathUtils.getApkPath(app, "com.example.star", "2.1", 3), all.length, "", 0, false, 0, "{}");
            runServiceIntents();
            assertTrue(waitFor(() -> requestTimes.size() >= 3, 20000));
            // The third request comes at least 9000 ms after the first: the retry after the first
            // break comes at once and the next one waits, and 9000 leaves a second of slack below
            // the 10-second gap in the note.
            assertTrue(requestTimes.get(2) - requestTimes.get(0) >= 9000);
        } finally {
            // Pausing stops the repeated retries before the server is shut down.
            DownloadServer.pauseItem(app, brokenUrl);
            runServiceIntents();
            broken.stop(0);
        }

        // 下载流提前结束，少于总大小：没有网络时不再重试，记为失败
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // short.apk is 10 bytes short of the declared total; with no network this ends as failure
        // state 5 instead of a retry.
        TestMarketApplication.server().files().put("short.apk", Arrays.copyOf(all, all.length - 10));
        MarketApplication.addDownloadTask("星际远征", "com.example.star", null, base + "short.apk", null,
                ApkPathUtils.getApkPath(app, "com.example.star", "2.1", 2), all.length, "", 0, false, 0, "{}");
        runServiceIntents();
        waitFor(() -> events.contains("fail"));
        assertEquals(5, DownloadDataManager.getDownloadFile(app, base + "short.apk").state);
    }

    @Test
    public void noSpaceFailsAtOnceAndServerErrorsRetryThenFail() {
        String base = TestMarketApplication.server().baseUrl() + "/files/";
        String path = ApkPathUtils.getApkPath(app, "com.example.dragon", "5.0", 0);
        // 空间不足：状态6
        MarketApplication.addDownloadTask("龙之传说", "com.example.dragon", null, base + "dragon.apk", null, path,
                1L << 50, "", 0, false, 0, "{}");
        // The declared size of 1L << 50 bytes cannot fit, so the task fails with state 6.
        runServiceIntents();
        waitFor(() -> events.contains("fail"));
        assertEquals(6, DownloadDataManager.getDownloadFile(app, base + "dragon.apk").state);

        // 没有网络时404不再重试：状态5
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        // Saved so the network can be restored for the last part.
        NetworkInfo network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        cm.setActiveNetworkInfo(null);
        MarketApplication.addDownloadTask("龙之传说", "com.example.dragon", null, base + "gone.apk", null, path + "1",
                51200, "", 0, false, 0, "{}");
        runServiceIntents();
        // Waits for a second fail event, since the one from the space failure is already in the
        // list.
        waitFor(() -> events.lastIndexOf("fail") > events.indexOf("fail"));
        assertEquals(5, DownloadDataManager.getDownloadFile(app, base + "gone.apk").state);

        // 有网络时出错会等待重试，文件出现后下载完成
        cm.setActiveNetworkInfo(network);
        MarketApplication.addDownloadTask("龙之传说", "com.example.dragon", null, base + "late.apk", null, path + "2",
                51200, "", 0, false, 0, "{}");
        runServiceIntents();
        // waitFor on false only passes about a second, so late.apk is missing for at least the
        // first attempt and the task has to retry.
        waitFor(() -> false, 1000);
        TestMarketApplication.server().files().put("late.apk", served("dragon.apk"));
        waitFor(() -> events.contains("end"), 20000);
        assertEquals(3, DownloadDataManager.getDownloadFile(app, base + "late.apk").state);
        // This test makes three downloads and each gives exactly one fail or end event, so the
        // retries of late.apk add no fail events before it ends.
        assertEquals(3, Collections.frequency(events, "fail") + Collections.frequency(events, "end"));
    }

    @Test
    public void buttonShowsEachStateAndTheIconOpensGameDetail() {
        TextView button = new TextView(app);
        // Pairs of state and expected label: states 4, 5 and 6 share the continue label, and -2
        // shows open.
        int[][] labels = {{0, R.string.text_download}, {2, R.string.text_download_pause}, {3, R.string.text_install},
                {4, R.string.text_download_go_on}, {5, R.string.text_download_go_on}, {6, R.string.text_download_go_on},
                {-2, R.string.text_open}};
        for (int[] c : labels) {
            DownloadButtonUtils.setStateText(button, c[0], false);
            assertEquals(app.getString(c[1]), button.getText().toString());
        }
        // State 1 with the flag set shows the requesting label.
        DownloadButtonUtils.setStateText(button, 1, true);
        assertEquals(app.getString(R.string.text_download_request_ing), button.getText().toString());
        int[][] colours = {{3, R.color.common_white, R.drawable.common_circle_blue_selector},
                {4, R.color.common_basic_red, R.drawable.common_circle_gray_selector},
                {1, R.color.common_white, R.drawable.common_circle_red_selector}};
        for (int[] c : colours) {
            DownloadButtonUtils.setStateStyle(button, app, c[0]);
            assertEquals(app.getResources().getColor(c[1]), button.getCurrentTextColor());
            // getCreatedFromResId ties the background back to the selector resource it was made
            // from.
            assertEquals(c[2], shadowOf(button.getBackground()).getCreatedFromResId());
        }

        ImageView icon = new ImageView(app);
        // After bindIcon, a click on the icon starts GameDetailActivity with the app id as a
        // string extra.
        DownloadButtonUtils.bindIcon(icon, detail("com.example.star"));
        icon.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("101", open.getStringExtra("app_id"));
    }
}
