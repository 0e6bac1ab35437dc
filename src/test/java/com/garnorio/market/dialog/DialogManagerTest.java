/*
 * Checks that DialogManager keeps one dialog per activity, and checks CommonDialog's title,
 * content and buttons, using Robolectric activities and ShadowDialog to find the dialogs shown.
 * The first test runs one sequence across two activities, so each step also shows that acting on
 * one activity's dialog leaves the other's alone.
 */
package com.garnorio.market.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.app.TitleFragmentActivity;
import com.yxxinglin.xzid152422.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    /**
     * Text of the TextView with the given id inside a dialog.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** One dialog per activity: a new one replaces the old; dismiss (also by a context inside the dialog) and the activity's end close it. */
    @Test
    public void showAndDismissPerActivity() {
        ActivityController<TitleFragmentActivity> controller = Robolectric.buildActivity(TitleFragmentActivity.class).setup();
        TitleFragmentActivity a = controller.get();
        TitleFragmentActivity b = Robolectric.buildActivity(TitleFragmentActivity.class).setup().get();
        DialogManager manager = DialogManager.getInstance();
        manager.showDialog(a, "正在提交");
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("正在提交", text(first, R.id.dialog_loading_message));
        // An empty message falls back to the string dlg_loading.
        manager.showLoadingDialog(b, "");
        Dialog onB = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.dlg_loading), text(onB, R.id.dialog_loading_message));
        // A LoadingDialog built with false as its last argument; the back press below leaves it
        // showing.
        LoadingDialog fixed = new LoadingDialog(a, "检查更新", false);
        manager.showDialog(a, fixed);
        // Showing it on activity a closed the first dialog there.
        assertFalse(first.isShowing());
        fixed.onBackPressed();
        assertTrue(fixed.isShowing() && onB.isShowing());
        // The context here comes from a view inside the dialog rather than from the activity, and
        // it still closes a's dialog.
        manager.dismissDialog(fixed.findViewById(R.id.dialog_loading_message).getContext());
        assertFalse(fixed.isShowing());
        assertTrue(onB.isShowing());
        manager.dismissLoadingDialog(b);
        assertFalse(onB.isShowing());
        a.showLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Ending activity a closes the loading dialog that its showLoading opened.
        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    /** CommonDialog: title (gone when unset) and content; each button runs its listener and closes the dialog. */
    @Test
    public void commonDialogButtons() {
        TitleFragmentActivity activity = Robolectric.buildActivity(TitleFragmentActivity.class).setup().get();
        StringBuilder clicks = new StringBuilder();
        // Two rounds, one per button. Only the sure round sets a title, so in the cancel round the
        // title view must be gone.
        for (int button : new int[]{R.id.dialog_common_sure, R.id.dialog_common_cancel}) {
            CommonDialog dialog = new CommonDialog(activity);
            if (button == R.id.dialog_common_sure) {
                dialog.setTitle(R.string.text_cc_update);
            }
            dialog.setContent("有新版本");
            dialog.setOnSureListener(v -> clicks.append("sure "));
            View.OnClickListener cancel = v -> clicks.append("cancel");
            dialog.setOnCancelListener(cancel);
            DialogManager.getInstance().showDialog(activity, dialog);
            assertEquals("有新版本", text(dialog, R.id.dialog_common_content));
            // Compares the title's text, or the word "gone" when the view is hidden, with what the
            // round expects.
            assertEquals(button == R.id.dialog_common_sure ? activity.getString(R.string.text_cc_update) : "gone",
                    dialog.findViewById(R.id.dialog_common_title).getVisibility() == View.GONE ? "gone" : text(dialog, R.id.dialog_common_title));
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        // Each round's click ran only its own listener, sure first.
        assertEquals("sure cancel", clicks.toString());
    }
}
