package com.xm.core.webcmd;

public class Utils {

	/** The number in the text, or 0 when it is not one. */
	public static double parseStr2Double(String value) {
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
