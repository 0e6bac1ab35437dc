/*
 * Drives the UploadManager singleton's video post queue against the MarketServer, once with
 * chunked uploads to the server itself and once through Qiniu. A proxy listener records each
 * callback name, the task's last progress, and whether every callback ran on the main looper.
 * Because the manager outlives each test, setUp clears its task lists and registers the listener,
 * and tearDown removes it. Tests wait on the recorded events, and the stage helper reads a draft's
 * stage from the content provider.
 */
package com.garnorio.market.network.upload2;

import static com.garnorio.market.TestUtils.signIn;
import static com.garnorio.market.TestUtils.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.TestUtils;
import com.garnorio.market.db.DBProvider;
import com.garnorio.market.db.PostDraftDao;
import com.garnorio.market.network.config.ConfigLoadProtocol;
import com.garnorio.market.network.task.VideoUploadTask;
import com.garnorio.market.network.upload.callback.VideoUploadCallback;
import com.garnorio.market.network.upload.callback.StageAction;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stub.MarketServer;

/** The video post queue (drafts, slice, upload, cover, post) against the stand-in, on the own server and through Qiniu. */
@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MarketServer server = TestMarketApplication.server();
    private final UploadManager manager = UploadManager.getInstance();
    private final List<String> events = new ArrayList<>();
    private long lastProgress;
    private boolean onMain = true;
    private final VideoUploadCallback listener = (VideoUploadCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{VideoUploadCallback.class}, (proxy, method, args) -> {
                // Object methods such as equals and hashCode go to the test instance, so the proxy
                // acts as an ordinary object inside the manager's listener collection.
                if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                // The second argument, when present, joins the name, so a remove callback with
                // false is recorded as onRemovefalse.
                events.add(method.getName() + (args.length > 1 ? args[1] : ""));
                // Every callback is taken to pass the task first; the last one's progress is kept
                // for the check against 100.
                lastProgress = ((VideoUploadTask) args[0]).taskInfo.progress;
                onMain &= Looper.myLooper() == Looper.getMainLooper();
                return null;
            });
    /**
     * 2,500,000 bytes split at 1 << 20 = 1,048,576 gives three chunks, two full ones and one of
     * 402,848 bytes, which is why the own-server post lists three media.
     */
    private final byte[] video = new byte[2_500_000];
    private File videoFile;

    @Before
    public void setUp() throws Exception {
        // Seeded, so the bytes, and with them every MD5 key, are the same on every run.
        new java.util.Random(7).nextBytes(video);
        videoFile = new File(app.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(videoFile)) {
            out.write(video);
        }
        // Only this path gets a duration, 3000 ms; the no-duration clip of a later test gets none.
        ShadowMediaMetadataRetriever.addMetadata(videoFile.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        manager.addListener(listener);
        // the manager outlives each test's app and database: drop the task lists of earlier tests, whose ids recur
        Field lists = UploadManager.class.getDeclaredField("mUploadTaskLists");
        lists.setAccessible(true);
        ((Map<?, ?>) lists.get(manager)).clear();
        // Waits until the config load has filled the video upload flag before any task is added.
        assertTrue(waitFor(() -> !ConfigLoadProtocol.getVideoUploadFlag(app).isEmpty()));
    }

    @After
    public void tearDown() {
        manager.removeListener(listener);
    }

    @Test
    public void ownServer_resumesStoredChunks_coverFromVideo_postsAndDeletes() throws Exception {
        // chunk 0 was uploaded before: its row in video_part_upload names its address
        ContentValues part = new ContentValues();
        part.put("video_path", videoFile.getPath());
        part.put("start_pos", 0);
        part.put("part_size", 1 << 20);
        // The MD5 must be that of chunk 0's bytes; the res_id is what the post later lists first,
        // in place of a new upload.
        part.put("md_five", md5(Arrays.copyOfRange(video, 0, 1 << 20)));
        part.put("res_id", server.baseUrl() + "/files/earlier-part0");
        PostDraftDao.insertVideoPart(app.getContentResolver(), part);
        signIn("1001");

        manager.addTask("1001", "1", "综合讨论", "我的视频", new File(app.getFilesDir(), "cover.jpg").getPath(), "视频内容", "",
                videoFile.getPath(), "", "", "", "");
        // New tasks are appended, so the last one in the user's list is the one just added.
        List<VideoUploadTask> tasks = manager.getTaskList("1001");
        VideoUploadTask task = tasks.get(tasks.size() - 1);
        assertTrue(waitFor(() -> events.contains("onComplete")));

        // distinct drops the repeated progress callbacks and keeps first-seen order, so this is
        // the order of the stages.
        assertEquals(Arrays.asList("onReady", "onStart", "onProgress", "onUploadComplete", "onThumbStart", "onPostStart", "onComplete"),
                events.stream().distinct().collect(Collectors.toList()));
        assertTrue(onMain);
        assertEquals(100, lastProgress);
        // Stage 5 is what the draft row holds once the post is done.
        assertEquals(5, stage(task.getTaskId()));
        Map<String, byte[]> files = server.files();
        // Chunks are stored under their MD5 plus .mp4; chunk 0 is absent because its stored row
        // was reused, while chunk 1 was uploaded.
        assertFalse(files.containsKey(md5(Arrays.copyOfRange(video, 0, 1 << 20)) + ".mp4"));
        assertTrue(files.containsKey(md5(Arrays.copyOfRange(video, 1 << 20, 2 << 20)) + ".mp4"));
        JSONObject post = lastSubject();
        assertEquals("我的视频", post.getString("subject_title"));
        assertEquals("1", post.getString("section_id"));
        JSONArray media = post.getJSONArray("subject_media_list");
        assertEquals(3, media.length());
        assertEquals(server.baseUrl() + "/files/earlier-part0", media.getJSONObject(0).getString("media_file"));
        String cover = post.getString("subject_cover");
        // cover.jpg is never written, yet the post names a cover file that the server holds with
        // content.
        assertTrue(files.get(cover.substring(cover.indexOf("/files/") + 7)).length > 0);

        Reply delete = new Reply();
        manager.deleteTask(task, delete);
        // finished is only true if the manager called onStart before onFinish.
        assertTrue(delete.finished);
        assertFalse(manager.getTaskList("1001").contains(task));
        // The deleted task's draft row is gone, so stage reports -1.
        assertEquals(-1, stage(task.getTaskId()));
    }

    @Test
    public void qiniu_pauseWhileFetchingToken_resume_uploadsThroughQiniuAndPosts() throws Exception {
        JSONObject store = server.store();
        synchronized (store) {
            // User 1002 is users[1]; it must pass image validation with 4321, which addTask below
            // sends.
            store.getJSONArray("users").getJSONObject(1).put("_validate", "image").put("_validateCode", "4321");
        }
        useQiniu();
        signIn("1002");
        VideoUploadTask task;
        Reply pause = new Reply();
        synchronized (store) { // the token answer waits until the task is paused
            manager.addTask("1002", "2", "星际远征", "七牛视频", new File(app.getFilesDir(), "cover2.jpg").getPath(), "内容", "",
                    videoFile.getPath(), "image", "4321", "", "");
            task = manager.getTaskList("1002").get(manager.getTaskList("1002").size() - 1);
            // At least two callbacks have come, so the task is running and waiting for its token
            // answer when upload is called on it.
            assertTrue(waitFor(() -> events.size() >= 2));
            // Calling upload on the running task pauses it; the wait for the pause's finish only
            // happens after the lock is released.
            manager.upload(task, pause);
        }
        assertTrue(waitFor(() -> pause.finished));
        assertTrue(events.contains("onRemovefalse"));
        // Stage 6 is the paused stage, as isStagePaused confirms below.
        assertEquals(6, stage(task.getTaskId()));
        assertTrue(task.isStagePaused());

        Reply resume = new Reply();
        // The same call on the paused task resumes it.
        manager.upload(task, resume);
        assertTrue(waitFor(() -> events.contains("onComplete")));
        assertTrue(resume.finished && onMain);
        assertEquals(5, stage(task.getTaskId()));
        String md5 = md5(video);
        // Through Qiniu the whole file is stored under video/ plus its MD5, not in chunks.
        assertArrayEquals(video, server.files().get("video/" + md5));
        assertEquals(server.baseUrl() + "/files/video/" + md5,
                lastSubject().getJSONArray("subject_media_list").getJSONObject(0).getString("media_file"));
    }

    @Test
    public void draftsOfTheSameSecond_keepTheirOwnRows_andACoverThatCannotBeReadFailsThePost() throws Exception {
        // other drafts of this user, made in the seconds the new one is added in
        List<Integer> others = new ArrayList<>();
        // end is t + 2, so three drafts are made, one for each of three consecutive seconds,
        // covering the second in which the new draft is created.
        for (long t = System.currentTimeMillis() / 1000, end = t + 2; t <= end; t++) {
            ContentValues draft = new ContentValues();
            draft.put("title", "旧草稿");
            draft.put("content", "旧内容");
            draft.put("user_id", "1001");
            draft.put("video", videoFile.getPath());
            draft.put("stage", 0);
            draft.put("progress", 0);
            // create_time is in whole seconds, so these rows can share it with the new draft.
            draft.put("create_time", t);
            others.add((int) ContentUris.parseId(PostDraftDao.insertPostDraft(app.getContentResolver(), draft)));
        }
        File clip = new File(app.getFilesDir(), "no-duration.mp4"); // the retriever reads no duration from it
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(Arrays.copyOf(video, 4096));
        }
        signIn("1001");
        manager.addTask("1001", "1", "综合讨论", "新草稿", new File(app.getFilesDir(), "cover3.jpg").getPath(), "内容", "",
                clip.getPath(), "", "", "", "");
        assertTrue(waitFor(() -> events.contains("onError")));
        // The failure comes after the thumb stage started and before the post, ended by the cover
        // that cannot be read.
        assertTrue(events.contains("onThumbStart") && !events.contains("onPostStart"));
        for (int id : others) {
            // The other drafts are expected to keep stage 0 while the new draft moves through its
            // stages.
            assertEquals(0, stage(id));
        }
    }

    @Test
    public void qiniu_answerOfNoListedKind_failsTheUpload() throws Exception {
        useQiniu();
        // Pre-filling Qiniu's key for this video makes the upload answer in a way the task treats
        // as an error.
        server.files().put("video/" + md5(video), new byte[]{1}); // the key holds another file
        signIn("1001");
        manager.addTask("1001", "1", "综合讨论", "七牛视频", new File(app.getFilesDir(), "cover4.jpg").getPath(), "内容", "",
                videoFile.getPath(), "", "", "", "");
        assertTrue(waitFor(() -> events.contains("onError")));
        // The error comes before the upload stage completes, so no onUploadComplete is recorded.
        assertFalse(events.contains("onUploadComplete"));
    }

    @Test
    public void progressRequestBody_reportsBytesWritten() throws Exception {
        List<long[]> seen = new ArrayList<>();
        RequestBody body = new ProgressRequestBody(RequestBody.create(MediaType.parse("text/plain"), new byte[20000]),
                (progress, total, done) -> seen.add(new long[]{progress, total, done ? 1 : 0}));
        Buffer sink = new Buffer();
        body.writeTo(sink);
        assertEquals(20000, sink.size());
        long[] last = seen.get(seen.size() - 1);
        assertArrayEquals(new long[]{20000, 20000, 1}, last);
        // More than one report, with the first short of the total and not done, shows that
        // progress is reported during the write and not only at its end.
        assertTrue(seen.size() > 1 && seen.get(0)[0] < 20000 && seen.get(0)[2] == 0);
        // written again (a retry): the new sink gets the whole body, counted from 0
        Buffer again = new Buffer();
        body.writeTo(again);
        assertEquals(20000, again.size());
        // The last report again reads 20000 of 20000 and done, not 40000.
        assertArrayEquals(new long[]{20000, 20000, 1}, seen.get(seen.size() - 1));
    }

    /** Video uploads go to Qiniu from the next config load on. */
    private void useQiniu() throws Exception {
        com.qiniu.android.collect.Config.isRecord = false; // the SDK's own usage log stays off the network
        synchronized (server.store()) {
            server.store().getJSONObject("config").put("videoUploadFlag", "qiniu");
        }
        // Reloading the config makes the client pick up the changed flag.
        TestUtils.send(cb -> new ConfigLoadProtocol(app, cb));
    }

    private JSONObject lastSubject() throws Exception {
        JSONArray subjects = server.store().getJSONArray("subjects");
        return subjects.getJSONObject(subjects.length() - 1);
    }

    /** The draft row's stage, or -1 when the row is gone. */
    private int stage(int id) {
        try (Cursor c = app.getContentResolver().query(DBProvider.posterUploadUri, new String[]{"stage"}, "id=" + id, null, null)) {
            // moveToFirst is false when no row has the id, which gives -1.
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    private static String md5(byte[] b) throws Exception {
        // Lowercase hex, two digits per byte and 32 characters, the form the server's file keys
        // use.
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static class Reply implements StageAction {
        boolean started;
        boolean finished;

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onFinish() {
            finished = started;
        }
    }
}
