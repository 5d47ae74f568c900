/*
 * Keeps one lazily built xUtils BitmapUtils backed by a cache directory under external storage,
 * and reapplies the same loading image, failure image and RGB_565 bitmap config on every fetch.
 */
package com.company.xiangmu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.company.school.R;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;

/**
 * BitmapHelp是项目中图片获取的封装类<br/>
 */
public class BitmapHelp
{
	private static BitmapUtils bitmapUtils;

	private BitmapHelp()
	{
	}

	public static BitmapUtils getBitmapUtils(Context context)
	{
		// Built only once, so the cache root comes from the first caller's context and later
		// contexts are ignored.
		if (bitmapUtils == null)
			bitmapUtils = new BitmapUtils(context, getCacheRoot(context));

		configDefaultInfo();
		return bitmapUtils;
	}

	/**
	 * 获得缓存路径，目录不存在时创建
	 */
	public static String getCacheRoot(Context context)
	{
		// The path is the external storage root joined with three string resources, so any
		// separators must come from those resources.
		String cacheRoot = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + context.getString(R.string.dir) + context.getString(R.string.app_dir) + 
				context.getString(R.string.cache);
		File f = new File(cacheRoot);
		if (!f.exists())
			f.mkdirs();
		return cacheRoot;
	}

	/**
	 * 设置默认显示图片及定义图片加载失败时显示的图片
	 */
	private static void configDefaultInfo()
	{
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

}
