/*
 * Lazily created, process-wide holder of Retrofit service proxies for the main API host. The first
 * getInstance call builds one Retrofit with an RxJava call adapter, the shared response converter,
 * and an OkHttp client carrying XMCommonParamsInterceptor(false) and a TokenInterceptor. It then
 * creates the five service interfaces from that Retrofit, and the getters hand those proxies back.
 */
package com.zenbedor.api.net;

import com.zenbedor.api.home.HomeAPI;
import com.zenbedor.api.invite.InviteAPI;
import com.zenbedor.api.like.LikeAPI;
import com.zenbedor.api.mine.MineAPI;
import com.zenbedor.api.tbk.TbkAPI;
import com.xm.core.net.OkHttpBrowser;
import com.xm.core.net.ResponseConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class XMAPIClient {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile XMAPIClient mInstance;
    /**
     * Read only when the constructor runs, so changing it after the first getInstance call does
     * not change the base URL.
     */
    public static String DOMAN_NAME = "api.rebate.example";

    HomeAPI homeAPI;
    LikeAPI likeAPI;
    InviteAPI inviteAPI;
    MineAPI mineAPI;
    TbkAPI tbkAPI;

    private XMAPIClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://" + DOMAN_NAME)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .client(OkHttpBrowser.getOkHttpClient(
                                new XMCommonParamsInterceptor(false),
                                new TokenInterceptor()
                        )
                )
                .build();
        homeAPI = retrofit.create(HomeAPI.class);
        likeAPI = retrofit.create(LikeAPI.class);
        inviteAPI = retrofit.create(InviteAPI.class);
        mineAPI = retrofit.create(MineAPI.class);
        tbkAPI = retrofit.create(TbkAPI.class);
    }

    public static XMAPIClient getInstance() {
        // The second null check inside the lock stops two threads that both saw null from building
        // two clients.
        if (mInstance == null) {
            synchronized (XMAPIClient.class) {
                if (mInstance == null) {
                    mInstance = new XMAPIClient();
                }
            }
        }
        return mInstance;
    }

    public HomeAPI getHomeAPI() {
        return getInstance().homeAPI;
    }

    public LikeAPI getLikeAPI() {
        return getInstance().likeAPI;
    }

    public InviteAPI getInviteAPI() {
        return getInstance().inviteAPI;
    }

    public MineAPI getMineAPI() {
        return getInstance().mineAPI;
    }

    public TbkAPI getTbkAPI() {
        return getInstance().tbkAPI;
    }

}
