package com.xm.core.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of every activity: once the layout is set, calls initView(), addListener() and initData().
 */
public abstract class CoreActivity extends FragmentActivity implements IPageID {

	@Override
	public void setContentView(int layoutResID) {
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
