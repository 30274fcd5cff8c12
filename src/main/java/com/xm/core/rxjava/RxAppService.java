/*
 * Singleton registry that maps a page id to a CompositeSubscription, so each page can add its
 * request subscriptions and cancel them together. Both methods lock on the instance.
 */
package com.xm.core.rxjava;

import java.util.HashMap;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

/**
 * 按页面id保存各页面的订阅，以便统一取消
 */
public class RxAppService {
	private static final RxAppService INSTANCE = new RxAppService();

	private final Map<Integer, CompositeSubscription> subscriptions = new HashMap<>();

	public static RxAppService getInstance() {
		return INSTANCE;
	}

	public synchronized CompositeSubscription getCompositeSubscription(int id) {
		CompositeSubscription subscription = subscriptions.get(id);
		// Created on first use; after removal, the same id gets a fresh group.
		if (subscription == null) {
			subscription = new CompositeSubscription();
			subscriptions.put(id, subscription);
		}
		return subscription;
	}

	/** 取消并移除该页面的订阅 */
	public synchronized void removeCompositeSub(int id) {
		// Unknown ids are ignored.
		CompositeSubscription subscription = subscriptions.remove(id);
		if (subscription != null) {
			subscription.unsubscribe();
		}
	}
}
