/*
 * Checks whether a string is 11 digits starting with 1.
 */
package com.garnorio.util;

/**
 * 输入校验
 */
public class ValidateUtils {

    /**
     * 大陆手机号：1开头的11位数字
     */
    public static boolean isPhoneNumber(String s) {
        // matches() must cover the whole string, so "10000000000" passes, while spaces or a
        // leading "+" fail.
        return s != null && s.matches("1\\d{10}");
    }
}
