/*
 * Drives the BT rebate form, GameBtRebateActivity, opened through GameModuleUtils just as the app
 * opens it. The first test submits after each field is filled in, in form order, and checks the
 * toast each check shows, then checks that no loading dialog appeared and nothing reached the
 * server. The second test submits a complete form, reads the record the test server kept under
 * "btRebates", and checks that a second application for the same role is refused with the server's
 * message while the form stays open. The helpers open, type, submit and filled are shared with the
 * picker test.
 */
package com.garnorio.market.fragment.gamebt;

import static com.garnorio.market.TestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.app.game.GameBtRebateActivity;
import com.garnorio.market.dialog.RoleIdNoticeDialog;
import com.garnorio.market.notify.misc.GameBtRebateObserver;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.util.FormatUtils;
import com.yxxinglin.xzid152422.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameBtRebateFragmentTest {

    /**
     * This is the test server's JSON store; the tests read what was sent from its "btRebates" key.
     */
    private final JSONObject store = TestMarketApplication.server().store();

    /** The form as GameModuleUtils opens it. */
    static GameBtRebateActivity open(String gameName, String gameId, int userIdShown) {
        Application app = RuntimeEnvironment.getApplication();
        GameModuleUtils.startGameBtRebateActivity(app, gameName, gameId, userIdShown);
        return Robolectric.buildActivity(GameBtRebateActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static void type(Activity form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /**
     * Idling the main looper runs the work the click posted, so the toast is in place before it is
     * read; the returned text is the latest toast shown so far.
     */
    private static String submit(Activity form) {
        form.findViewById(R.id.fragment_game_bt_rebate_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Builds a form that passes every check: open supplies the game, and the account and contact
     * types stay at their defaults. "12345" passes as the contact here only because the phone
     * contact type is not selected, which is the case that fails in the first test.
     */
    private static GameBtRebateActivity filled() {
        GameBtRebateActivity form = open("龙之传说BT版", "103", 1);
        type(form, R.id.fragment_game_bt_rebate_user_name, "战神");
        type(form, R.id.fragment_game_bt_rebate_user_id, "9527");
        type(form, R.id.fragment_game_bt_rebate_server, "一区");
        type(form, R.id.fragment_game_bt_rebate_cc_account, "cc_user");
        type(form, R.id.fragment_game_bt_rebate_contact, "12345");
        return form;
    }

    /** Checks run in form order: each failure toasts and nothing is sent; the role-id help opens its dialog. */
    @Test
    public void eachMissingOrBadFieldToastsAndSendsNothing() {
        // The empty game name and id make the game check the first to fail.
        GameBtRebateActivity form = open("", "", 0);
        assertEquals("请选择游戏", submit(form));
        // The open form takes the game from GameBtRebateObserver, so this sets the game without
        // going through the picker.
        GameBtRebateObserver.getInstance().notifyGameInfo("龙之传说BT版", "103", 1);
        assertEquals("请填写角色名", submit(form));
        type(form, R.id.fragment_game_bt_rebate_user_name, "战神");
        assertEquals("请填写角色ID", submit(form));
        type(form, R.id.fragment_game_bt_rebate_user_id, "9527");
        assertEquals("请填写区服名", submit(form));
        type(form, R.id.fragment_game_bt_rebate_server, "一区");
        assertEquals("请填写账号", submit(form));
        // Choosing the phone account type puts the account through a phone-number check:
        // "1380013800" has 10 digits and is refused, while the 11-digit "13800138000" passes.
        form.findViewById(R.id.fragment_game_bt_rebate_type_phone).performClick();
        type(form, R.id.fragment_game_bt_rebate_cc_account, "1380013800");
        assertEquals("请输入正确的手机号", submit(form));
        type(form, R.id.fragment_game_bt_rebate_cc_account, "13800138000");
        assertEquals("请填写联系方式", submit(form));
        // The same phone check applies to the contact once its phone type is chosen, so "12345" is
        // refused here.
        form.findViewById(R.id.fragment_game_bt_rebate_contact_phone).performClick();
        type(form, R.id.fragment_game_bt_rebate_contact, "12345");
        assertEquals("请输入正确的手机号", submit(form));
        // sending shows the loading dialog first: none was shown, nothing stored
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(store.has("btRebates"));

        // No dialog has been shown before this click, so the latest dialog must be the role-ID
        // help.
        form.findViewById(R.id.fragment_game_bt_rebate_user_id_notice).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RoleIdNoticeDialog);
    }

    /** A valid form is stored by the stand-in, toasts and closes; the same role again is refused with the server's message. */
    @Test
    public void validFormIsStoredThenClosesAndARepeatToastsTheServerMessage() throws Exception {
        GameBtRebateActivity form = filled();
        // The send runs in the background, so the test waits for the form to finish instead of
        // reading the toast straight away.
        submit(form);
        assertTrue(waitFor(form::isFinishing));
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        JSONArray stored = store.getJSONArray("btRebates");
        assertEquals(1, stored.length());
        JSONObject a = stored.getJSONObject(0);
        // With no type clicked, account_type is "username", and the contact is stored with "(QQ)"
        // after it. apply_time must equal FormatUtils.formatDay of the current time.
        assertEquals("龙之传说BT版|103|9527|战神|一区|username|cc_user|12345(QQ)|" + FormatUtils.formatDay(System.currentTimeMillis()),
                String.join("|", a.getString("game_name"), a.getString("game_id"), a.getString("role_id"), a.getString("role_name"),
                        a.getString("server_name"), a.getString("account_type"), a.getString("account"), a.getString("contact"), a.getString("apply_time")));

        // This is the same game and role as the first application, so the server refuses it: the
        // form stays open and the stored count stays at one.
        GameBtRebateActivity again = filled();
        submit(again);
        assertTrue(waitFor(() -> "该角色已提交过返利申请".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(again.isFinishing());
        assertEquals(1, stored.length());
    }
}
