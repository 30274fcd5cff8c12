/*
 * Screen sizes in pixels, read from the application's display metrics.
 */
package com.zenbedor.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.zenbedor.service.MyApplication;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getVisiableWidth() {
		return MyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 实际可用高度：屏幕高度减去状态栏
	 */
	public static int getVisiableHeight() {
		Resources resources = MyApplication.getInstance().getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		int statusBarHeight = 0;
		// The status bar height comes from the framework dimen "status_bar_height". An id of 0
		// means not found, and then nothing is subtracted.
		int id = resources.getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			statusBarHeight = resources.getDimensionPixelSize(id);
		}
		// For example, a height of 1920 with a 72-pixel status bar gives 1848.
		return dm.heightPixels - statusBarHeight;
	}
}
