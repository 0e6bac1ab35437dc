/*
 * Reads the first of several candidate keys that yields a non-empty string or non-zero number, so
 * one field can be read under any of several names.
 */
package com.garnorio.util;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Json工具
 */
public class JsonUtils {

	// 获取第一个字段的值否则返回空字符串
	public static String optFirstString(JSONObject json, String... keys) {
		String value;
		for (String key : keys) {
			// optString yields "" for a missing key. A key is taken only when the normalized text
			// is non-empty.
			value = StringUtils.normalize(json.optString(key));
			if (!TextUtils.isEmpty(value)) {
				return value;
			}
		}
		return "";
	}

	public static int optFirstInt(JSONObject json, String... keys) {
		int value;
		for (String key : keys) {
			value = json.optInt(key);
			// A key holding 0 is treated like a missing key, so the search moves on to the next
			// name. If no key matches, 0 is returned.
			if (value != 0) {
				return value;
			}
		}
		return 0;
	}

	public static double optFirstDouble(JSONObject json, String... keys) {
		double value;
		for (String key : keys) {
			value = json.optDouble(key, 0);
			if (value != 0) {
				return value;
			}
		}
		return 0;
	}

	public static long optFirstLong(JSONObject json, String... keys) {
		long value;
		for (String key : keys) {
			value = json.optLong(key);
			if (value != 0) {
				return value;
			}
		}
		return 0;
	}
}
