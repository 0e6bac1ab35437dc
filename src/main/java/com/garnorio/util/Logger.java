/*
 * Static wrappers around android.util.Log for verbose, debug, info, warn and error output, all
 * switched on or off together through the shared enabled flag. Error and warn calls funnel into
 * the variants that take a throwable, passing null when none is given.
 */
package com.garnorio.util;

import android.util.Log;

public class Logger {
	public static boolean enabled = true;
	public static void setEnabled(boolean b) {
		enabled = b;
	}
	public Logger() {}

	public static void verbose(Object tag, Object obj) {
		if (enabled)
			try {
				Log.v(String.valueOf(tag), String.valueOf(obj));
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Appends " , " after every value, including the last, and logs under the tag "Logger", e.g.
	 * info("a", 1) logs "a , 1 , ".
	 */
	public static void info(Object... data) {
		if (enabled) {
			StringBuffer sb = new StringBuffer();
			for (Object o : data) {
				sb.append(String.valueOf(o));
				sb.append(" , ");
			}
			Log.i("Logger", String.valueOf(sb));
		}
	}

	public static void debug(Object tag, Object obj) {
		if (enabled)
			try {
				Log.d(String.valueOf(tag), String.valueOf(obj));
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Each level repeats the enabled check, so turning it off stops output whichever entry point
	 * is used.
	 */
	public static void error(Object obj) {
		if (enabled)
			errorTagged("Logger", obj);
	}
	
	public static void errorTagged(Object tag, Object obj) {
		if (enabled)
			errorWithThrowable(tag, obj, null);
	}

	public static void errorWithThrowable(Object tag, Object obj, Throwable t) {
		if (enabled)
			try {
				Log.e(String.valueOf(tag), String.valueOf(obj), t);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public static void warn(Object tag, Object obj) {
		if (enabled)
			warnWithThrowable(tag, obj, null);
	}

	public static void warnWithThrowable(Object tag, Object obj, Throwable t) {
		if (enabled)
			try {
				Log.w(String.valueOf(tag), String.valueOf(obj), t);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
