/*
 * Maps a search key to the length bucket label used in statistics.
 */
package com.zenbedor.constants;

/**
 * 统计事件的标签
 */
public class StatisticsConstants {

	/**
	 * 搜索关键字长度的分段，用于统计事件search_key_length
	 */
	public static String getSearchKeyLength(String key) {
		// Null or blank keys count as length 0 and fall in 1-5. For example, " phone case " trims
		// to 10 characters, giving 6-10.
		int length = key == null ? 0 : key.trim().length();
		if (length <= 5) {
			return "1-5";
		} else if (length <= 10) {
			return "6-10";
		} else if (length <= 20) {
			return "11-20";
		}
		return "20以上";
	}
}
