/*
 * Reports the disk size of the image cache as readable text, and clears the disk and memory caches
 * through one shared instance.
 */
package com.xm.core.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Glide图片缓存的大小统计与清理
 */
public class GlideCacheUtil {
	private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

	public static GlideCacheUtil getInstance() {
		return INSTANCE;
	}

	/** 磁盘缓存大小，如"1.2MB" */
	public String getCacheSize(Context context) {
		File dir = Glide.getPhotoCacheDir(context);
		// A missing cache directory counts as 0 bytes.
		double size = dir == null ? 0 : getFolderSize(dir);
		String[] units = {"B", "KB", "MB", "GB"};
		int unit = 0;
		// Divides by 1024 until the value is under 1024 or the unit reaches GB. For example, 1536
		// bytes gives 1.5KB, and sizes past GB stay in GB.
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return new DecimalFormat("0.##").format(size) + units[unit];
	}

	/** 清除磁盘缓存（须在非主线程调用）及内存缓存（在主线程执行） */
	public void clearImageAllCache(final Context context) {
		Glide.get(context).clearDiskCache();
		// Memory clearing is posted to the main looper because this method runs off the main
		// thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Glide.get(context).clearMemory();
			}
		});
	}

	private long getFolderSize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// Recurses into subfolders; listFiles returns null for an unreadable directory,
				// which then counts as 0.
				size += file.isDirectory() ? getFolderSize(file) : file.length();
			}
		}
		return size;
	}
}
