/*
 * Requests invite info through the shared API client with an empty parameter map and applies the
 * io scheduler transformer. It subscribes the caller's subscriber, files the subscription under
 * the given composite id, and returns it.
 */
package com.zenbedor.api.invite;

import com.zenbedor.api.home.pojo.UserResult;
import com.zenbedor.api.net.XMAPIClient;
import com.xm.core.datamodel.BaseData;
import com.xm.core.rxjava.RxAppService;
import com.xm.core.rxjava.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;
import rx.Subscription;

public class RxInviteAPI {
    public static Subscription getInviteInfo(
            int compositeSubscribeId,
            Subscriber<BaseData<ArrayList<UserResult>>> subscriber
    ) {
        // Left empty, so the request carries no parameters.
        HashMap<String, String> params = new HashMap<String, String>();
        Subscription subscription = XMAPIClient.getInstance().getInviteAPI()
                .getInviteInfo(params)
                .compose(RxSchedulers.<BaseData<ArrayList<UserResult>>>io())
                .subscribe(subscriber);
        // Adding it to the composite for compositeSubscribeId lets whoever owns that group cancel
        // this request along with its other subscriptions.
        RxAppService.getInstance()
                .getCompositeSubscription(compositeSubscribeId)
                .add(subscription);
        return subscription;
    }
}
