/*
 * Lazily created singleton like XMAPIClient, but with its own Retrofit and OkHttp client built
 * with XMCommonParamsInterceptor(true), and it exposes only HomeAPI.
 */
package com.zenbedor.api.net;

import com.zenbedor.api.home.HomeAPI;
import com.xm.core.net.OkHttpBrowser;
import com.xm.core.net.ResponseConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class XMLoginAPIClient {
    private static volatile XMLoginAPIClient mInstance;
    /**
     * Separate from XMAPIClient.DOMAN_NAME and read only once, when the first instance is built.
     */
    public static String DOMAN_NAME = "api.rebate.example";

    HomeAPI homeAPI;

    private XMLoginAPIClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://" + DOMAN_NAME)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .client(OkHttpBrowser.getOkHttpClient(
                                new XMCommonParamsInterceptor(true),
                                new TokenInterceptor()
                        )
                )
                .build();
        homeAPI = retrofit.create(HomeAPI.class);
    }

    public static XMLoginAPIClient getInstance() {
        if (mInstance == null) {
            synchronized (XMLoginAPIClient.class) {
                // Checked again under the class lock so that concurrent first calls create only
                // one instance; volatile on mInstance makes the finished object visible to other
                // threads.
                if (mInstance == null) {
                    mInstance = new XMLoginAPIClient();
                }
            }
        }
        return mInstance;
    }

    public HomeAPI getHomeAPI() {
        return getInstance().homeAPI;
    }
}
