/*
 * Response that adds a top-level cates object to the BaseData layout; Gson fills it.
 */
package com.xm.core.datamodel;

/**
 * 带分类的列表响应：BaseData结构外加顶层"cates":&lt;C&gt;
 */
public class BaseCateData<C, T> extends BaseData<T> {
	private C cates;

	public C getCates() {
		return cates;
	}
}
