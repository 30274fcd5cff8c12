package com.xm.core.tools;

/**
 * Parses text into numbers and booleans, giving 0 / false when the text is not one.
 */
public class TypeParseUtils {

	public static int parseInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static double parseDouble(String value) {
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean parseBoolean(String value) {
		return Boolean.parseBoolean(value);
	}
}
