/*
 * Appends a fixed thumbnail suffix from PicSize to an image url. GetPicURL returns the url
 * unchanged when it is empty or when it contains any non-blank key from the comma-separated
 * IgnoreImageUrlKeys preference. The preference is read again on every call.
 */
package com.zenbedor.utils;

import android.text.TextUtils;

import com.zenbedor.db.SpHelper;
import com.zenbedor.service.MyApplication;

/**
 * 淘宝图片按显示尺寸取缩略图
 */
public class PicSizeConvert {

	public enum PicSize {
		IndeSmall("_100x100.jpg"), // 列表小图
		IndeMedium("_200x200.jpg"), // 列表中图
		ListBig("_400x400.jpg"); // 两列大图

		private String suffix;

		PicSize(String suffix) {
			this.suffix = suffix;
		}
	}

	/**
	 * 加上尺寸后缀；地址含配置IgnoreImageUrlKeys（逗号分隔）中的关键字时不处理
	 */
	public static String GetPicURL(String url, PicSize size) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		String ignoreKeys = new SpHelper(MyApplication.getInstance()).getValue("IgnoreImageUrlKeys", "");
		if (!TextUtils.isEmpty(ignoreKeys)) {
			for (String key : ignoreKeys.split(",")) {
				// Keys are trimmed and blank ones skipped, so "abc, ,def" tests only "abc" and
				// "def".
				if (!TextUtils.isEmpty(key.trim()) && url.contains(key.trim())) {
					return url;
				}
			}
		}
		// For example, ".../a.jpg" with ListBig becomes ".../a.jpg_400x400.jpg".
		return url + size.suffix;
	}
}
