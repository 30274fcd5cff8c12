/*
 * Base fragment that runs initView, addListener and initData once its activity is created. On
 * destroy it cancels every request subscription that RxAppService holds under its page id.
 */
package com.xm.core.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.xm.core.rxjava.RxAppService;

/**
 * Fragment基类：视图创建后依次调用initView()、addListener()、initData()；
 * 销毁时取消本页面的请求订阅
 */
public abstract class CoreFragment extends Fragment implements IPageID {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		addListener();
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The page id is this fragment's hash code, so this drops the same group that requests
		// registered under getPageId.
		RxAppService.getInstance().removeCompositeSub(getPageId());
	}

	@Override
	public int getPageId() {
		return hashCode();
	}

	protected abstract void initView();

	protected abstract void addListener();

	protected abstract void initData();
}
