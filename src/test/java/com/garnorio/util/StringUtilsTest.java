/*
 * Checks that StringUtils.normalize turns null and the text "null" into "", that join (with true)
 * skips null and empty items, and that split drops empty pieces. It also checks that
 * ValidateUtils.isPhoneNumber accepts an 11-digit number starting with 1 and rejects a leading 2,
 * ten digits or null.
 */
package com.garnorio.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void normalizeJoinSplitAndPhoneCheck() {
        assertEquals("", StringUtils.normalize(null));
        assertEquals("", StringUtils.normalize("null"));

        assertEquals("", StringUtils.join(null, ',', true));
        assertEquals("a,b", StringUtils.join(Arrays.asList("", "a", null, "b"), ',', true));
        assertEquals(Arrays.asList("a", "b"), StringUtils.split(";a;;b;", ";", false));

        assertTrue(ValidateUtils.isPhoneNumber("13812345678"));
        assertFalse(ValidateUtils.isPhoneNumber("23812345678"));
        assertFalse(ValidateUtils.isPhoneNumber("1381234567"));
        assertFalse(ValidateUtils.isPhoneNumber(null));
    }
}
