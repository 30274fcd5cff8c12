/*
 * Response carrying two typed top-level values, t and k, beside those inherited from
 * BaseData<Object>.
 */
package com.xm.core.datamodel;

/**
 * 携带两个对象的响应：与code、message并列的顶层"t":&lt;T&gt;和"k":&lt;K&gt;（无body）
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
