/*
 * Parses trimmed text as a double, giving 0 for null or non-numeric input.
 */
package com.xm.core.webcmd;

public class Utils {

	/** 解析文本中的数字，非数字时返回0 */
	public static double parseStr2Double(String value) {
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
