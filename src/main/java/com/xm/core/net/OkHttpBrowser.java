/*
 * Builds an OkHttp client with 30-second connect, read and write timeouts and the given
 * application interceptors.
 */
package com.xm.core.net;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkHttpBrowser {
	private static final int TIMEOUT_SECONDS = 30;

	/** 按给定顺序执行各拦截器的client */
	public static OkHttpClient getOkHttpClient(Interceptor... interceptors) {
		OkHttpClient.Builder builder = new OkHttpClient.Builder()
				.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
		// Interceptors run in array order; if none are passed, the client has no interceptors.
		for (Interceptor interceptor : interceptors) {
			builder.addInterceptor(interceptor);
		}
		return builder.build();
	}
}
