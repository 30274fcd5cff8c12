package com.zenbedor.utils;

import java.util.HashMap;

/**
 * 字符串参数表
 */
public class StringHashMap extends HashMap<String, String> {
}
