/*
 * Uploads pictures through the Qiniu SDK against the MarketServer and checks what the upload tasks
 * then submit. Each task gets a State listener that records every callback as a string. The run
 * helper waits for success or error and returns that state, whose steps and data are compared with
 * the server's store and files. A review with pictures stays out of the client cache while a plain
 * one is cached; the cache is read by reflection.
 */
package com.garnorio.market.network.upload.task;

import static com.garnorio.market.TestUtils.signIn;
import static com.garnorio.market.TestUtils.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.network.upload.callback.UploadStateListener;
import com.garnorio.market.notify.misc.CommentCacheManager;
import com.garnorio.util.Md5Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import stub.MarketServer;

/** Picture uploads through Qiniu (the stand-in's form upload), then the review or profile submit. */
@RunWith(RobolectricTestRunner.class)
public class UploadTaskTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MarketServer server = TestMarketApplication.server();

    @Before
    public void setUp() {
        com.qiniu.android.collect.Config.isRecord = false; // the SDK's own usage log stays off the network
        // Seed user 1001 is users[0], whose record the profile test reads back.
        signIn("1001");
    }

    @Test
    public void gameReview_picturesUploadedThenSubmitted_toastedAndCachedWhenShown() throws Exception {
        List<String> pictures = Arrays.asList(picture("a", 1), picture("b", 2));
        State review = run(l -> new CommentUploadTask(app, "102", "1001", "画面很棒", "5", pictures, "", l));
        // Progress comes once per picture as done/total, between start and complete, with success
        // last.
        assertEquals(Arrays.asList("start", "1/2", "2/2", "complete", "success"), review.steps);
        assertEquals("推荐理由提交成功", ShadowToast.getTextOfLatestToast());
        JSONArray comments = server.store().getJSONArray("appComments");
        JSONObject stored = comments.getJSONObject(comments.length() - 1);
        assertEquals("画面很棒", stored.getString("comment"));
        JSONArray media = stored.getJSONArray("comment_media_list");
        assertEquals(2, media.length());
        String url = media.getJSONObject(1).getString("media_file");
        // Adding 7, the length of "/files/", turns a URL ending in /files/image/x into the files
        // map key image/x. The second picture was filled with 2, so its bytes are 2, 2, 2.
        assertArrayEquals(new byte[]{2, 2, 2}, server.files().get(url.substring(url.indexOf("/files/") + 7)));
        // with pictures the review waits for a check (10107) and is not cached; a plain one is
        assertEquals(null, cached("102"));
        State plain = run(l -> new CommentUploadTask(app, "102", "1001", "好玩", "4", new ArrayList<>(), "", l));
        // For a plain review the success data is the comment bean itself.
        assertEquals("好玩", ((EntityGameDetailCommentBean) plain.data).comment);
        assertEquals("好玩", cached("102").get(0).comment);
    }

    @Test
    public void profileResource_uploadedThenSaved() throws Exception {
        List<String> pictures = Arrays.asList(picture("icon", 9));
        State icon = run(l -> new ResourceUploadTask(app, pictures, l).setResourceId("user_icon"));
        String url = (String) icon.data;
        // The URL is passed as the assertion message so a failure shows it.
        assertTrue(url, url.startsWith(server.baseUrl() + "/files/image/"));
        assertEquals(url, server.store().getJSONArray("users").getJSONObject(0).getString("user_icon"));
        assertArrayEquals(new byte[]{9, 9, 9}, server.files().get(url.substring(url.indexOf("/files/") + 7)));
    }

    @Test
    public void qiniuAnswerOfNoListedKind_isReportedAsAnError() throws Exception {
        String icon = picture("taken", 7);
        server.files().put("image/" + Md5Utils.digestFile(new File(icon)), new byte[]{1}); // the key holds another file
        State state = new State();
        // Started by hand rather than through run, because run requires success data that an error
        // never sets.
        new ResourceUploadTask(app, Arrays.asList(icon), state).setResourceId("user_icon").start();
        // The occupied key makes Qiniu answer with a kind the task does not list, and the task
        // reports that with this message.
        assertTrue(waitFor(() -> state.steps.contains("error 上传失败,原因未知")));
    }

    /**
     * Writes three bytes of the fill value, so each picture has distinct content and its own MD5,
     * and returns the file's path.
     */
    private String picture(String name, int fill) throws Exception {
        File f = new File(app.getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) fill, (byte) fill, (byte) fill});
        }
        return f.getPath();
    }

    @SuppressWarnings("unchecked")
    private static List<EntityGameDetailCommentBean> cached(String gameId) throws Exception {
        Field f = CommentCacheManager.class.getDeclaredField("comments");
        f.setAccessible(true);
        return ((Map<String, List<EntityGameDetailCommentBean>>) f.get(CommentCacheManager.getInstance())).get(gameId);
    }

    /** Starts the task with a listener that records its steps, and waits for its end. */
    private static State run(Function<UploadStateListener, UploadTask<?>> task) {
        State state = new State();
        task.apply(state).start();
        assertTrue(waitFor(() -> state.steps.contains("success") || state.steps.contains("error")));
        // The steps serve as the failure message, so a failed run shows where it stopped; run
        // therefore only suits tasks expected to succeed.
        assertNotNull(state.steps.toString(), state.data);
        return state;
    }

    /**
     * Each callback appends one entry: start, done/total, complete, error followed by the message,
     * or success, which also keeps the data.
     */
    private static class State implements UploadStateListener {
        final List<String> steps = new ArrayList<>();
        Object data;

        public void onStart() {
            steps.add("start");
        }

        public void onProgress(int done, int total) {
            steps.add(done + "/" + total);
        }

        public void onComplete() {
            steps.add("complete");
        }

        public void onError(String msg) {
            steps.add("error " + msg);
        }

        public void onSuccess(Object data) {
            steps.add("success");
            this.data = data;
        }
    }
}
