/*
 * Drives TencentManager's payment path, where OpenApiFactory.setPaid switches payment support on
 * and off. A listener on PayStatusManager collects every status that handlePayResult reports, in
 * call order. Both OpenApiFactory and PayStatusManager are shared state, so the switch and the
 * listener are reset in finally.
 */
package com.garnorio.market.utils.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garnorio.market.notify.misc.PayStatusManager;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TencentManagerTest {

    @Test
    public void qqPayIsUnsupportedUntilTheStandInConsentsAndThePayStatusFollowsTheResponse() {
        TencentManager tencent = TencentManager.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> statuses = new ArrayList<>();
        PayStatusManager.PayStatusListener listener = statuses::add;
        PayStatusManager.getInstance().addListener(listener);
        try {
            // Before setPaid(true), support is reported as false and a toast is shown; the looper
            // is idled so that toast is recorded.
            assertFalse(tencent.isPaySupported());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("当前QQ版本不支持QQ钱包支付", ShadowToast.getTextOfLatestToast());
            // The payment is refused while unsupported, yet the handlePayResult call that follows
            // still reports a status, 201.
            assertFalse(tencent.payByQq(activity, "app", "serial", "", "", "nonce", 1L, "token", "bargainor", "sig", "HMAC-SHA1"));
            tencent.handlePayResult(new Intent());

            OpenApiFactory.setPaid(true);
            assertTrue(tencent.isPaySupported());
            // Once support is on, the same arguments succeed and the next result reports 200.
            assertTrue(tencent.payByQq(activity, "app", "serial", "", "", "nonce", 1L, "token", "bargainor", "sig", "HMAC-SHA1"));
            tencent.handlePayResult(new Intent());
        } finally {
            OpenApiFactory.setPaid(false);
            PayStatusManager.getInstance().removeListener(listener);
        }
        // Exactly two statuses are expected, in call order; a third report or a missing one fails
        // the list comparison.
        assertEquals(Arrays.asList(201, 200), statuses);
    }
}
