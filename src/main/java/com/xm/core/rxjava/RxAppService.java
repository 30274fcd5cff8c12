package com.xm.core.rxjava;

import java.util.HashMap;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the subscriptions of each page (by page id) so that they can be cancelled together.
 */
public class RxAppService {
	private static final RxAppService INSTANCE = new RxAppService();

	private final Map<Integer, CompositeSubscription> subscriptions = new HashMap<>();

	public static RxAppService getInstance() {
		return INSTANCE;
	}

	public synchronized CompositeSubscription getCompositeSubscription(int id) {
		CompositeSubscription subscription = subscriptions.get(id);
		if (subscription == null) {
			subscription = new CompositeSubscription();
			subscriptions.put(id, subscription);
		}
		return subscription;
	}

	/** Cancels the page's subscriptions and forgets them. */
	public synchronized void removeCompositeSub(int id) {
		CompositeSubscription subscription = subscriptions.remove(id);
		if (subscription != null) {
			subscription.unsubscribe();
		}
	}
}
