package com.xm.core.net;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the parameters every request carries: getHeaderMap() as headers, getQueryParamMap() to the URL
 * and getFormBodyParamMap(..) to form bodies.
 */
public abstract class CommonParamsInterceptor implements Interceptor {

	public abstract Map<String, String> getHeaderMap();

	public abstract Map<String, String> getQueryParamMap();

	/** Gets the fields of the request's form body; returns all the fields to send. */
	public abstract Map<String, String> getFormBodyParamMap(Map<String, String> paramsMap);

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		Request.Builder builder = request.newBuilder();
		for (Map.Entry<String, String> header : getHeaderMap().entrySet()) {
			builder.header(header.getKey(), header.getValue());
		}

		HttpUrl.Builder urlBuilder = request.url().newBuilder();
		for (Map.Entry<String, String> param : getQueryParamMap().entrySet()) {
			urlBuilder.addQueryParameter(param.getKey(), param.getValue());
		}
		builder.url(urlBuilder.build());

		if (request.body() instanceof FormBody) {
			FormBody body = (FormBody) request.body();
			Map<String, String> paramsMap = new LinkedHashMap<>();
			for (int i = 0; i < body.size(); i++) {
				paramsMap.put(body.name(i), body.value(i));
			}
			FormBody.Builder bodyBuilder = new FormBody.Builder();
			for (Map.Entry<String, String> param : getFormBodyParamMap(paramsMap).entrySet()) {
				// a field without a value is left out
				if (param.getValue() != null) {
					bodyBuilder.add(param.getKey(), param.getValue());
				}
			}
			builder.method(request.method(), bodyBuilder.build());
		}
		return chain.proceed(builder.build());
	}
}
