/*
 * Supplies the id under which RxAppService groups a page's subscriptions.
 */
package com.xm.core.base;

/**
 * 页面标识，RxAppService按此归组各页面的订阅
 */
public interface IPageID {
	int getPageId();
}
