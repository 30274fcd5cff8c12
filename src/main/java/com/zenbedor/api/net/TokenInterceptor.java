/*
 * Network interceptor that lets each call proceed, buffers and logs the whole response body as
 * JSON, then returns a copy of the response whose caching headers are replaced by a one-day public
 * Cache-Control. The body text is read from a clone of the buffered source, so the bytes remain
 * available to rebuild the body afterwards. The private helpers work on &-separated key=value
 * strings or on BaseData.
 */
package com.zenbedor.api.net;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.xm.core.datamodel.BaseData;
import com.xm.core.log.ALog;
import com.xm.core.tools.ModelUtils;
import com.xm.core.tools.TypeParseUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class TokenInterceptor implements Interceptor {
    public static final String TAG = "TokenInterceptor";
    private static final String SEPARATE = "&";
    private static final String EQUAL = "=";
    public static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        ALog.d(TAG, "thread name:" +  Thread.currentThread().getName());
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        // Reading from a clone leaves this buffer unconsumed, so responseBody.bytes() at the end
        // still returns the full body.
        Buffer buffer = source.buffer();
        // Defaults to UTF-8; a charset named in the Content-Type header overrides it.
        Charset charset = UTF8;
        MediaType contentType = response.body().contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF8);
        }
        // 获取响应数据
        String body = buffer.clone().readString(charset);
        // 打印json数据
        ALog.json(Log.VERBOSE, body);
        // 获取对方返回的编码格式
        MediaType mediaType = response.body().contentType();
        final long CACHE_STALE_SEC = 60 * 60 * 24L;
        String cacheControl = "public, max-age=" + CACHE_STALE_SEC;
        // 创建一个新的response
        return response.newBuilder().removeHeader("Pragma").removeHeader("Cache-Control")
                .header("Cache-Control", cacheControl)
                .body(ResponseBody.create(mediaType, responseBody.bytes())).build();
    }

    /**
     * Serialises a BaseData that carries only the fixed code 100000001 to JSON.
     */
    private String generatorErrorResult() {
        BaseData baseData = new BaseData();
        baseData.setCode(100000001);
        return ModelUtils.entry2Json(baseData);
    }

    /**
     * 提取出这个布尔值
     */
    private boolean readBooleanValue(String url, String key) {
        // Scans the &-separated pairs and parses the value of the first pair whose key matches.
        // For example, "a=1&flag=true" with key "flag" gives parseBoolean("true"). Pairs without
        // '=' are skipped, and the result stays false when the key is absent.
        String[] params = url.split(SEPARATE);
        boolean value = false;
        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                continue;
            }

            String[] kv = param.split(EQUAL);
            if (kv.length == 1) {
                continue;
            }

            if (kv[0].equals(key)) {
                value = TypeParseUtils.parseBoolean(kv[1]);
                break;
            } else {
                continue;
            }
        }
        return value;
    }

    /**
     * Parses the JSON into BaseData and sets its cache-data flag to true before returning it.
     */
    private BaseData formatterToCacheBody(String json) {
        BaseData baseData = ModelUtils.json2Entry(json, new TypeToken<BaseData>() {
        }.getType());
        baseData.setCacheData(true);
        return baseData;
    }

    /**
     * 过滤掉特定的参数
     */
    private String filterParams(String url) {
        // Rebuilds the string without the isReadCache and isAddToCache pairs or pairs lacking '='.
        // Each kept pair is followed by '&', so "a=1&isReadCache=true&b" becomes "a=1&".
        StringBuilder sb = new StringBuilder();
        String[] params = url.split(SEPARATE);
        String[] kv;
        String key;
        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                continue;
            }

            kv = param.split(EQUAL);
            key = kv[0];
            if (key.equals("isReadCache")
                    || key.equals("isAddToCache") || kv.length == 1) {
                continue;
            }

            sb.append(key + EQUAL + kv[1] + SEPARATE);
        }
        return sb.toString();
    }
}
