/*
 * Persists one floating window position as two ints in the private FW_POINT preferences and reads
 * it back.
 */
package com.garnorio.videorecord.tools.floatviews;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用于记录视图的坐标
 * 
 */
public class FloatPointStore {
	/**
	 * 保持坐标记录
	 * 
	 * @param context
	 *            上下文
	 * @param x
	 *            x轴
	 * @param y
	 *            y轴
	 */
	public static void savePoint(Context context, int x, int y) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"FW_POINT", Context.MODE_PRIVATE);
		// commit writes synchronously, so a load right after it sees the new point.
		sharedPreferences.edit().putInt("x", x).putInt("y", y).commit();
	}

	/**
	 * 读取上次的坐标
	 * 
	 * @param context
	 *            上下文
	 * @return
	 */
	public static int[] loadPoint(Context context) {
		int point[] = new int[2];
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"FW_POINT", Context.MODE_PRIVATE);

		// Before any save both keys are missing and the point reads as (0, 0); each call returns a
		// new two-element array.
		point[0] = sharedPreferences.getInt("x", 0);
		point[1] = sharedPreferences.getInt("y", 0);

		return point;
	}
}
