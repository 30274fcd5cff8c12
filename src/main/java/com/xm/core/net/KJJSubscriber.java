/*
 * RxJava subscriber that routes results to onSuccess and errors to onFail; both are meant to be
 * overridden.
 */
package com.xm.core.net;

import com.xm.core.base.BaseEvent;
import com.xm.core.datamodel.BaseData;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * 接口调用的Subscriber：结果交给onSuccess，错误交给onFail。
 * 响应非OK时还会以BaseEvent "api_base_error"发到EventBus
 */
public class KJJSubscriber<T> extends Subscriber<T> {

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
		onFail(e);
	}

	@Override
	public void onNext(T t) {
		onSuccess(t);
	}

	public void onSuccess(T t) {
		// Overrides must call super.onSuccess to keep posting the api_base_error event for
		// BaseData results whose code is not 200.
		if (t instanceof BaseData && !((BaseData) t).isOK()) {
			EventBus.getDefault().post(new BaseEvent("api_base_error", t));
		}
	}

	public void onFail(Throwable e) {
	}
}
