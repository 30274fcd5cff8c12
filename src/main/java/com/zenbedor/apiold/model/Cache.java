/*
 * Holds a cached HTTP response as text plus a time value.
 */
package com.zenbedor.apiold.model;

/**
 * http缓存
 */
public class Cache {
	public String data;
	public long time;
}
