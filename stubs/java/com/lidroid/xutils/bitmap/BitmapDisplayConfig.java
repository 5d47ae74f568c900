// Stand-in replacement for xUtils 2 (com.lidroid.xutils), which cannot be had here.
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

/** 一次显示用的设置: 加载失败时的图片 */
public class BitmapDisplayConfig {

	private Drawable loadFailedDrawable;

	public Drawable getLoadFailedDrawable() {
		return loadFailedDrawable;
	}

	public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
		this.loadFailedDrawable = loadFailedDrawable;
	}
}
