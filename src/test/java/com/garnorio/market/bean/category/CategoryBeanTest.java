/*
 * Checks the category tree parse. The JSON gives four children, and the parse pads the list to six
 * entries. The padded ones have no name and an empty child list.
 */
package com.garnorio.market.bean.category;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryBeanTest {

    @Test
    public void parsesTreeAndPadsChildrenToSix() throws Exception {
        // Children use id and name instead of category_id and category_name, which exercises the
        // fallback keys.
        CategoryBean bean = new CategoryBean(new JSONObject("{\"category_id\":12,\"category_slug\":\"rpg\","
                + "\"category_name\":\"角色扮演\",\"icon\":\"http://x/rpg.png\",\"children\":["
                + "{\"id\":121,\"name\":\"回合制\"},{\"id\":122,\"name\":\"即时\"},{\"id\":123,\"name\":\"放置\"},{\"id\":124,\"name\":\"卡牌\"}]}"));
        assertEquals(12, bean.categoryId);
        assertEquals("角色扮演", bean.displayName);
        assertEquals(6, bean.children.size());
        // id/name are the fallback keys of category_id/category_name
        assertEquals(123, bean.children.get(2).categoryId);
        assertEquals("卡牌", bean.children.get(3).categoryName);
        // Entries 4 and 5 are padding beyond the four given children, so their names stay null.
        assertNull(bean.children.get(5).categoryName);
        // Even a real child with no children of its own gets an empty list, not null.
        assertEquals(0, bean.children.get(0).children.size());
    }
}
