/*
 * Keeps the app's open activities on a stack so that all of them can be finished at once when the
 * app exits.
 */
package com.company.xiangmu.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity栈管理，用于退出应用
 */
public class AppManager {

	private static AppManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/** 添加Activity到栈 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** 结束指定的Activity并移出栈 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// Skips finish() for an activity that is already finishing, so the call is not
			// repeated.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/** 结束所有Activity，退出应用 */
	public void appExit(Context context) {
		// Each pass finishes the top activity, and finishActivity removes it from the stack, so
		// the loop shrinks the stack until it is empty.
		while (!activityStack.isEmpty()) {
			finishActivity(activityStack.peek());
		}
	}
}
