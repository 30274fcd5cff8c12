package com.xm.core.datamodel;

/**
 * The reply of every API call, read by Gson under these names:
 * <pre>
 * {"code":200,"message":"...","body":{"items":&lt;T&gt;,"total":&lt;int&gt;}}
 * </pre>
 * BaseCateData adds a top-level "cates":&lt;C&gt;; BaseTKData has a top-level "t":&lt;T&gt; and "k":&lt;K&gt;
 * beside code and message. Only code 200 is OK; any other code (2, the local error 100000001, ...)
 * is an error told in message.
 */
public class BaseData<T> {
	private static final int CODE_OK = 200;

	private int code;
	private String message;
	private Body<T> body;
	/** set on a reply read back from the cache */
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
