/*
 * Drives the praise views for community subjects and comments against the test server's JSON
 * store. A click on a signed-in view sends a praise: the view turns selected and red, its count
 * rises by one, and the store records the new count and adds the praised id to the first user's
 * list. A repeated click only shows a toast, and a signed-out click opens LoginActivity. Selection
 * follows the session: logout clears it, and signing the same user back in restores it.
 */
package com.garnorio.market.view.praise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.TestUtils;
import com.garnorio.market.app.user.LoginActivity;
import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.utils.user.UserManager;
import com.yxxinglin.xzid152422.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunityPraiseViewTest {

    /**
     * Field initializers run for every test instance, so each test gets a fresh activity and root.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LinearLayout root = new LinearLayout(activity);

    /**
     * Returns the live object held in the store, so later reads see changes the server makes.
     */
    private static JSONObject stored(String table, int index) throws Exception {
        return TestMarketApplication.server().store().getJSONArray(table).getJSONObject(index);
    }

    private static void signIn() {
        UserManager.getInstance().setUserId("1001");
        UserManager.getInstance().onLoginSuccess("token-1001");
    }

    private CommunitySubjectPraiseView subjectView(JSONObject subject) {
        activity.setContentView(root);
        CommunitySubjectPraiseView view = new CommunitySubjectPraiseView(activity, null);
        root.addView(view);
        // The view starts from the stored praise_count, so its text matches the server before any
        // click.
        view.setPraiseData(subject.optInt("praise_count"), subject.optString("subject_id"), false, new CommunitySubjectBean(subject));
        return view;
    }

    /** One click praises (count +1, red, stored on the server); the second only says it is already praised. */
    private void praiseTwice(CommunityPraiseView view, JSONObject stored, String key, String praisedKey) throws Exception {
        // The count is read before the click and compared afterwards on the same live object, so
        // the server's increment shows up as count + 1.
        int count = stored.getInt("praise_count");
        assertEquals(String.valueOf(count), view.getText().toString());
        view.performClick();
        // Selection only follows the server's answer, so the test waits for it rather than idling
        // the looper once.
        TestUtils.waitFor(view::isSelected);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(count + 1), view.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.common_basic_red), view.getCurrentTextColor());
        assertEquals(count + 1, stored.getInt("praise_count"));
        // The praised id must be element 0 of the first user's list, for example the subject_id
        // under _praisedSubjects.
        assertEquals(stored.getString(key), stored("users", 0).getJSONArray(praisedKey).getString(0));

        view.performClick();
        // Only the looper is idled here, and the stored count must still be count + 1, so the
        // repeated click is not counted again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals(count + 1, stored.getInt("praise_count"));
    }

    @Test
    public void aPostAndACommentArePraisedOnceAndCountedOnTheServer() throws Exception {
        signIn();
        praiseTwice(subjectView(stored("subjects", 0)), stored("subjects", 0), "subject_id", "_praisedSubjects");

        JSONObject comment = stored("comments", 0);
        CommunityCommentPraiseView view = new CommunityCommentPraiseView(activity, null);
        root.addView(view);
        view.setPraiseData(comment.getInt("praise_count"), comment.getString("comment_id"), false, new CommunityCommentBean(comment));
        // Before any praise, a comment shows the light gray text colour, against the red it takes
        // once praised.
        assertEquals(ContextCompat.getColor(activity, R.color.common_text_gray_light), view.getCurrentTextColor());
        praiseTwice(view, comment, "comment_id", "_praisedComments");

        // 退出后不再显示已赞，同一用户再登录又显示
        UserManager.getInstance().logout();
        // Logout alone deselects the view, with no further setPraiseData call.
        assertFalse(view.isSelected());
        signIn();
        // The same user 1001 signs back in and the view is selected again, again with no call on
        // the view.
        assertTrue(view.isSelected());
    }

    @Test
    public void signedOutClickOpensLoginAndAPraiseTheServerHoldsKeepsTheCount() throws Exception {
        CommunitySubjectPraiseView view = subjectView(stored("subjects", 0));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The login start comes from the view's activity but is read on the application's shadow.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(view.isSelected());

        // 在别处已经赞过（服务器答2032）：变为已赞，数量不变
        signIn();
        // Puts 201 into the first user's _praisedSubjects directly in the store, so this click
        // meets an existing praise instead of creating one.
        stored("users", 0).put("_praisedSubjects", new JSONArray().put("201"));
        view.performClick();
        TestUtils.waitFor(view::isSelected);
        assertTrue(view.isSelected());
        assertEquals("已经赞过了", ShadowToast.getTextOfLatestToast());
        // Both the screen and the store still show 3: a praise the server already holds is
        // displayed as selected but not counted again.
        assertEquals("3", view.getText().toString());
        assertEquals(3, stored("subjects", 0).getInt("praise_count"));
    }
}
