/*
 * Checks that the optFirst helpers of JsonUtils try keys in order and return the first usable
 * value. A missing key, an empty string, JSON null and a numeric zero are all skipped. When no key
 * has a usable value, the result is the type's empty value, "" or 0.
 */
package com.garnorio.util;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void optFirstTakesFirstNonEmptyValueAcrossKeys() throws Exception {
        JSONObject json = new JSONObject(
                "{\"empty\":\"\",\"nul\":null,\"name\":\"x\",\"zero\":0,\"n\":7,\"big\":12345678901,\"d\":2.5}");

        assertEquals("x", JsonUtils.optFirstString(json, "missing", "empty", "nul", "name"));
        assertEquals("", JsonUtils.optFirstString(json, "nul", "missing"));
        assertEquals(7, JsonUtils.optFirstInt(json, "missing", "zero", "n"));
        assertEquals(0, JsonUtils.optFirstInt(json, "zero", "missing"));
        // 12345678901 is outside int range, so this line checks that optFirstLong reads the number
        // whole.
        assertEquals(12345678901L, JsonUtils.optFirstLong(json, "zero", "big"));
        assertEquals(0L, JsonUtils.optFirstLong(json, "missing"));
        assertEquals(2.5, JsonUtils.optFirstDouble(json, "missing", "zero", "d"), 0);
        assertEquals(0.0, JsonUtils.optFirstDouble(json, "missing", "nul"), 0);
    }
}
