/*
 * Exposes native blur routines, loading the JNI_ImageBlur library when the class loads.
 */
package com.company.xiangmu.my.tools;

import android.graphics.Bitmap;

public class ImageBlur {

	static {
		System.loadLibrary("JNI_ImageBlur");
	}

	/**
	 * 实现模糊的函数
	 */ 
	public static native void blurIntArray(int[] arrayColors, int width,
			int height, int radius);

	public static native void blurBitMap(Bitmap bitmap, int radius);
}
