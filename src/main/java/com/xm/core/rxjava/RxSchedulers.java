/*
 * Provides a transformer, applied with compose, that subscribes on the io scheduler and delivers
 * results on the Android main thread.
 */
package com.xm.core.rxjava;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

public class RxSchedulers {
	/** Android主线程：通过主looper上的Handler执行任务 */
	private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
		@Override
		public void execute(Runnable command) {
			// Each task gets a new Handler bound to the main looper, so it runs on the main
			// thread.
			new Handler(Looper.getMainLooper()).post(command);
		}
	});

	/** 在io线程执行任务，在主线程返回结果 */
	public static <T> Observable.Transformer<T, T> io() {
		return new Observable.Transformer<T, T>() {
			@Override
			public Observable<T> call(Observable<T> observable) {
				return observable.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD);
			}
		};
	}
}
