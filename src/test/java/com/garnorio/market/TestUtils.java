/*
 * Helpers shared by the app tests. waitFor drives the Robolectric main looper by hand while other
 * threads work. send builds a request around a Reply, starts it and waits for onFinish, and the
 * Reply keeps every callback it received for later checks. The view helpers walk the tree depth
 * first from a given view.
 */
package com.garnorio.market;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.market.app.MainActivity;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.utils.result.ApiResult;
import com.garnorio.market.utils.user.UserManager;
import com.yxxinglin.xzid152422.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/** Waiting for the main looper, and sending a request the way callers do. */
public final class TestUtils {

    private TestUtils() {
    }

    /** Idles the main looper until done holds or about 5 s passed; answers done. */
    public static boolean waitFor(BooleanSupplier done) {
        return waitFor(done, 5000);
    }

    /** Idles the main looper until done holds or millis passed; answers done. */
    public static boolean waitFor(BooleanSupplier done, long millis) {
        // The deadline is wall-clock time. Each pass runs the main looper's queued work, then
        // sleeps 20 ms so worker threads can post more.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle and a fresh check after the loop, so work posted during the last sleep
        // still counts toward the answer.
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Keeps a seed user's session the way UserManager does after sign-in (the seed's token-&lt;id&gt;). */
    public static void signIn(String userId) {
        UserManager.getInstance().setUserId(userId);
        UserManager.getInstance().onLoginSuccess("token-" + userId);
    }

    /** What a request handed its callback, and whether on the main thread. */
    public static class Reply extends SimpleCallback {
        public ApiResult<?> result;
        public int failCode;
        public String failMsg;
        public boolean finished;
        /**
         * Starts true and is only and-ed, so a single success or failure delivered off the main
         * looper leaves it false for good.
         */
        public boolean onMain = true;
        /** The callbacks in the order they came. */
        public final List<String> calls = new ArrayList<>();

        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void onSuccess(Object obj) {
            calls.add("success");
            result = (ApiResult<?>) obj;
            onMain &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFailure(int code, String msg) {
            calls.add("failure");
            failCode = code;
            failMsg = msg;
            onMain &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFinish() {
            calls.add("finish");
            finished = true;
        }

        /** The payload of a successful result. */
        @SuppressWarnings("unchecked")
        public <T> T data() {
            // Fails, showing the recorded code and message, when there was no success or a
            // callback ran off the main thread.
            assertTrue("failed: " + failCode + " " + failMsg, result != null && onMain);
            // Unchecked: a wrong T only fails where the caller uses the value.
            return (T) result.second;
        }
    }

    /** Sends the request (built around a Reply) with requestData() and waits for its result. */
    public static Reply send(Function<RequestCallback, ApiRequest> request) {
        Reply reply = new Reply();
        // The function receives the Reply as its callback, so every callback of this request lands
        // in it.
        request.apply(reply).requestData();
        // Only onFinish sets finished, so if no onFinish arrives within 5 s the test fails.
        assertTrue("no answer", waitFor(() -> reply.finished));
        return reply;
    }

    /** Starts the launcher activity and taps its last tab, Me. */
    public static ActivityController<MainActivity> openMeTab() {
        // The tabs are the children of main_tab_layout, and the last child is taken as Me.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup tabs = controller.get().findViewById(R.id.main_tab_layout);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        return controller;
    }

    /** Lays the activity out on a 720x1280 screen and gives the texts of the views with this id inside parent. */
    public static List<String> texts(Activity activity, View parent, int id) {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out first, so the tree under parent is laid out before its texts are
        // read.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        List<String> out = new ArrayList<>();
        collect(parent, id, out);
        return out;
    }

    /** The first shown TextView inside view whose text is text, or null. */
    public static TextView withText(View view, String text) {
        // Only the view's own visibility is checked, so a matching TextView inside a hidden parent
        // can still be returned. The loop stops at the first match in depth-first order.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        TextView found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = withText(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    private static void collect(View view, int id, List<String> out) {
        // parent itself is included, and matches are collected in depth-first pre-order.
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, out);
        }
    }
}
