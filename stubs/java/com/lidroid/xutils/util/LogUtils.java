// Stand-in replacement for xUtils 2 (com.lidroid.xutils), which cannot be had here.
package com.lidroid.xutils.util;

import android.util.Log;

/** 日志, 标签取调用处的类名 */
public class LogUtils {

	private LogUtils() {
	}

	public static void d(String content) {
		Log.d(tag(), String.valueOf(content));
	}

	public static void i(String content) {
		Log.i(tag(), String.valueOf(content));
	}

	public static void e(String content) {
		Log.e(tag(), String.valueOf(content));
	}

	private static String tag() {
		String name = new Throwable().getStackTrace()[2].getClassName();
		return name.substring(name.lastIndexOf('.') + 1);
	}
}
