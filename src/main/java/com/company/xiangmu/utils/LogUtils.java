/*
 * Logging wrappers under one fixed tag that print nothing until setDebug(true) is called.
 */
package com.company.xiangmu.utils;

import android.util.Log;

/**
 * 项目日志工具，setDebug(true)后才输出
 */
public class LogUtils {

	private static final String TAG = "xiangmu";
	private static boolean debug = false;

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static void i(String msg) {
		if (debug) {
			// String.valueOf turns a null message into the text "null" before it reaches Log.
			Log.i(TAG, String.valueOf(msg));
		}
	}

	public static void d(String msg) {
		if (debug) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		if (debug) {
			Log.e(TAG, String.valueOf(msg));
		}
	}
}
