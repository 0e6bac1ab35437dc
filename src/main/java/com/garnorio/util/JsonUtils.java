package com.garnorio.util;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Json工具
 */
public class JsonUtils {

	// 获取第一个字段的值否则返回空字符串
	public static String optFirstString(JSONObject json, String... filed) {
		String value;
		for (String string : filed) {
			// An empty value after normalize counts as absent, so the next key is tried.
			value = StringUtils.normalize(json.optString(string));
			if (!TextUtils.isEmpty(value)) {
				return value;
			}
		}
		return "";
	}

	public static int optFirstInt(JSONObject json, String... filed) {
		int value;
		for (String string : filed) {
			value = json.optInt(string);
			// A stored 0 is treated as absent, so an explicit zero falls through to later keys.
			if (value != 0) {
				return value;
			}
		}
		return 0;
	}

	public static double optFirstDouble(JSONObject json, String... filed) {
		double value;
		for (String string : filed) {
			value = json.optDouble(string, 0);
			if (value != 0) {
				return value;
			}
		}
		return 0;
	}

	public static long optFirstLong(JSONObject json, String... filed) {
		long value;
		for (String string : filed) {
			value = json.optLong(string);
			if (value != 0) {
				return value;
			}
		}
		return 0;
	}
}
