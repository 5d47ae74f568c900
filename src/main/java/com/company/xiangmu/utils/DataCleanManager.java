/*
 * Empties the app's internal cache directory and, when external storage is mounted, its external
 * cache directory too. Both directories themselves are kept.
 */
package com.company.xiangmu.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除本应用的缓存
 */
public class DataCleanManager {

	/**
	 * 清除内部缓存目录和外部存储上的缓存目录中的所有文件
	 */
	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	/** 删除目录里的内容，目录本身保留 */
	private static void deleteDir(File dir) {
		// A null directory, or a listing that returns null, is treated as nothing to delete.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Empties each subdirectory first, because File.delete cannot remove a directory
				// that still has contents.
				deleteDir(f);
			}
			f.delete();
		}
	}
}
