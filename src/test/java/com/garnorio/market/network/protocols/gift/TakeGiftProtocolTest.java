/*
 * Claims gift bag 502 twice as seed user 1002. It checks the toast, the returned code and the
 * points left in the store, and that the second claim is refused without spending more.
 */
package com.garnorio.market.network.protocols.gift;

import static com.garnorio.market.TestUtils.send;
import static com.garnorio.market.TestUtils.signIn;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.TestUtils.Reply;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Claiming a gift bag: points are spent once, the server's msg is shown. */
@RunWith(RobolectricTestRunner.class)
public class TakeGiftProtocolTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void claimsOnce_spendingPoints_andToastsTheMsg() throws Exception {
        signIn("1002");
        JSONObject answer = send(cb -> new TakeGiftProtocol(app, "502", "", null, null, null, null, null, cb)).data();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("GIFT502-1", answer.getJSONObject("results").getString("code"));
        // The signed-in 1002 is users[1]; this same live object is read again after the second
        // claim.
        JSONObject user = TestMarketApplication.server().store().getJSONArray("users").getJSONObject(1);
        assertEquals(580, user.getInt("_points"));

        // Kept as a Reply rather than data(), because the refusal is read from failMsg.
        Reply again = send(cb -> new TakeGiftProtocol(app, "502", "", null, null, null, null, null, cb));
        assertEquals("已经领取过该礼包", again.failMsg);
        assertEquals(580, user.getInt("_points"));
    }
}
