/*
 * Covers JSON parsing of resource items, forum links, forum adverts and page cards. It shows where
 * a missing field throws and where it falls back. It also shows which card types count as known.
 */
package com.garnorio.market.bean.advert;

import static org.junit.Assert.*;

import com.garnorio.market.bean.pagemodel.CardBean;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertBeanTest {

    @Test
    public void resourcesLinksAdvertsAndCards() throws Exception {
        JSONObject item = new JSONObject("{\"title\":\"周末活动\",\"cover\":\"c.png\",\"content_type\":\"subject\",\"object\":\"88\"}");
        assertEquals("88", new ResourceItemBean(item).objectId);
        assertTrue(ResourceItemBean.createEmpty().empty);
        // Without object, ResourceItemBean throws JSONException, while ForumLinkBean built from
        // the same JSON just leaves objectId empty.
        item.remove("object");
        try {
            new ResourceItemBean(item);
            fail("资源缺字段时应抛出");
        } catch (JSONException expected) {
        }
        assertEquals("", new ForumLinkBean(item).objectId);

        ForumAdvBean download = new ForumAdvBean(new JSONObject("{\"resourceType\":\"forumAdvAppDownload\","
                + "\"appDetail\":{\"app_id\":12,\"download_url\":\"http://x/a.apk\"}}"));
        assertEquals("http://x/a.apk", download.appDetail.downloadUrl);
        // Only an advert that carries appDetail gets one; a url advert leaves it null.
        assertNull(new ForumAdvBean(new JSONObject("{\"resourceType\":\"url\"}")).appDetail);

        CardBean gift = new CardBean(new JSONObject("{\"cardType\":\"giftbag\",\"objectId\":40}"));
        assertTrue(gift.isKnownType() && gift.isGiftbag());
        assertFalse(gift.isApp() || gift.isCollection() || gift.isForumObj());
        assertTrue(new CardBean(new JSONObject("{\"cardType\":\"forum_obj\"}")).isForumObj());
        // Only the listed type strings are known, so App does not match any of them.
        assertFalse(new CardBean(new JSONObject("{\"cardType\":\"App\"}")).isKnownType());
        // A null object is accepted and gives a card of unknown type instead of throwing.
        assertFalse(new CardBean(null).isKnownType());
    }
}
