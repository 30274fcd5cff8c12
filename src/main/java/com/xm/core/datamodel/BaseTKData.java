package com.xm.core.datamodel;

/**
 * A reply carrying two objects: top-level "t":&lt;T&gt; and "k":&lt;K&gt; beside code and message (no body).
 */
public class BaseTKData<T, K> extends BaseData<Object> {
	private T t;
	private K k;

	public T getT() {
		return t;
	}

	public K getK() {
		return k;
	}
}
