/*
 * Blurs a bitmap with a box filter done as two passes of a horizontal sliding average. Each pass
 * writes its result transposed, so the second pass averages what were columns. The alpha, red,
 * green and blue channels are summed separately.
 */
package com.company.xiangmu.my.tools;

import android.graphics.Bitmap;

/**
 * 图片模糊：横竖各做一遍半径为radius的均值模糊
 */
public class FastBlur {

	/**
	 * @param sentBitmap 原图
	 * @param radius 模糊半径(像素)，小于1时原样返回
	 * @param canReuseInBitmap true时直接改写原图(原图须可写)，否则改写其副本
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		// The ARGB_8888 copy is mutable, so setPixels can write into it.
		Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		blurRows(pix, tmp, w, h, radius);
		// Width and height are swapped because tmp holds the image transposed; the second
		// transpose puts pix back in its original layout.
		blurRows(tmp, pix, h, w, radius);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 对in的每一行(宽w，共h行)做滑动均值，结果转置写入out，边缘取最近的像素
	 */
	private static void blurRows(int[] in, int[] out, int w, int h, int r) {
		// Example with r = 2: div is 5, and the first window of a row reads indexes clamped to 0,
		// 0, 0, 1, 2.
		int div = 2 * r + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int[] sum = new int[4];
			for (int i = -r; i <= r; i++) {
				add(sum, in[row + Math.min(Math.max(i, 0), w - 1)], 1);
			}
			for (int x = 0; x < w; x++) {
				// Each channel sum is at most 255 times div, so each average fits back into its
				// own byte.
				out[x * h + y] = (sum[0] / div) << 24 | (sum[1] / div) << 16 | (sum[2] / div) << 8 | sum[3] / div;
				// The window slides: the pixel at x + r + 1 enters and the one at x - r leaves,
				// both clamped to the ends of the row.
				add(sum, in[row + Math.min(x + r + 1, w - 1)], 1);
				add(sum, in[row + Math.max(x - r, 0)], -1);
			}
		}
	}

	private static void add(int[] sum, int c, int sign) {
		// The unsigned shift keeps alpha in the range 0 to 255; a signed shift would bring in sign
		// bits for alpha above 127.
		sum[0] += sign * (c >>> 24);
		sum[1] += sign * (c >> 16 & 0xff);
		sum[2] += sign * (c >> 8 & 0xff);
		sum[3] += sign * (c & 0xff);
	}
}
