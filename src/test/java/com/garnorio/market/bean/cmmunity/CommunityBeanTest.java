/*
 * Covers community beans: a section plate parsed from server JSON, and post, subject and comment
 * fields with the result codes counted as success. It also round-trips a media file through a
 * Parcel and reads integer lists whose numbers arrive in mixed forms.
 */
package com.garnorio.market.bean.cmmunity;

import static org.junit.Assert.*;

import com.garnorio.market.bean.ParcelTrip;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommunityBeanTest {

    @Test
    public void plateFromServerObject() throws Exception {
        // title_prefix is one comma-separated string and parent_section_name is JSON null, to
        // exercise splitting and null handling.
        EntityCommunityPlateItemBean plate = new EntityCommunityPlateItemBean(new JSONObject(
                "{\"section_id\":\"31\",\"section_name\":\"王者荣耀\",\"has_follow\":true,\"section_type\":\"game\","
                        + "\"title_prefix\":\"攻略,求助\",\"parent_section_name\":null,\"child_section_names\":[\"英雄\"]}"));
        assertTrue(plate.hasFollow);
        assertEquals(EntityCommunityPlateItemBean.SECTION_TYPE_GAME, plate.sectionType);
        assertEquals(Arrays.asList("攻略", "求助"), plate.getTitlePrefixList());
        assertEquals("英雄", plate.childSectionNames.get(0));
        // A JSON null parent name becomes the empty string.
        assertEquals("", plate.parentSectionName);
        // A plate compares equal to its section id given as a String.
        assertTrue(plate.equals("31"));
    }

    @Test
    public void postResultsPraiseAndValidationCodes() throws Exception {
        CommunitySubjectDetailBean detail = new CommunitySubjectDetailBean(new JSONObject(
                "{\"subject_id\":\"9001\",\"nsfw_flag\":1,\"validateType\":\"imageCode\",\"imageCodeUrl\":\"http://x/c.png\"}"));
        assertEquals("9001", detail.subjectId);
        assertTrue(detail.isNsfw());
        assertEquals("http://x/c.png", detail.imageCodeUrl);
        // Several codes besides a plain success are accepted as successful results; code 1010 is
        // not.
        for (int code : new int[]{1014, 8402, 8403, 8404, 10107}) {
            assertTrue(CommunityBaseBean.isSuccess(code));
        }
        assertFalse(CommunityBaseBean.isSuccess(1010));

        CommunitySubjectBean subject = new CommunitySubjectBean(new JSONObject("{\"subject_id\":\"77\",\"is_praised\":1,\"praise_count\":15}"));
        assertTrue(subject.praised);
        assertEquals(15, subject.praiseCount);
        CommunityCommentBean comment = new CommunityCommentBean(new JSONObject("{\"comment_id\":\"5\",\"praise_count\":3}"));
        // With no is_praised field, praised is false.
        assertFalse(comment.praised);
        assertEquals(3, comment.praiseCount);
    }

    @Test
    public void mediaFileParcelRoundTrip() throws Exception {
        // The media file is written and read back through its CREATOR; the large and preview names
        // must survive.
        EntityMediaFileItemBean back = ParcelTrip.of(new EntityMediaFileItemBean(new JSONObject(
                "{\"media_file\":\"a.jpg\",\"media_file_large\":\"a_l.jpg\",\"media_file_preview\":\"a_p.jpg\"}")), EntityMediaFileItemBean.CREATOR);
        assertEquals("a_l.jpg", back.mediaFileLarge);
        assertEquals("a_p.jpg", back.mediaFilePreview);
    }

    @Test
    public void integerListReadsNumbersGivenAsTextOrDecimals() throws Exception {
        // The string "5" and the decimal 2.0 both read back as Integers, so the list equals the
        // plain ints 3, 5, 2.
        assertEquals(Arrays.asList(3, 5, 2), new CommunityIntegerListBean(new JSONArray("[3,\"5\",2.0]")).values);
    }
}
