/*
 * Checks a set detail bean. recommendFlag 1 counts as recommended and 2 does not, a negative
 * appAmount of -2 reads as 0, and iconThird takes the third entry of iconList. isOwnSet compares
 * the set's userId with UserManager and matches only after onLoginSuccess, not after setUserId
 * alone.
 */
package com.garnorio.market.bean.user.set;

import static org.junit.Assert.*;

import com.garnorio.market.utils.user.UserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSetBeanTest {

    @Test
    public void recommendedAndOwnSet() throws Exception {
        EntityUserSetDetailBean set = new EntityUserSetDetailBean(new JSONObject("{\"setId\":15,\"recommendFlag\":1,"
                + "\"appAmount\":-2,\"userId\":1001,\"iconList\":[\"a\",\"b\",\"c\",\"d\"]}"));
        assertTrue(set.isRecommended());
        assertEquals(0, set.appAmount);
        assertEquals("c", set.iconThird);
        assertFalse(new EntityUserSetDetailBean(new JSONObject("{\"recommendFlag\":2}")).isRecommended());

        UserManager.getInstance().setUserId("1001");
        assertFalse(set.isOwnSet());
        UserManager.getInstance().onLoginSuccess("token-1001");
        assertTrue(set.isOwnSet());
        // A different owner id, 1002, never matches the logged-in user 1001.
        assertFalse(new EntityUserSetDetailBean(new JSONObject("{\"userId\":1002}")).isOwnSet());
    }
}
