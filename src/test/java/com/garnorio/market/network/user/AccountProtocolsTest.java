/*
 * Runs the account requests against the MarketServer, signing in as seed user 1001 before each
 * test and keeping that user's store record in me. The tests are independent. They cover the
 * deletion apply, query and cancel, the mute check, hot users, daily sign-in, address, password
 * and profile saves. The last test also checks that a 6051 answer signs the user out and opens
 * LoginActivity.
 */
package com.garnorio.market.network.user;

import static com.garnorio.market.TestUtils.send;
import static com.garnorio.market.TestUtils.signIn;
import static com.garnorio.market.TestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.app.user.LoginActivity;
import com.garnorio.market.bean.BaseBean;
import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.bean.user.SignBean;
import com.garnorio.market.bean.user.UserInfoBean;
import com.garnorio.market.bean.user.ToggleTextBean;
import com.garnorio.market.network.user.account.GetMyAddressTask;
import com.garnorio.market.network.user.account.UpdatePasswordTask;
import com.garnorio.market.network.user.account.UpdateProfileTask;
import com.garnorio.market.utils.user.UserManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The account requests against the backend stand-in, signed in as a seed user. */
@RunWith(RobolectricTestRunner.class)
public class AccountProtocolsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private JSONObject me;

    @Before
    public void setUp() throws Exception {
        signIn("1001");
        // The live store record of 1001, so changes the server makes are visible through me.
        me = TestMarketApplication.server().store().getJSONArray("users").getJSONObject(0);
    }

    @Test
    public void deleteApplication_applyQueryCancel() {
        assertEquals("注销申请已提交", send(cb -> new ApplyDeleteProtocol(app, "不玩了", "phone", "123", "13800000001", "13800000001", "", cb)).data());
        UserInfoBean apply = send(cb -> new QueryDeleteApplyProtocol(app, cb)).data();
        assertEquals("player1", apply.username);
        assertEquals("已取消注销申请", send(cb -> new CancelDeleteApplyProtocol(app, cb)).data());
        // With the apply cancelled, the query returns a message string instead of a UserInfoBean.
        assertEquals("没有注销申请", send(cb -> new QueryDeleteApplyProtocol(app, cb)).data());
        // A second cancel has nothing to cancel and fails with 4007.
        assertEquals(4007, send(cb -> new CancelDeleteApplyProtocol(app, cb)).failCode);
    }

    @Test
    public void checkForbidden() {
        // The type witness on data() is needed because assertFalse gives no target type to infer
        // it from.
        assertFalse(send(cb -> new CheckForbiddenProtocol(app, cb)).<ToggleTextBean>data().checked);
        // 1003 is the muted seed user.
        signIn("1003");
        ToggleTextBean muted = send(cb -> new CheckForbiddenProtocol(app, cb)).data();
        assertTrue(muted.checked);
        assertEquals("你已被禁言", muted.text);
    }

    @Test
    public void hotUsers_mostFansFirst() {
        List<EntityUserInfoBean> users = send(cb -> new HotUserListProtocol(app, cb)).data();
        assertEquals(3, users.size());
        // The first user returned has the most fans.
        assertEquals("小明", users.get(0).nickName);
    }

    @Test
    public void sign_onceADay() {
        assertEquals(1, send(cb -> new SignProtocol(app, cb)).<SignBean>data().changePoints);
        // A second sign-in on the same day is refused, and the refusal is read from failMsg.
        assertEquals("今天已经签到过了", send(cb -> new SignProtocol(app, cb)).failMsg);
    }

    @Test
    public void address_writtenByTheProfile_readIntoTheUserExtra() {
        send(cb -> new UpdateProfileTask(app, "address", "北京市海淀区", cb)).data();
        // The address reaches the user extra through this get request, after the profile update
        // has stored it.
        send(cb -> new GetMyAddressTask(app, cb)).data();
        assertEquals("北京市海淀区", UserManager.getInstance().getUserExtra().address);
    }

    @Test
    public void password_needsTheOldOne() throws Exception {
        assertEquals("原密码错误", send(cb -> new UpdatePasswordTask(app, "wrong", "newpass1", cb)).failMsg);
        assertEquals("密码修改成功", send(cb -> new UpdatePasswordTask(app, "pass1001", "newpass1", cb)).data());
        // The server keeps the new password in the user's _password field.
        assertEquals("newpass1", me.getString("_password"));
    }

    @Test
    public void profile_savesAField_andA6051AnswerSignsOut() throws Exception {
        BaseBean saved = send(cb -> new UpdateProfileTask(app, "nick_name", "小红", cb)).data();
        assertEquals("修改成功", saved.msg);
        assertEquals("小红", me.getString("nick_name"));

        // code is a String on BaseBean, so it is compared with "6051"; the answer still comes back
        // as data.
        assertEquals("6051", send(cb -> new UpdateProfileTask(app, "user_name", "player9", cb)).<BaseBean>data().code);
        // Signing out happens after the answer arrives, so the test waits for it.
        assertTrue(waitFor(() -> !UserManager.getInstance().isLogin()));
        // The next started activity must be the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
