/*
 * OkHttp interceptor that rebuilds each request from three subclass hooks, adding shared headers,
 * URL query parameters and form fields before passing the request on. Headers and query parameters
 * go on every request. Only form-encoded bodies are rewritten; other bodies are sent as they are.
 */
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
 * 为每个请求添加公共参数：getHeaderMap()加入请求头，getQueryParamMap()加入URL，
 * getFormBodyParamMap(..)加入表单体
 */
public abstract class CommonParamsInterceptor implements Interceptor {

	public abstract Map<String, String> getHeaderMap();

	public abstract Map<String, String> getQueryParamMap();

	/** 传入请求表单体的字段，返回要发送的全部字段 */
	public abstract Map<String, String> getFormBodyParamMap(Map<String, String> paramsMap);

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		Request.Builder builder = request.newBuilder();
		for (Map.Entry<String, String> header : getHeaderMap().entrySet()) {
			// header() replaces any header of the same name already on the request.
			builder.header(header.getKey(), header.getValue());
		}

		HttpUrl.Builder urlBuilder = request.url().newBuilder();
		for (Map.Entry<String, String> param : getQueryParamMap().entrySet()) {
			// addQueryParameter appends, so a name already in the URL appears twice.
			urlBuilder.addQueryParameter(param.getKey(), param.getValue());
		}
		builder.url(urlBuilder.build());

		if (request.body() instanceof FormBody) {
			FormBody body = (FormBody) request.body();
			// LinkedHashMap keeps field order; a repeated field name keeps only its last value.
			Map<String, String> paramsMap = new LinkedHashMap<>();
			for (int i = 0; i < body.size(); i++) {
				paramsMap.put(body.name(i), body.value(i));
			}
			FormBody.Builder bodyBuilder = new FormBody.Builder();
			for (Map.Entry<String, String> param : getFormBodyParamMap(paramsMap).entrySet()) {
				// 无值的字段不发送
				if (param.getValue() != null) {
					bodyBuilder.add(param.getKey(), param.getValue());
				}
			}
			// Keeps the original method and swaps in the rebuilt body.
			builder.method(request.method(), bodyBuilder.build());
		}
		return chain.proceed(builder.build());
	}
}
