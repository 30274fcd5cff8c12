/*
 * Gson target for every API response: code, message and a body holding items and total. isOK is
 * the only success test and is true for code 200 alone.
 */
package com.xm.core.datamodel;

/**
 * 所有接口的响应，Gson按以下字段名解析：
 * <pre>
 * {"code":200,"message":"...","body":{"items":&lt;T&gt;,"total":&lt;int&gt;}}
 * </pre>
 * BaseCateData另加顶层"cates":&lt;C&gt;；BaseTKData另有顶层"t":&lt;T&gt;和"k":&lt;K&gt;
 * 与code、message并列。仅code 200为成功，其他code（2、本地错误100000001等）
 * 均为错误，见message
 */
public class BaseData<T> {
	private static final int CODE_OK = 200;

	private int code;
	private String message;
	private Body<T> body;
	/** 读自缓存的响应置为true */
	private transient boolean cacheData;

	public boolean isOK() {
		return code == CODE_OK;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public Body<T> getBody() {
		return body;
	}

	/**
	 * cacheData is transient, so Gson neither reads nor writes it; only this setter changes it.
	 */
	public void setCacheData(boolean cacheData) {
		this.cacheData = cacheData;
	}

	public static class Body<T> {
		private T items;
		private int total;

		public T getItems() {
			return items;
		}

		public int getTotal() {
			return total;
		}
	}
}
