package com.xm.core.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logging over android.util.Log.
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

	/** Logs the place it is called from. */
	public static void e() {
		Log.e(TAG, new Throwable().getStackTrace()[1].toString());
	}

	public static void printStackTrace(Throwable t) {
		Log.e(TAG, Log.getStackTraceString(t));
	}

	/** Logs a JSON text indented, at the given Log level (Log.VERBOSE ... Log.ASSERT). */
	public static void json(int level, String json) {
		String text = json;
		try {
			String trimmed = json.trim();
			if (trimmed.startsWith("{")) {
				text = new JSONObject(trimmed).toString(4);
			} else if (trimmed.startsWith("[")) {
				text = new JSONArray(trimmed).toString(4);
			}
		} catch (JSONException e) {
			// not JSON: log it as it is
		}
		Log.println(level, TAG, text);
	}
}
