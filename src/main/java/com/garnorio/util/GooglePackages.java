/*
 * Returns true only when the name exactly equals one of the four fixed package names; null gives
 * false.
 */
package com.garnorio.util;

public class GooglePackages {
	public static boolean isGoogleService(String packageName) {
		boolean flag = false;
		if ("com.google.android.gsf".equals(packageName)
				|| "com.google.android.gsf.login".equals(packageName)
				|| "com.google.android.gms".equals(packageName)
				|| "com.android.vending".equals(packageName)) {
			flag = true;
		}
		return flag;
	}
}
