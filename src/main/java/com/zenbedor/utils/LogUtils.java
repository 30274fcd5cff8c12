package com.zenbedor.utils;

import android.util.Log;

public class LogUtils {
	public static boolean debug;

	public LogUtils() {
	}

	public static void i(String arg1, String arg2) {
		if (debug) {
			Log.i(arg1, arg2);
		}
	}

	public static void i(String arg1, String arg2, Throwable arg3) {
		if (debug) {
			Log.i(arg1, arg2, arg3);
		}
	}

	public static void e(String arg1, String arg2) {
		if (debug) {
			Log.e(arg1, arg2);
		}
	}

	public static void e(String arg1, String arg2, Throwable arg3) {
		if (debug) {
			Log.e(arg1, arg2, arg3);
		}
	}

	public static void d(String arg1, String arg2) {
		if (debug) {
			Log.d(arg1, arg2);
		}
	}

	public static void d(String arg1, String arg2, Throwable arg3) {
		if (debug) {
			Log.d(arg1, arg2, arg3);
		}
	}

	public static void v(String arg1, String arg2) {
		if (debug) {
			Log.v(arg1, arg2);
		}
	}

	public static void v(String arg1, String arg2, Throwable arg3) {
		if (debug) {
			Log.v(arg1, arg2, arg3);
		}
	}

	public static void w(String arg1, String arg2) {
		if (debug) {
			Log.w(arg1, arg2);
		}
	}

	public static void w(String arg1, String arg2, Throwable arg3) {
		if (debug) {
			Log.w(arg1, arg2, arg3);
		}
	}

	public static void stopFileLogger(){

	}

	public static void println() {
		if (debug) {
			System.out.println();
		}
	}

	public static void println(Object arg1) {
		if (debug) {
			System.out.println(arg1);
		}
	}

	public static void print(Object arg1) {
		if (debug) {
			System.out.print(arg1);
		}
	}


	public static void printStackTrace(Throwable arg1) {
		if (debug) {
			arg1.printStackTrace();
		}
	}
}
