/*
 * Tests the points-task header in both sign-in states. open() asks FindModuleUtils to start the
 * screen, builds a TitleFragmentActivity from the intent that call recorded, and waits for the
 * header's game row to hold exactly two entries. click() taps a view, drains the main looper and
 * returns the class of the activity the tap started. The signed-out test checks which header parts
 * show and where each entry leads. The signed-in test sets a user id and token on UserManager
 * before opening, then logs out and waits for the header to switch back.
 */
package com.garnorio.market.discover.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.market.TestUtils;
import com.garnorio.market.app.TitleFragmentActivity;
import com.garnorio.market.app.find.PointShopActivity;
import com.garnorio.market.app.find.PointTaskListActivity;
import com.garnorio.market.app.game.GameDetailActivity;
import com.garnorio.market.app.user.LoginActivity;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.utils.user.UserManager;
import com.yxxinglin.xzid152422.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PointsTaskFragmentTest {

    /**
     * Started activities are read from this application's shadow, and each read removes one
     * recorded intent, so every click must be followed by exactly one read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The points-task screen as FindModuleUtils opens it, once its answer is shown (two games award points). */
    private Activity open() throws Exception {
        FindModuleUtils.startPointsTaskActivity(app);
        // The intent that FindModuleUtils recorded is built into a real activity, so the screen
        // gets whatever extras that call put in.
        Activity activity = Robolectric.buildActivity(TitleFragmentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ViewGroup apps = activity.findViewById(R.id.layout_point_task_header_item_app_layout);
        TestUtils.waitFor(() -> apps.getChildCount() > 0);
        // Both tests rely on exactly two point-awarding games in the answer; a third would fail
        // every test here.
        assertEquals(2, apps.getChildCount());
        return activity;
    }

    private String click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs work that the click posted, so the activity start is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // If the click started nothing, getNextStartedActivity returns null and this line throws.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signedOutHeaderShowsTheSignInTipAndItsEntriesOpenTheirScreens() throws Exception {
        Activity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_point_task_header_item_login_tip).getVisibility());
        // The score is INVISIBLE rather than GONE, so it keeps its place in the header while
        // signed out.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_point_task_header_item_total_score).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_point_task_header_item_new).getVisibility());

        assertEquals(LoginActivity.class.getName(), click(activity, R.id.layout_point_task_header_item_login_tip));
        assertEquals(PointShopActivity.class.getName(), click(activity, R.id.layout_point_task_header_item_exchange));
        assertEquals(PointTaskListActivity.class.getName(), click(activity, R.id.layout_point_task_header_item_earn));
        ViewGroup apps = activity.findViewById(R.id.layout_point_task_header_item_app_layout);
        apps.getChildAt(0).performClick();
        assertEquals(GameDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInHeaderShowsTheTotalPointsAndTheNewUserTaskUntilSignOut() throws Exception {
        // The id and token are set before open(), so the header already sees a signed-in user when
        // it first binds.
        UserManager.getInstance().setUserId("1001");
        UserManager.getInstance().onLoginSuccess("token-1001");
        Activity activity = open();
        TextView score = activity.findViewById(R.id.layout_point_task_header_item_total_score);
        View tip = activity.findViewById(R.id.layout_point_task_header_item_login_tip);
        assertEquals(View.VISIBLE, score.getVisibility());
        assertEquals("120", score.getText().toString());
        assertEquals(View.GONE, tip.getVisibility());
        View newTask = activity.findViewById(R.id.layout_point_task_header_item_new);
        assertEquals(View.VISIBLE, newTask.getVisibility());
        // The new-user entry opens a dialog, not an activity, which is why its title is read
        // through ShadowDialog.
        newTask.performClick();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_title);
        assertEquals("新手任务", title.getText().toString());

        // The activity is not rebuilt, so the header must react to the logout itself; waitFor
        // allows for that update being delivered later.
        UserManager.getInstance().logout();
        TestUtils.waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(View.INVISIBLE, score.getVisibility());
    }
}
