// Stand-in replacement for xUtils 2 (com.lidroid.xutils), which cannot be had here.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 网络图片显示, 交给 Application 初始化好的 Universal Image Loader 去加载和缓存 */
public class BitmapUtils {

	private int loadingImage;
	private int loadFailedImage;
	private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

	/** 缓存目录由 Universal Image Loader 的设置决定 */
	public BitmapUtils(Context context, String diskCachePath) {
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	public void display(ImageView container, String uri) {
		ImageLoader.getInstance().displayImage(uri, container, options()
				.showImageOnLoading(loadingImage)
				.showImageOnFail(loadFailedImage)
				.showImageForEmptyUri(loadFailedImage)
				.bitmapConfig(bitmapConfig)
				.build());
	}

	/**
	 * Only the config's load-failed drawable is applied; xUtils also uses the config's loading
	 * drawable, bitmap size and animation.
	 */
	public void display(ImageView container, String uri, BitmapDisplayConfig displayConfig) {
		ImageLoader.getInstance().displayImage(uri, container, options()
				.showImageOnFail(displayConfig.getLoadFailedDrawable())
				.showImageForEmptyUri(displayConfig.getLoadFailedDrawable())
				.build());
	}

	private DisplayImageOptions.Builder options() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
	}
}
