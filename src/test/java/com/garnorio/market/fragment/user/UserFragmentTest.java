/*
 * Exercises the "me" tab of MainActivity through the account states. Signed out, its entries and
 * name open LoginActivity, and the first entry also shows a toast. After signing in through
 * UserManager, and a pause and resume so the tab refreshes, the name and entries change. The red
 * points on 我的收藏 and 我的合集 come from CommonPreferences flags, and opening 我的收藏 clears only its own.
 * Bulletins come from the server, an opened one leaves the list at once, and UserBulletinManager
 * keeps it marked as read for a later MainActivity.
 */
package com.garnorio.market.fragment.user;

import static com.garnorio.market.utils.startactivity.ModuleUtilsTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.market.TestUtils;
import com.garnorio.market.app.MainActivity;
import com.garnorio.market.app.user.LoginActivity;
import com.garnorio.market.app.user.MyMarkActivity;
import com.garnorio.market.app.user.MyZoneActivity;
import com.garnorio.market.db.CommonPreferences;
import com.garnorio.market.utils.user.UserBulletinManager;
import com.garnorio.market.utils.user.UserManager;
import com.yxxinglin.xzid152422.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The main looper is idled first so a start posted by the click has happened; if nothing was
     * started, the chained call throws.
     */
    private String nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void meTabOpensTheLoginScreenForEntriesThatNeedItThenShowsTheSignedInUser() throws Exception {
        ActivityController<MainActivity> controller = TestUtils.openMeTab();
        MainActivity activity = controller.get();
        TextView name = activity.findViewById(R.id.fragment_user_name);
        ViewGroup items = activity.findViewById(R.id.fragment_user_items);
        assertEquals("点击登录", name.getText().toString());
        assertEquals("个人空间", ((TextView) items.getChildAt(0)).getText().toString());
        assertEquals("关于虫虫", ((TextView) items.getChildAt(items.getChildCount() - 1)).getText().toString());
        while (shadowOf(app).getNextStartedActivity() != null) ;

        // Signed out, the first entry (个人空间) sends the user to log in and shows a toast asking for
        // it.
        items.getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        name.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted());

        // Sign-in takes three steps: the user ID, the user info the tab reads its name from, and
        // then the login token.
        UserManager.getInstance().setUserId("1001");
        UserManager.getInstance().updateUserInfo(new JSONObject().put("user_name", "player1"));
        UserManager.getInstance().onLoginSuccess("token-1001");
        // Pausing and resuming makes the fragment read the new user again; without it the name
        // would still show the signed-out prompt.
        controller.pause().resume();
        assertEquals("player1", name.getText().toString());
        items.getChildAt(0).performClick();
        assertEquals(MyZoneActivity.class.getName(), nextStarted());
    }

    /** Signed in, 我的收藏 and 我的合集 show a red point; once 我的收藏 was opened, it shows none. */
    @Test
    public void redPointShowsUntilItsScreenIsOpened() throws Exception {
        // a new user's flags (the preferences object outlives each test's app)
        CommonPreferences.getInstance().setUserCollectionShowRedPoint(true);
        CommonPreferences.getInstance().setUserSetShowRedPoint(true);
        // The test signs in before opening the tab, so the tab is built already signed in.
        TestUtils.signIn("1001");
        ActivityController<MainActivity> controller = TestUtils.openMeTab();
        ViewGroup items = controller.get().findViewById(R.id.fragment_user_items);
        // getCompoundDrawables returns the left, top, right and bottom drawables, so index 2 is
        // the right-hand red point.
        assertNotNull(TestUtils.withText(items, "我的收藏").getCompoundDrawables()[2]);
        assertNotNull(TestUtils.withText(items, "我的合集").getCompoundDrawables()[2]);
        assertNull(TestUtils.withText(items, "我的视频").getCompoundDrawables()[2]);

        TestUtils.withText(items, "我的收藏").performClick();
        // Opening 我的收藏 clears its own flag; after the next resume only 我的合集 keeps its point.
        opened(controller.get(), MyMarkActivity.class, "我的收藏");
        controller.pause().resume();
        assertNull(TestUtils.withText(items, "我的收藏").getCompoundDrawables()[2]);
        assertNotNull(TestUtils.withText(items, "我的合集").getCompoundDrawables()[2]);
    }

    @Test
    public void unreadBulletinsAreListedAndOnceOpenedStayRead() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup bulletins = controller.get().findViewById(R.id.fragment_user_bulletins);
        // waitFor's result is ignored here; the count assertion on the next line fails instead if
        // no bulletins arrived.
        TestUtils.waitFor(() -> bulletins.getChildCount() > 0);
        assertEquals(2, bulletins.getChildCount());
        TextView first = (TextView) bulletins.getChildAt(0);
        assertEquals("服务器维护公告", first.getText().toString());

        // The click removes the bulletin from the list right away (2 to 1), shows its content in a
        // dialog and marks bulletin "1" as read.
        first.performClick();
        assertEquals(1, bulletins.getChildCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_content);
        assertTrue(content.getText().toString().contains("本周三凌晨维护两小时"));
        assertTrue(UserBulletinManager.getInstance().isBulletinRead(app, "1"));
        // The first activity is destroyed, so only the read state kept by UserBulletinManager
        // carries over to the next MainActivity.
        controller.pause().stop().destroy();

        // 再次打开首页：已读的公告不再列出
        ViewGroup again = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.fragment_user_bulletins);
        TestUtils.waitFor(() -> again.getChildCount() > 0);
        // Only the unread bulletin is left.
        assertEquals(1, again.getChildCount());
        assertEquals("积分商城上新", ((TextView) again.getChildAt(0)).getText().toString());
    }
}
