/*
 * Returns a download directory path: the app's external Downloads folder when storage is mounted
 * and that folder is available, otherwise a "download" folder under the internal files directory.
 */
package com.zenbedor.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储目录
 */
public class SDcard {

	/**
	 * 下载目录：有外部存储时用应用的外部下载目录，否则用内部目录
	 */
	public static String getRootPath(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		}
		if (dir == null) {
			// Only the path is built here. Nothing in this method creates the folder.
			dir = new File(context.getFilesDir(), "download");
		}
		return dir.getPath();
	}
}
