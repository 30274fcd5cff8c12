/*
 * Converts objects to JSON and back with one shared default Gson.
 */
package com.xm.core.tools;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 用Gson在模型对象与JSON间互转
 */
public class ModelUtils {
	private static final Gson GSON = new Gson();

	public static String entry2Json(Object entry) {
		return GSON.toJson(entry);
	}

	/**
	 * For generic targets, pass a TypeToken type; the result is cast unchecked to T.
	 */
	public static <T> T json2Entry(String json, Type type) {
		return GSON.fromJson(json, type);
	}
}
