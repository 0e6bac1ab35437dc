/*
 * Checks preference stores whose values are kept per logged-in user. CommonPreferences holds the
 * game-answer flag and the binding-prompt counter, and GameCachePrefs holds follow and mark
 * entries. PostDraftPrefs holds normal and media drafts and per-slot video validation. login sets
 * the user id, records a login token and sets the phone. Switching users must hide the previous
 * user's values.
 */
package com.garnorio.market.db;

import static org.junit.Assert.*;

import com.garnorio.market.utils.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoresTest {

    private static void login(String userId, String phone) {
        UserManager.getInstance().setUserId(userId);
        UserManager.getInstance().onLoginSuccess("token-" + userId);
        UserManager.getInstance().setUserPhone(phone);
    }

    @Test
    public void commonFlagsAndCounters() {
        CommonPreferences prefs = CommonPreferences.getInstance();
        // 问答完成与微信绑定提示次数都按用户记；未绑定手机时每次都提示
        prefs.setGameAnswerDone();
        // setGameAnswerDone ran before this login, so user 1001 must not see it.
        login("1001", "");
        assertFalse(prefs.isGameAnswerDone());
        for (int i = 0; i < 6; i++) {
            assertTrue(prefs.needWechatBinding());
        }
        UserManager.getInstance().setUserPhone("13800000001");
        // Once a phone is set, the prompt is granted five times and refused on the sixth; the six
        // calls made without a phone did not use up that limit.
        for (int i = 0; i < 5; i++) {
            assertTrue("第" + (i + 1) + "次", prefs.needWechatBinding());
        }
        assertFalse(prefs.needWechatBinding());
        // After a reset and one increase only four prompts remain, so each increase uses up one of
        // the five.
        prefs.resetWechatBindingTime();
        prefs.increaseWechatBindingTime();
        for (int i = 0; i < 4; i++) {
            assertTrue(prefs.needWechatBinding());
        }
        assertFalse(prefs.needWechatBinding());
        login("1002", "13800000002");
        // User 1002 keeps a separate count and is prompted again.
        assertTrue(prefs.needWechatBinding());
    }

    @Test
    public void followAndMarkCachePerUser() {
        GameCachePrefs cache = GameCachePrefs.getInstance();
        login("2001", "");
        assertFalse(cache.hasFollow("g1"));
        cache.setFollow("g1");
        assertTrue(cache.isFollow("g1"));
        cache.clearFollow("g1");
        // clearFollow keeps an entry for g1, so hasFollow stays true while isFollow turns false.
        assertTrue(cache.hasFollow("g1"));
        assertFalse(cache.isFollow("g1"));
        cache.setMark("g1");
        assertTrue(cache.isMark("g1"));
        login("2002", "");
        // After switching to user 2002, neither the follow nor the mark for g1 is known.
        assertFalse(cache.hasFollow("g1") || cache.hasMark("g1"));
    }

    @Test
    public void draftsAndVideoValidation() {
        PostDraftPrefs drafts = PostDraftPrefs.getInstance();
        drafts.saveNormalDraft("标题", "内容", Arrays.asList("/a.jpg", "/b.jpg"));
        // The picture list is stored joined by commas in the order given.
        assertEquals("/a.jpg,/b.jpg", drafts.getNormalBitmapList());
        drafts.clearNormalDraft();
        assertFalse(drafts.hasNormalDraft());
        drafts.saveMediaDraft("视频", "说明", "/v.mp4");
        assertEquals("/v.mp4", drafts.getMediaVideo());

        login("3001", "");
        // Validation data is stored per slot number and per user: clearing slot 3 leaves slot 4,
        // and user 3002 sees empty strings for slot 4.
        drafts.saveVideoValidate(3, "sms", "1234", "13800000001", "md5x");
        drafts.saveVideoValidate(4, "image", "abcd", "", "md5y");
        assertEquals("sms 1234 13800000001 md5x", drafts.getVideoValidateType(3) + " " + drafts.getVideoValidateCode(3)
                + " " + drafts.getVideoPhone(3) + " " + drafts.getVideoPreValidateMd5(3));
        drafts.clearVideoValidate(3);
        assertEquals("", drafts.getVideoValidateCode(3));
        assertEquals("abcd", drafts.getVideoValidateCode(4));
        login("3002", "");
        assertEquals("", drafts.getVideoValidateType(4));
    }
}
