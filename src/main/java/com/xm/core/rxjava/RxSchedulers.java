package com.xm.core.rxjava;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

public class RxSchedulers {
	/** Android's main thread: runs the work through a Handler on the main looper. */
	private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
		@Override
		public void execute(Runnable command) {
			new Handler(Looper.getMainLooper()).post(command);
		}
	});

	/** Does the work on the io threads and delivers the results on the main thread. */
	public static <T> Observable.Transformer<T, T> io() {
		return new Observable.Transformer<T, T>() {
			@Override
			public Observable<T> call(Observable<T> observable) {
				return observable.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD);
			}
		};
	}
}
