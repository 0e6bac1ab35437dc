/*
 * Parses points-shop goods, answer options and task actions. It checks which fields survive a
 * Parcel round trip, including when a subclass is read back through its own creator.
 */
package com.garnorio.market.bean.find;

import static org.junit.Assert.*;

import com.garnorio.market.bean.ParcelTrip;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointsGoodBeanTest {

    /**
     * The category list holds a null entry, and one entry uses id and name instead of category_id
     * and category_name.
     */
    private static final String GOOD = "{\"id\":301,\"exchangePoints\":500,\"remain_count\":8,\"goodsName\":\"Q币10元\","
            + "\"description\":null,\"property_flag\":\"hot\",\"shareUrl\":\"http://x/301\","
            + "\"categoryList\":[{\"category_id\":2,\"category_name\":\"虚拟\"},null,{\"id\":3,\"name\":\"实物\"}]}";

    @Test
    public void parsesGoodAndKeepsFlagShareUrlAndClassThroughParcel() throws Exception {
        EntityPointsGoodBean good = new EntityPointsGoodBean(new JSONObject(GOOD));
        assertEquals(301, good.goodsId);
        assertEquals(500, good.exchangePoints);
        // A JSON null description becomes the empty string.
        assertEquals("", good.description);
        // The null entry is skipped, so three JSON entries give two categories, and the second one
        // comes from the fallback keys.
        assertEquals(2, good.categoryList.size());
        assertEquals(3, good.categoryList.get(1).categoryId);

        EntityPointsGoodBean back = ParcelTrip.of(good, EntityPointsGoodBean.CREATOR);
        assertEquals("hot", back.propertyFlag);
        assertEquals("http://x/301", back.shareUrl);
        assertEquals("实物", back.categoryList.get(1).categoryName);

        // The subclass's CREATOR returns the subclass, and the inherited shareUrl survives the
        // round trip.
        EntityGoodExchangeBean exchange = ParcelTrip.of(new EntityGoodExchangeBean(new JSONObject(GOOD)), EntityGoodExchangeBean.CREATOR);
        assertSame(EntityGoodExchangeBean.class, exchange.getClass());
        assertEquals("http://x/301", exchange.shareUrl);
    }

    @Test
    public void taskAndQuestion() throws Exception {
        FindTaskActionBean task = new FindTaskActionBean(new JSONObject("{\"actionType\":\"dailySign\"}"));
        assertTrue(FindTaskActionBean.isDailySign(task));
        assertFalse(FindTaskActionBean.isNewbieUserTask(task));

        FindQuestionBean question = new FindQuestionBean(new JSONObject("{\"questionId\":4,\"question\":\"1+1=?\","
                + "\"answerList\":[{\"id\":1,\"answer\":\"1\"},{\"id\":2,\"answer\":\"2\",\"code\":\"B\",\"correct\":1}]}"));
        // An answer without the correct field is not correct; correct 1 makes it correct, and that
        // survives the Parcel round trip.
        assertFalse(question.answerOptions.get(0).isCorrect());
        EntityAnswerOptionBean right = ParcelTrip.of(question.answerOptions.get(1), EntityAnswerOptionBean.CREATOR);
        assertTrue(right.isCorrect());
        assertEquals("B", right.code);
    }
}
