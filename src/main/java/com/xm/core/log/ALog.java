/*
 * Thin wrappers over android.util.Log with a default tag, plus helpers that log the caller's
 * location, a stack trace, or pretty-printed JSON.
 */
package com.xm.core.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * android.util.Log日志封装
 */
public class ALog {
	private static final String TAG = "ALog";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	/** 打印调用处位置 */
	public static void e() {
		// Frame 0 is this method, so frame 1 is the line that called e().
		Log.e(TAG, new Throwable().getStackTrace()[1].toString());
	}

	public static void printStackTrace(Throwable t) {
		Log.e(TAG, Log.getStackTraceString(t));
	}

	/** 按指定Log级别（Log.VERBOSE ... Log.ASSERT）缩进打印JSON文本 */
	public static void json(int level, String json) {
		String text = json;
		try {
			// json must be non-null. Objects and arrays are re-indented by four spaces; any other
			// text, or text that fails to parse, prints unchanged.
			String trimmed = json.trim();
			if (trimmed.startsWith("{")) {
				text = new JSONObject(trimmed).toString(4);
			} else if (trimmed.startsWith("[")) {
				text = new JSONArray(trimmed).toString(4);
			}
		} catch (JSONException e) {
			// 非JSON则原样打印
		}
		Log.println(level, TAG, text);
	}
}
