/*
 * Checks that ApiResponse reads the success flag, code, message and results from one API's object.
 * It also shows that a failed response without results carries an empty results string.
 */
package com.garnorio.market.bean;

import static org.junit.Assert.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiResponseTest {

    @Test
    public void readsApiObject() throws Exception {
        // The server nests each API's result under the API's name, so the inner object is what
        // ApiResponse is given.
        JSONObject api = new JSONObject("{\"v3.tag.appList\":{\"isSuccess\":true,\"code\":200,\"msg\":\"ok\",\"count\":2,"
                + "\"results\":[{\"app_id\":7},{\"app_id\":8}]}}").getJSONObject("v3.tag.appList");
        ApiResponse response = new ApiResponse(api);
        assertTrue(response.success);
        assertEquals(200, response.code);
        assertEquals("ok", response.msg);
        // results keeps the raw text that PagedRequest.parseList turns back into an array
        JSONArray array = new JSONArray(response.results);
        assertEquals(8, array.getJSONObject(1).getInt("app_id"));

        ApiResponse failed = new ApiResponse(new JSONObject("{\"isSuccess\":false,\"code\":1010,\"msg\":\"请登录\"}"));
        assertFalse(failed.success);
        assertEquals(1010, failed.code);
        // With no results key, results is the empty string.
        assertEquals("", failed.results);
    }
}
