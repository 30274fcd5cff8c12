package com.xm.core.base;

/**
 * Identifies a page; RxAppService groups each page's subscriptions under it.
 */
public interface IPageID {
	int getPageId();
}
