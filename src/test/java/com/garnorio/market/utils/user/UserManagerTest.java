/*
 * Exercises UserManager's session lifecycle on singletons that every test shares. signIn sets the
 * user id, stores the user info JSON and then completes login with a token built from the id. One
 * test logs out and checks the in-memory session, the values kept in UserPrefs, the posted
 * notifications and the SessionManager listeners. The other restores the stored session with init,
 * then invalidates the token on the test server, expecting failure code 1010 to sign the user out
 * and open LoginActivity.
 */
package com.garnorio.market.utils.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.TestUtils;
import com.garnorio.market.app.user.LoginActivity;
import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.network.user.SignProtocol;
import com.garnorio.market.notify.user.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The token is "token-" followed by the id, for example token-1002, which the restart test
     * reads back after init.
     */
    private static void signIn(String userId, String userName) throws Exception {
        UserManager.getInstance().setUserId(userId);
        UserManager.getInstance().updateUserInfo(new JSONObject().put("user_name", userName));
        UserManager.getInstance().onLoginSuccess("token-" + userId);
    }

    @Test
    public void logoutClearsTheSessionCancelsUserNotificationsAndTellsSessionListeners() throws Exception {
        signIn("1001", "player1");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts ids 1 through 14 so that the count left after logout shows exactly which ids
        // logout cancels.
        for (int id = 1; id <= 14; id++) {
            notifications.notify(id, new Notification());
        }
        AtomicInteger heard = new AtomicInteger();
        SessionManager.SessionListener listener = heard::incrementAndGet;
        SessionManager.getInstance().addListener(listener);
        // The listener is removed in finally because SessionManager is a singleton and would
        // otherwise keep it for later tests.
        try {
            UserManager.getInstance().logout();
        } finally {
            SessionManager.getInstance().removeListener(listener);
        }

        // Exactly one callback is expected for a single logout.
        assertEquals(1, heard.get());
        assertFalse(UserManager.getInstance().isLogin());
        // Cleared values are empty strings rather than null, both in memory and in UserPrefs.
        assertEquals("", UserManager.getInstance().getUserId());
        assertEquals("", UserPrefs.getToken(app));
        assertEquals("", UserPrefs.getUserInfo(app));
        // 只留下与用户无关的9、10
        assertEquals(2, shadowOf(notifications).size());
        assertNotNull(shadowOf(notifications).getNotification(9));
        assertNull(shadowOf(notifications).getNotification(14));
    }

    @Test
    public void restartReadsTheStoredSessionBackAndA1010AnswerSignsOut() throws Exception {
        signIn("1002", "player2");
        // init reads back what signIn stored through UserPrefs, restoring the login state, token,
        // id and name.
        UserManager.getInstance().init(app);
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("token-1002", UserManager.getInstance().getToken());
        assertEquals("1002", UserManager.getInstance().getUserId());
        assertEquals("player2", UserManager.getInstance().getUserName());

        // 服务器上令牌失效：下一次请求得到1010，退出登录并打开登录页
        JSONArray users = TestMarketApplication.server().store().getJSONArray("users");
        // The edit is made while holding the store's monitor, so it does not interleave with other
        // code that synchronizes on the store.
        synchronized (TestMarketApplication.server().store()) {
            users.getJSONObject(1).remove("_token");
        }
        AtomicInteger code = new AtomicInteger();
        // Only onFailure is overridden; it records the failure code.
        new SignProtocol(app, new SimpleCallback() {
            @Override
            public void onFailure(int c, String msg) {
                code.set(c);
            }
        }).requestData();
        // The answer arrives asynchronously, so the test waits until a nonzero code appears; 0
        // means no answer yet.
        TestUtils.waitFor(() -> code.get() != 0);

        assertEquals(1010, code.get());
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals("", UserPrefs.getToken(app));
        // The forced sign-out also starts LoginActivity, which shows up on the application's
        // shadow.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
