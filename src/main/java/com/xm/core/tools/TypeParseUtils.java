/*
 * Lenient parsers: text is trimmed first, and null or unparsable input gives 0.
 */
package com.xm.core.tools;

/**
 * 将文本解析为数字或布尔值，无法解析时返回0 / false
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

	/**
	 * True only for "true" in any letter case; null gives false.
	 */
	public static boolean parseBoolean(String value) {
		return Boolean.parseBoolean(value);
	}
}
