/*
 * Checks two settings beans parsed from JSON. One is an upload token with its key prefix, domain
 * and existing-key flag. The other is a feedback comment whose time and parent id exceed int
 * range.
 */
package com.garnorio.market.bean.settings;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsBeanTest {

    @Test
    public void uploadToken() throws Exception {
        UploadTokenBean token = new UploadTokenBean(new JSONObject("{\"uploadToken\":\"qn-abc:def\",\"keyPrefix\":\"video/2024/\","
                + "\"existedKey\":\"video/2024/e3b0.mp4\",\"domain\":\"http://cdn.x\"}"));
        assertEquals("qn-abc:def", token.token);
        assertEquals("video/2024/", token.keyPrefix);
        assertEquals("http://cdn.x", token.domain);
        // hasExistedKey is true when existedKey holds a string and false when that key is JSON
        // null.
        assertTrue(token.hasExistedKey);
        assertFalse(new UploadTokenBean(new JSONObject("{\"uploadToken\":\"t\",\"existedKey\":null}")).hasExistedKey);
    }

    @Test
    public void feedbackCommentKeepsMillis() throws Exception {
        FeedbackCommentBean comment = new FeedbackCommentBean(new JSONObject("{\"feedbackId\":3,\"comment\":\"闪退\","
                + "\"commentTime\":1700000000123,\"parentId\":5000000000}"));
        // 1700000000123 and 5000000000 both exceed int, so both fields must be parsed as long to
        // keep every digit; a missing reply reads as an empty string.
        assertEquals(1700000000123L, comment.commentTime);
        assertEquals(5000000000L, comment.parentId);
        assertEquals("", comment.reply);
    }
}
