/*
 * String helpers built on TextUtils that avoid returning null.
 */
package com.garnorio.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * Never returns null: null and the text "null" (what optString gives for a JSON null) become "".
     */
    public static String normalize(String s) {
        if (s == null || "null".equals(s)) {
            return "";
        }
        return s;
    }

    public static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        // Only the first char changes. "abc" gives "Abc", and "aBC" gives "ABC" with the rest left
        // as it was.
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * 以分隔符拼接，skipEmpty为true时跳过空项；list为null时返回""
     */
    public static String join(List<String> list, char separator, boolean skipEmpty) {
        // The first flag puts the separator only between kept items. With ["a", "", "b"] and ',',
        // skipEmpty true gives "a,b" and false gives "a,,b".
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        if (list != null) {
            for (String item : list) {
                if (skipEmpty && TextUtils.isEmpty(item)) {
                    continue;
                }
                if (!first) {
                    sb.append(separator);
                }
                // When skipEmpty is false, a null item is appended as the text "null".
                sb.append(item);
                first = false;
            }
        }
        return sb.toString();
    }

    /**
     * 按分隔符拆分，keepEmpty为false时去掉空项
     */
    public static List<String> split(String s, String separator, boolean keepEmpty) {
        List<String> result = new ArrayList<>();
        if (s == null) {
            return result;
        }
        // TextUtils.split treats the separator as a regular expression and keeps trailing empties,
        // returning nothing for "". So "." or "|" must be escaped. "a,,b," with "," gives [a, , b,
        // ] when keepEmpty is true and [a, b] when it is false.
        for (String item : TextUtils.split(s, separator)) {
            if (keepEmpty || !TextUtils.isEmpty(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
