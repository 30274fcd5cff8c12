package com.xm.core.net;

import com.xm.core.base.BaseEvent;
import com.xm.core.datamodel.BaseData;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * Subscriber of an API call: the result comes to onSuccess, an error to onFail.
 * A reply that is not OK is also posted on EventBus as BaseEvent "api_base_error".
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
		if (t instanceof BaseData && !((BaseData) t).isOK()) {
			EventBus.getDefault().post(new BaseEvent("api_base_error", t));
		}
	}

	public void onFail(Throwable e) {
	}
}
