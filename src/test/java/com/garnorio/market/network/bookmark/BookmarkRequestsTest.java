/*
 * Signs in as user 1001 before each test, then sends bookmark and follow requests. Each test
 * checks both the parsed reply and what the request wrote into local stores. The SharedPreferences
 * keys join two ids with an underscore, so one file holds entries for many users; the tests read
 * those keys through the prefs helper. The app bookmark is checked through GameCachePrefs instead.
 */
package com.garnorio.market.network.bookmark;

import static com.garnorio.market.TestUtils.send;
import static com.garnorio.market.TestUtils.signIn;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.db.GameCachePrefs;
import com.garnorio.market.network.forum.SelectBookmarkListRequest;
import com.garnorio.market.view.attention.AttentionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The bookmark and follow requests against the backend stand-in, and the local stores they keep. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkRequestsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        signIn("1001");
    }

    @Test
    public void addBookmark_alreadyBookmarkedCountsAsDone() {
        send(cb -> new AddBookmarkRequest(app, "201", cb)).data();
        assertEquals(1, prefs("forum_bookmark").getInt("1001_201", 0));
        // Per the trailing note, subject 202 answers code 2032, yet it is still stored as 1, so an
        // already-bookmarked answer counts the same as a new bookmark.
        send(cb -> new AddBookmarkRequest(app, "202", cb)).data();  // 2032
        assertEquals(1, prefs("forum_bookmark").getInt("1001_202", 0));
        // Subject 999 fails with -1, and the list fetched afterwards holds only 201 and 202, with
        // 201 first.
        assertEquals(-1, send(cb -> new AddBookmarkRequest(app, "999", cb)).failCode);
        List<CommunitySubjectBean> list = send(cb -> new SelectBookmarkListRequest(app, 1, 10, cb)).data();
        assertEquals("201", list.get(0).subjectId);
        assertEquals(2, list.size());
    }

    @Test
    public void cancelNewsBookmark_notBookmarkedCountsAsDone() {
        // Seeds the news bookmark as set so the cancel has something to clear; commit() completes
        // the write before the request is sent.
        prefs("news_bookmark").edit().putInt("1001_801", 1).commit();
        send(cb -> new CancelNewsBookmarkRequest(app, "801", cb)).data();
        assertEquals(0, prefs("news_bookmark").getInt("1001_801", -1));
        assertEquals(false, send(cb -> new HasNewsBookmarkRequest(app, "801", cb)).data());
        // A second cancel of the now-cleared item answers code 8 per the note; reading data()
        // without failure shows that code is taken as done.
        send(cb -> new CancelNewsBookmarkRequest(app, "801", cb)).data();  // code 8
    }

    @Test
    public void followedList_storesEachAskedUser() {
        // Asks about users 1002 and 1003 in one comma-separated string; only 1002 comes back as
        // followed, yet both get a key of the form askedUser_signedInUser, with 1 for followed and
        // 0 for not.
        List<Integer> followed = send(cb -> new FollowedListRequest(app, "1002,1003", cb)).data();
        assertEquals(asList(1002), followed);
        SharedPreferences sp = prefs(AttentionView.class.getSimpleName());
        assertEquals(1, sp.getInt("1002_1001", -1));
        assertEquals(0, sp.getInt("1003_1001", -1));
    }

    @Test
    public void hasAppBookmark_syncsTheGameCache() {
        // Marks 102 as followed in the local cache first, so the false answer for 102 must clear
        // it while the true answer for 101 must add it.
        GameCachePrefs.getInstance().setFollow("102");
        assertEquals(true, send(cb -> new HasAppBookmarkRequest(app, "101", cb)).data());
        assertEquals(false, send(cb -> new HasAppBookmarkRequest(app, "102", cb)).data());
        assertTrue(GameCachePrefs.getInstance().isFollow("101"));
        assertFalse(GameCachePrefs.getInstance().isFollow("102"));
    }

    @Test
    public void hasNewsBookmark() {
        assertEquals(true, send(cb -> new HasNewsBookmarkRequest(app, "801", cb)).data());
        assertEquals(false, send(cb -> new HasNewsBookmarkRequest(app, "802", cb)).data());
    }

    /**
     * Opens the named file in private mode, so the test reads the same store the requests write
     * to.
     */
    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
