/*
 * Decodes a local image file at a power-of-two subsample chosen so that its longer side fits
 * MAX_SIDE.
 */
package com.company.xiangmu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 上传前缩小本地图片：按2的倍数采样，使长边不超过MAX_SIDE
 */
public class CompressImage {

	private static final int MAX_SIDE = 1280;

	public static Bitmap getBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Reads only the dimensions, so no pixel memory is allocated for this pass.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// For a 4000x3000 image, 4000 and 2000 are both over 1280, while 4000/4 = 1000 is not, so
		// the sample is 4 and the decoded size is 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
