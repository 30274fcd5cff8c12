/*
 * Base activity that runs initView, addListener and initData, in that order, each time a layout
 * resource is set, and uses its own hash code as its page id.
 */
package com.xm.core.base;

import android.support.v4.app.FragmentActivity;

/**
 * Activity基类：设置布局后依次调用initView()、addListener()、initData()
 */
public abstract class CoreActivity extends FragmentActivity implements IPageID {

	@Override
	public void setContentView(int layoutResID) {
		// The hooks run after super, so views of the new layout can already be found.
		super.setContentView(layoutResID);
		initView();
		addListener();
		initData();
	}

	@Override
	public int getPageId() {
		return hashCode();
	}

	protected abstract void initView();

	protected abstract void addListener();

	protected abstract void initData();
}
