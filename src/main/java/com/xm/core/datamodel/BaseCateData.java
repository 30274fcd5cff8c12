package com.xm.core.datamodel;

/**
 * A list reply with its categories: BaseData's shape plus a top-level "cates":&lt;C&gt;.
 */
public class BaseCateData<C, T> extends BaseData<T> {
	private C cates;

	public C getCates() {
		return cates;
	}
}
