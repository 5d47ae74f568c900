/*
 * Fills a DisplayMetrics from the activity's default display and returns the width and then the
 * height in pixels.
 */
package com.company.xiangmu.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

	/**
	 * @return {宽, 高}，单位px
	 */
	public static int[] getScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
