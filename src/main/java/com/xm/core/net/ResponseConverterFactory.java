/*
 * Retrofit converter factory that parses every response body with a default Gson instance into the
 * return type the method declares.
 */
package com.xm.core.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 用Gson将响应体（结构见BaseData）解析为接口方法的返回类型
 */
public class ResponseConverterFactory extends Converter.Factory {
	private final Gson gson = new Gson();

	public static ResponseConverterFactory create() {
		return new ResponseConverterFactory();
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		// Returns a converter for any type, so this factory handles every response it is asked
		// about; the adapter is looked up once per call here, not once per response.
		final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
		return new Converter<ResponseBody, Object>() {
			@Override
			public Object convert(ResponseBody body) throws IOException {
				try {
					return adapter.read(gson.newJsonReader(body.charStream()));
				} finally {
					// Closing in finally releases the body even when parsing throws.
					body.close();
				}
			}
		};
	}
}
