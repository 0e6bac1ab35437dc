/*
 * Runs the signed-in user's paged list requests and the subject subscription through send, which
 * builds a task around a callback and returns its outcome for the test to read with data() or
 * failCode. Each test starts signed in as user "1001" and checks the rows the server returns for
 * that user. The expected ids, amounts and times therefore describe the server's seeded data, not
 * anything computed here.
 */
package com.garnorio.market.network.user;

import static com.garnorio.market.TestUtils.send;
import static com.garnorio.market.TestUtils.signIn;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.bean.user.FansUser;
import com.garnorio.market.bean.user.ReplyMessage;
import com.garnorio.market.bean.user.WithdrawApplyBean;
import com.garnorio.market.network.user.balance.WithdrawalApplyListTask;
import com.garnorio.market.network.user.fans.MyFansListTask;
import com.garnorio.market.network.user.msg.GameReplyListTask;
import com.garnorio.market.network.user.reply.ReceiveReplyListTask;
import com.garnorio.market.network.user.subject.PublishedListTask;
import com.garnorio.market.network.user.subject.SubjectSubscribeTask;
import com.garnorio.market.notify.subject.SubjectManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The user list requests against the backend stand-in, signed in as a seed user. */
@RunWith(RobolectricTestRunner.class)
public class UserListRequestsTest {

    /**
     * Every task takes the Robolectric application as its context.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // This runs before each test, so a test that signs in as someone else changes only that
        // test.
        signIn("1001");
    }

    @Test
    public void withdrawalApplyList() {
        List<WithdrawApplyBean> list = send(cb -> new WithdrawalApplyListTask(app, 1, 10, cb)).data();
        assertEquals(1, list.size());
        assertEquals("alipay", list.get(0).accountType);
        assertEquals(10.0, list.get(0).applyAmount, 0.001);
        assertEquals(1705000000000L, list.get(0).applyTime);
    }

    @Test
    public void myFansList_pages() {
        // A page size of 1 puts one fan on each page, so pages 1 and 2 show that the paging offset
        // moves: "1002" comes first and "1003" second.
        List<FansUser> first = send(cb -> new MyFansListTask(app, "1001", 1, 1, cb)).data();
        List<FansUser> second = send(cb -> new MyFansListTask(app, "1001", 2, 1, cb)).data();
        assertEquals("1002", first.get(0).userId);
        assertEquals(1, first.size());
        assertEquals("1003", second.get(0).userId);
    }

    @Test
    public void gameReplyList() {
        List<ReplyMessage> list = send(cb -> new GameReplyListTask(app, 1, 10, cb)).data();
        assertEquals(1, list.size());
        assertEquals("1002", list.get(0).userId);
        assertEquals(1710000200000L, list.get(0).replyTime);
    }

    @Test
    public void receiveReplyList_ofTheSignedInUser() {
        // Overrides the sign-in from setUp; the received-reply list belongs to whoever is signed
        // in, so "1002" sees the reply written by "1001".
        signIn("1002");
        List<ReplyMessage> list = send(cb -> new ReceiveReplyListTask(app, 1, 10, cb)).data();
        assertEquals(1, list.size());
        assertEquals("1001", list.get(0).userId);
        assertEquals(1710000300000L, list.get(0).replyTime);
    }

    @Test
    public void subscribe_notifiesAndThePublishedListShowsIt() {
        assertEquals(asList("201"), ids(send(cb -> new PublishedListTask(app, 1, 10, cb)).data()));
        List<String> notified = new ArrayList<>();
        // Records every subject id the manager announces; holding it in a variable lets the same
        // instance be removed later.
        SubjectManager.SubjectListener listener = notified::add;
        SubjectManager.getInstance().addListener(listener);
        try {
            send(cb -> new SubjectSubscribeTask(app, "202", cb)).data();
            // Subscribing to the same subject a second time fails with code -1, and the notified
            // list still holds one entry, so only the successful call notifies.
            assertEquals(-1, send(cb -> new SubjectSubscribeTask(app, "202", cb)).failCode);
            assertEquals(asList("202"), notified);
        } finally {
            // The manager is a shared instance, so the listener is removed even when an assertion
            // fails, which keeps it from hearing other tests.
            SubjectManager.getInstance().removeListener(listener);
        }
        // The new subscription is listed before the older "201", so the published list puts the
        // latest first.
        assertEquals(asList("202", "201"), ids(send(cb -> new PublishedListTask(app, 1, 10, cb)).data()));
    }

    /**
     * Reduces the beans to their subject ids so whole lists, in order, can be compared in one
     * assertion.
     */
    private static List<String> ids(List<CommunitySubjectBean> list) {
        List<String> out = new ArrayList<>();
        for (CommunitySubjectBean s : list) out.add(s.subjectId);
        return out;
    }
}
