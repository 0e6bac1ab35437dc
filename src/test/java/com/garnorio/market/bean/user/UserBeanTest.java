/*
 * Covers user beans. A wallet is filled after construction through parseJson, and withdraw
 * applications are parsed from JSON. User info is saved as text and reloaded, and the test also
 * covers a weekly subject summary and a simple set cached through buildJSONObject. The user-info
 * test parses toString output back and feeds it to both write methods. The bind list must still
 * tell bound entries from unbound ones, and clear must empty it.
 */
package com.garnorio.market.bean.user;

import static org.junit.Assert.*;

import com.garnorio.market.bean.user.set.EntityUserSimpleSetBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserBeanTest {

    @Test
    public void walletAndWithdraw() throws Exception {
        WalletAccountBean wallet = new WalletAccountBean();
        // The newbie flag reads false before any parse; the string 1 turns it on, and balance
        // stays the string given.
        assertFalse(wallet.isNewbieTaskDone());
        wallet.parseJson(new JSONObject("{\"balance\":\"12.50\",\"newbieTaskDoneFlag\":\"1\"}"));
        assertTrue(wallet.isNewbieTaskDone());
        assertEquals("12.50", wallet.balance);

        WithdrawApplyBean apply = new WithdrawApplyBean(new JSONObject("{\"applyAmount\":25.5,\"applyDatetime\":1700000000000}"));
        assertEquals(25.5, apply.applyAmount, 0.0001);
        assertEquals(1700000000000L, apply.applyTime);
        // An empty object leaves applyAmount at 0 instead of throwing for the missing key.
        assertEquals(0, new WithdrawApplyBean(new JSONObject("{}")).applyAmount, 0);
    }

    @Test
    public void userInfoSurvivesToStringRoundTrip() throws Exception {
        EntityUserInfoBean info = new EntityUserInfoBean();
        info.writeEntityUserInfo(new JSONObject("{\"user_name\":\"cc1001\",\"nick_name\":\"小明\",\"user_icon\":\"http://x/u.png\","
                + "\"user_phone\":\"13800000000\",\"need_chg_pwd\":true,\"bind_list\":[{\"bind_type\":1,\"bind_account\":\"qq123\"},{\"bind_type\":2}]}"));
        // UserManager saves toString() and reads it back with both write methods
        JSONObject saved = new JSONObject(info.toString());
        EntityUserInfoBean back = new EntityUserInfoBean();
        back.writeEntityHomeUserInfo(saved);
        back.writeEntityUserInfo(saved);
        assertEquals("cc1001", back.userName);
        assertEquals("小明", back.nickName);
        assertEquals("http://x/u.png", back.userIcon);
        assertEquals("13800000000", back.userPhone);
        assertTrue(back.needChgPwd);
        // The entry that has a bind_account is bound; the entry with only bind_type is not.
        assertTrue(back.bindList.get(0).isBound());
        assertFalse(back.bindList.get(1).isBound());
        // clear must also empty bindList, not just reset the scalar fields.
        back.clear();
        assertTrue(back.bindList.isEmpty());
    }

    @Test
    public void profileAndSimpleSet() throws Exception {
        WeeklySubjectBean weekly = new WeeklySubjectBean(new JSONObject("{\"nick_name\":\"阿强\",\"weekly_subject_count\":6,"
                + "\"weekly_elitesubject_count\":2}"));
        assertEquals("阿强", weekly.nickName);
        assertEquals(2, weekly.weeklyEliteSubjectCount);

        EntityUserSimpleSetBean set = new EntityUserSimpleSetBean(new JSONObject("{\"id\":15,\"setName\":\"我的必玩\"}"));
        // buildJSONObject output must be readable by the same constructor, so the input id
        // reappears as setId.
        EntityUserSimpleSetBean cached = new EntityUserSimpleSetBean(set.buildJSONObject());
        assertEquals(15, cached.setId);
        assertEquals("我的必玩", cached.setName);
    }
}
