/*
 * Drives the game-set requests through send, signed in as "1001" before each test:
 * recommendations, unstoring a set and comment replies. The tests check that each write shows up
 * in the next list read. Cancelling a store changes the count the recommend list reports, and a
 * posted reply appears at the end of the reply list.
 */
package com.garnorio.market.network.userset;

import static com.garnorio.market.TestUtils.send;
import static com.garnorio.market.TestUtils.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.bean.user.set.EntityUserSetDetailBean;
import com.garnorio.market.network.userset.comment.CommentReplyListProtocol;
import com.garnorio.market.network.userset.comment.PostCommentReplyProtocol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The game-set requests against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserSetRequestsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        signIn("1001");
    }

    @Test
    public void recommendList_hotFirst() {
        // With the "hot" ordering, set 602 with 9 stores comes before set 601, which carries
        // recommendFlag 1.
        List<EntityUserSetDetailBean> sets = send(cb -> new RecommendListProtocol(app, "hot", 1, 10, cb)).data();
        assertEquals(2, sets.size());
        assertEquals(602, sets.get(0).setId);
        assertEquals(9, sets.get(0).storeAmount);
        assertEquals(1, sets.get(1).recommendFlag);
        assertEquals(601, sets.get(1).setId);
    }

    @Test
    public void cancelStore_lowersTheCountAndFailsTheSecondTime() {
        send(cb -> new CancelStoreProtocol(app, 601, cb)).data();
        // A second cancel of the same set fails with -1, so the store is removed once and not
        // counted down again.
        assertEquals(-1, send(cb -> new CancelStoreProtocol(app, 601, cb)).failCode);
        List<EntityUserSetDetailBean> sets = send(cb -> new RecommendListProtocol(app, "hot", 1, 10, cb)).data();
        // Set 601 stays second in the hot list and now reports 3 stores.
        assertEquals(3, sets.get(1).storeAmount);
    }

    @Test
    public void commentReplyList() {
        List<EntityCommentReplyBean> list = send(cb -> new CommentReplyListProtocol(app, "601", 1, 10, cb)).data();
        assertEquals(1, list.size());
        assertEquals("402", list.get(0).replyId);
        assertEquals("1001", list.get(0).userId);
    }

    @Test
    public void postCommentReply_isListedAfter() {
        // Replies under set "601" to the existing reply "402", addressed to user "1002"; the
        // returned bean carries the new reply id and a code of 200.
        EntityCommentReplyBean posted = send(cb -> new PostCommentReplyProtocol(app, "601", "同感", "1002", "阿强", "402", cb)).data();
        assertFalse(posted.replyId.isEmpty());
        assertEquals(200, posted.code);
        List<EntityCommentReplyBean> list = send(cb -> new CommentReplyListProtocol(app, "601", 1, 10, cb)).data();
        assertEquals(2, list.size());
        // The existing reply "402" stays first and the new one follows it, so replies are listed
        // oldest first.
        assertEquals(posted.replyId, list.get(1).replyId);
        assertEquals("同感", list.get(1).replyContent);
    }
}
