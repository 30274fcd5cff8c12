/*
 * Reads JSON fields without throwing: missing keys give 0 for ints and an empty string for text.
 */
package com.zenbedor.apiold;

import org.json.JSONObject;

/**
 * json解析工具，没有的字段取默认值
 */
public class ProtocolParser {

	public static int getJsonInt(JSONObject jsonObject, String key) {
		return jsonObject.optInt(key);
	}

	public static String getJsonStr(JSONObject jsonObject, String key) {
		return jsonObject.optString(key);
	}
}
