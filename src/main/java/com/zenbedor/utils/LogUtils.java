/*
 * Wraps android.util.Log and System.out so that every call is a no-op unless the static debug flag
 * is true. The flag starts false, so nothing appears until some code sets it.
 */
package com.zenbedor.utils;

import android.util.Log;

public class LogUtils {
	/**
	 * This is a plain public static field, so it must be set before any logging call can produce
	 * output.
	 */
	public static boolean debug;

	public LogUtils() {
	}

	public static void i(String tag, String msg) {
		if (debug) {
			Log.i(tag, msg);
		}
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (debug) {
			Log.i(tag, msg, tr);
		}
	}

	public static void e(String tag, String msg) {
		if (debug) {
			Log.e(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (debug) {
			Log.e(tag, msg, tr);
		}
	}

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (debug) {
			Log.d(tag, msg, tr);
		}
	}

	public static void v(String tag, String msg) {
		if (debug) {
			Log.v(tag, msg);
		}
	}

	public static void v(String tag, String msg, Throwable tr) {
		if (debug) {
			Log.v(tag, msg, tr);
		}
	}

	public static void w(String tag, String msg) {
		if (debug) {
			Log.w(tag, msg);
		}
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (debug) {
			Log.w(tag, msg, tr);
		}
	}

	public static void stopFileLogger(){

	}

	public static void println() {
		if (debug) {
			System.out.println();
		}
	}

	public static void println(Object x) {
		if (debug) {
			System.out.println(x);
		}
	}

	public static void print(Object x) {
		if (debug) {
			System.out.print(x);
		}
	}


	public static void printStackTrace(Throwable tr) {
		if (debug) {
			// The stack trace goes to standard error and is gated by the same flag.
			tr.printStackTrace();
		}
	}
}
