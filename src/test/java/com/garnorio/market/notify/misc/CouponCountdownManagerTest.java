/*
 * Checks the coupon countdown. A coupon keyed to an activity has its remaining time and its detail
 * layout text refreshed on the main looper, and a toast appears when time runs out. The second
 * test closes the screen from another thread while the countdown is walking that screen's coupons,
 * and checks that the close waits for the walk to finish. Both tests run on wall-clock time,
 * sleeping and then idling the main looper so posted updates run.
 */
package com.garnorio.market.notify.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.garnorio.market.TestUtils;
import com.garnorio.market.bean.game.coupon.CouponDetailBean;
import com.garnorio.market.widget.game.coupon.GameCouponDetailItemLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CouponCountdownManagerTest {

    @Test
    public void countdownUpdatesTheCouponAndToastsAtTheEnd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CouponDetailBean coupon = new CouponDetailBean(
                new JSONObject().put("coupon_name", "新手券").put("coupon_value", 5));
        GameCouponDetailItemLayout layout = new GameCouponDetailItemLayout(activity);
        // The coupon reaches its layout only through a weak reference, so the local variable keeps
        // the layout from being collected.
        coupon.detailLayoutRef = new WeakReference<>(layout);
        CouponCountdownManager manager = CouponCountdownManager.getInstance();
        // Coupons are keyed by the activity, and startCountdown on that activity updates the
        // coupons under that key.
        manager.addKeyedObserver(activity, coupon);

        // The end is 1500 ms ahead, so after a 300 ms sleep about 1200 ms remain, which the label
        // shows truncated to 00:00:01.
        manager.startCountdown(activity, System.currentTimeMillis() + 1500);
        Thread.sleep(300);
        // Updates are posted to the main looper, which does not run by itself under the test
        // runner, so idle runs them before the checks.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(coupon.expireTime), coupon.expireTime > 500 && coupon.expireTime <= 1500);
        assertEquals("新手券 5元，剩余00:00:01", layout.getText().toString());

        // Polls up to 40 times, 100 ms apart, until the end-of-countdown toast appears, giving the
        // remaining time room to run out.
        for (int i = 0; i < 40 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("限时领已结束", ShadowToast.getTextOfLatestToast());
        // At the end the time is held at 0 and the label reads 00:00:00.
        assertEquals(0, coupon.expireTime);
        assertEquals("新手券 5元，剩余00:00:00", layout.getText().toString());
    }

    @Test
    public void screenClosedWhileTheCountdownUpdatesItsCouponsWaitsForThatUpdate() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Thread> release = new AtomicReference<>();
        // Uses a fresh manager rather than the shared instance, with isObserverValid hooked
        // because it is called for each coupon during the walk.
        CouponCountdownManager manager = new CouponCountdownManager() {
            @Override
            protected boolean isObserverValid(CouponDetailBean coupon) {
                // the screen is closed on another thread while the countdown walks its coupons
                if (release.get() == null) {
                    // On the first coupon check only, this starts a thread that releases the
                    // activity. It then spins until that thread is BLOCKED, has died, or 5 seconds
                    // have passed, so the walk goes on only once the release is waiting on it.
                    Thread closing = new Thread(() -> releaseActivity(activity));
                    release.set(closing);
                    closing.start();
                    long end = System.currentTimeMillis() + 5000;
                    while (closing.getState() != Thread.State.BLOCKED && closing.isAlive()
                            && System.currentTimeMillis() < end) {
                        Thread.yield();
                    }
                }
                // Keeps every coupon, so both are updated before the release can proceed.
                return true;
            }
        };
        GameCouponDetailItemLayout[] layouts = {new GameCouponDetailItemLayout(activity),
                new GameCouponDetailItemLayout(activity)};
        CouponDetailBean first = new CouponDetailBean(new JSONObject().put("coupon_name", "新手券"));
        first.detailLayoutRef = new WeakReference<>(layouts[0]);
        CouponDetailBean second = new CouponDetailBean(new JSONObject().put("coupon_name", "首充券"));
        second.detailLayoutRef = new WeakReference<>(layouts[1]);
        manager.addKeyedObserver(activity, first);
        manager.addKeyedObserver(activity, second);

        // The end is 30 seconds ahead, so the coupons are still counting when checked.
        manager.startCountdown(activity, System.currentTimeMillis() + 30000);
        // Passes once the closing thread has finished, meaning the release got through after the
        // walk instead of hanging.
        assertTrue(TestUtils.waitFor(() -> release.get() != null
                && release.get().getState() == Thread.State.TERMINATED));
        // Both coupons got a remaining time, so the release did not cut the walk short before the
        // second one.
        assertTrue(first.expireTime > 0 && second.expireTime > 0);
        // With no coupon_value the amount shows as 0, and the label was written during that same
        // walk.
        assertTrue(layouts[0].getText().toString().startsWith("新手券 0元，剩余00:00:"));
    }
}
