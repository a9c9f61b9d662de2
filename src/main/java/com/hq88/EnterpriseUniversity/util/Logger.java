/*
 * Thin static wrappers that pass a tag and message straight to the same-named android.util.Log
 * level.
 */
package com.hq88.EnterpriseUniversity.util;

import android.util.Log;

/**
 * 日志类
 */
public class Logger {

	private static final boolean LOG_ENABLE = true;

	public static void i(String tag, String msg) {
			Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
