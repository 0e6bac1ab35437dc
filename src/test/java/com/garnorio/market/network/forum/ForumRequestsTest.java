/*
 * Sends forum requests as user 1001 and checks the parsed beans, with most weight on the reply
 * request's validation flow. The reply test edits the first user and the config in the server's
 * shared store, under its lock. These edits make the server ask first for an image code and then
 * for a bound phone. Each challenge arrives through the success path as a bean with a code, not as
 * a failure. The reply helper fixes subject 301 and user 1002, so each step changes only the text
 * and the validation fields.
 */
package com.garnorio.market.network.forum;

import static com.garnorio.market.TestUtils.send;
import static com.garnorio.market.TestUtils.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.TestUtils;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The forum requests against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ForumRequestsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        signIn("1001");
    }

    @Test
    public void postCommentReply_validationCodesTakeTheSuccessPath() throws Exception {
        EntityCommentReplyBean plain = reply("先收藏", "", "", "");
        assertEquals(200, plain.code);
        assertFalse(plain.replyId.isEmpty());

        JSONObject store = TestMarketApplication.server().store();
        synchronized (store) {
            // The edits target the first user in the store, and the following replies by 1001 meet
            // the challenge they set up, with 1234 as the expected code.
            JSONObject me = store.getJSONArray("users").getJSONObject(0);
            me.put("_validate", "image").put("_validateCode", "1234");
        }
        EntityCommentReplyBean ask = reply("再来一条", "", "", "");
        assertEquals(8402, ask.code);
        assertEquals("image", ask.validateType);
        assertTrue(ask.imageCodeUrl.endsWith("/files/captcha.png"));
        // A plain challenge carries no message; msg is filled only for the wrong-code answer
        // below.
        assertNull(ask.msg);
        // 1014: wrong code, the last validation is shown again
        EntityCommentReplyBean wrong = reply("再来一条", "image", "0000", "");
        assertEquals("验证码错误", wrong.msg);
        assertEquals(8402, wrong.code);
        assertEquals("image", wrong.validateType);
        // The wrong code brings back the same image url as the first challenge, so the same image
        // can be shown again.
        assertEquals(ask.imageCodeUrl, wrong.imageCodeUrl);
        // Sending the stored code 1234 lets the same text post with 200.
        assertEquals(200, reply("再来一条", "image", "1234", "").code);

        synchronized (store) {
            // Turning phone binding on and clearing the user's phone makes the next reply answer
            // 8404 with a phone challenge; sending a code with a phone number then succeeds.
            store.getJSONObject("config").put("forumPhoneBindingFlag", "1");
            store.getJSONArray("users").getJSONObject(0).put("user_phone", "");
        }
        EntityCommentReplyBean bind = reply("绑定后回复", "", "", "");
        assertEquals(8404, bind.code);
        assertEquals("phone", bind.validateType);
        assertEquals(200, reply("绑定后回复", "phone", "1234", "13800000009").code);

        signIn("1003");
        // The muted user's reply goes through send directly so failCode and onMain can be read,
        // which data() does not expose.
        TestUtils.Reply muted = send(cb -> new PostCommentReplyRequest(app, "301", "禁言中", "", "", "", "", cb));
        assertEquals(-1, muted.failCode);
        // The failure callback ran on the main thread.
        assertTrue(muted.onMain);
    }

    private EntityCommentReplyBean reply(String content, String type, String code, String phone) {
        return send(cb -> new PostCommentReplyRequest(app, "301", content, "1002", type, code, phone, cb)).data();
    }

    @Test
    public void rootTopicList() {
        List<EntityCommunityPlateItemBean> plates = send(cb -> new RootTopicListRequest(app, cb)).data();
        // Three plates; the second has section id 2 and index 1, matching its place in the list,
        // and only it is followed.
        assertEquals(3, plates.size());
        assertEquals("2", plates.get(1).sectionId);
        assertEquals(1, plates.get(1).index);
        assertTrue(plates.get(1).hasFollow);
        assertFalse(plates.get(0).hasFollow);
    }

    @Test
    public void selectBookmarkList() {
        List<CommunitySubjectBean> list = send(cb -> new SelectBookmarkListRequest(app, 1, 10, cb)).data();
        assertEquals(1, list.size());
        assertEquals("202", list.get(0).subjectId);
        // For 1001 the bookmarked list holds only subject 202, with praise count 8 read from the
        // reply.
        assertEquals(8, list.get(0).praiseCount);
    }

    @Test
    public void subjectList_pagesNewestFirst() {
        // With page size 1, page 1 holds subject 202 and page 2 holds 201, so 202 comes before 201
        // across pages.
        List<CommunitySubjectBean> first = send(cb -> new SubjectListRequest(app, 1, 1, cb)).data();
        List<CommunitySubjectBean> second = send(cb -> new SubjectListRequest(app, 2, 1, cb)).data();
        assertEquals("202", first.get(0).subjectId);
        assertEquals("201", second.get(0).subjectId);
        assertEquals(1, second.size());
    }
}
