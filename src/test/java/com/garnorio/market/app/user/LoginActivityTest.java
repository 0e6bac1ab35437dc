/*
 * Checks third-party sign-in on the login screen. A QQ sign-in has the server create a user for
 * the QQ open id. UserManager then stores that user's token and profile, and one login
 * notification goes out before the screen finishes. A later sign-in request carrying the stored
 * token is credited to that same user. A Weixin sign-in only shows a toast and leaves the user
 * logged out.
 */
package com.garnorio.market.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.TestUtils;
import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.network.user.SignProtocol;
import com.garnorio.market.notify.user.LoginStateManager;
import com.garnorio.market.utils.user.TencentManager;
import com.garnorio.market.utils.user.UserManager;
import com.yxxinglin.xzid152422.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void qqSignInStoresTheServersTokenAndClosesTheLoginScreen() throws Exception {
        // Counts login notifications; the listener is removed in the finally block so the
        // singleton manager does not keep it for later tests.
        AtomicInteger heard = new AtomicInteger();
        LoginStateManager.LoginListener listener = heard::incrementAndGet;
        LoginStateManager.getInstance().addListener(listener);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        try {
            activity.findViewById(R.id.layout_three_part_login_qq).performClick();
            // The login completes asynchronously and ends by finishing the activity, so finishing
            // is the signal to wait for.
            TestUtils.waitFor(activity::isFinishing);
        } finally {
            LoginStateManager.getInstance().removeListener(listener);
        }

        assertTrue(activity.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Exactly one notification: a second one would mean listeners were told twice for one
        // sign-in.
        assertEquals(1, heard.get());
        // 服务器按QQ的open id建了用户并发了令牌，UserManager存下令牌和资料
        JSONArray users = TestMarketApplication.server().store().getJSONArray("users");
        // The newest entry in the server's users array is taken as the account this sign-in
        // created.
        JSONObject user = users.getJSONObject(users.length() - 1);
        assertEquals(TencentManager.getInstance().getTencent().getOpenId(), user.getString("_qqOpenId"));
        assertEquals(user.getString("_token"), UserManager.getInstance().getToken());
        assertEquals(user.getString("user_id"), UserManager.getInstance().getUserId());
        assertEquals(user.getString("user_name"), UserManager.getInstance().getUserName());

        // 之后的请求带着令牌：签到认得这个用户
        AtomicBoolean signed = new AtomicBoolean();
        // The request carries no user data of its own; it relies on the token that UserManager
        // stored during login.
        new SignProtocol(activity.getApplication(), new SimpleCallback() {
            @Override
            public void onSuccess(Object obj) {
                signed.set(true);
            }
        }).requestData();
        TestUtils.waitFor(signed::get);
        assertTrue(signed.get());
        // The user object is read from the server's store, and its point count being 1 after the
        // request shows that the server resolved the token to this user.
        assertEquals(1, user.getInt("_points"));
    }

    @Test
    public void weixinSignInReportsThatWeixinIsNotAvailable() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.layout_three_part_login_weixin).performClick();
        // The toast is shown from a posted task, so the main looper is idled before the latest
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂不支持微信登录", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }
}
