/*
 * Posts community subjects and comments through the real request classes, then checks both their
 * parsed answers and the server's JSON store. One test runs in a fixed order. User 1001 first
 * posts freely. The same user is then switched to SMS validation, so posts and comments are
 * refused with 8403 until the right code is sent. Finally user 1003's comment is refused.
 */
package com.garnorio.market.network.post;

import static com.garnorio.market.TestUtils.send;
import static com.garnorio.market.TestUtils.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.TestUtils;
import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.bean.cmmunity.CommunitySubjectDetailBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Subject and comment posts, with the stand-in's validation codes. */
@RunWith(RobolectricTestRunner.class)
public class PostRequestsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The server's live store object, so records the server writes can be read back from it
     * directly.
     */
    private final JSONObject store = TestMarketApplication.server().store();

    @Test
    public void postSubjectAndComment_validationRoundTrip() throws Exception {
        signIn("1001");
        CommunitySubjectDetailBean post = subject("", "", "");
        assertEquals(200, post.code);
        JSONArray subjects = store.getJSONArray("subjects");
        // New subjects are appended, so the last entry is the one just posted.
        JSONObject stored = subjects.getJSONObject(subjects.length() - 1);
        assertEquals(post.subjectId, stored.getString("subject_id"));
        assertEquals("新人报到", stored.getString("subject_title"));
        assertTrue(stored.getJSONArray("subject_media_list").getJSONObject(0).getString("media_file").endsWith("/files/icon.png"));

        synchronized (store) {
            // users[0] is the signed-in 1001. The fields are written under the store's lock, which
            // the server also takes, and from now on the server asks this user for code 5678.
            store.getJSONArray("users").getJSONObject(0).put("_validate", "sms").put("_validateCode", "5678");
        }
        CommunitySubjectDetailBean ask = subject("", "", "");
        assertEquals(8403, ask.code);
        assertEquals("sms", ask.validateType);
        CommunitySubjectDetailBean wrong = subject("sms", "0000", "");
        assertEquals(8403, wrong.code);
        assertEquals("验证码错误", wrong.msg);
        assertEquals(subjects.length(), store.getJSONArray("subjects").length());
        assertEquals(200, subject("sms", "5678", "").code);

        CommunityCommentBean askComment = comment(post.subjectId, "", "");
        assertEquals(8403, askComment.code);
        CommunityCommentBean reply = comment(post.subjectId, "sms", "5678");
        assertEquals(200, reply.code);
        JSONArray comments = store.getJSONArray("comments");
        assertEquals(reply.commentId, comments.getJSONObject(comments.length() - 1).getString("comment_id"));

        signIn("1003");
        // Sent directly rather than through comment(), so the Reply's failCode and failMsg can be
        // read.
        TestUtils.Reply muted = send(cb -> new PostCommentRequest(app, post.subjectId, "禁言中", "", "", "", "", "", cb));
        assertEquals(4008, muted.failCode);
        assertFalse(muted.failMsg.isEmpty());
    }

    private CommunitySubjectDetailBean subject(String type, String code, String phone) {
        // Only the validation type, code and phone vary; the fixed arguments give the title and
        // the picture checked above.
        return send(cb -> new PostSubjectRequest(app, "1", "新人报到", "", "大家好", "icon.png", "server", type, code, phone, cb)).data();
    }

    private CommunityCommentBean comment(String subjectId, String type, String code) {
        return send(cb -> new PostCommentRequest(app, subjectId, "顶一下", "", "server", type, code, "", cb)).data();
    }
}
