/*
 * Wraps the favourites calls so callers get a running rx.Subscription instead of an Observable.
 * Each method takes LikeAPI from the XMAPIClient singleton, applies the RxSchedulers.io()
 * transformer and subscribes the caller's subscriber at once. It then registers the subscription
 * in the group that RxAppService keeps for subServiceId.
 */
package com.zenbedor.api.like;

import com.zenbedor.api.like.pojo.LikeItem;
import com.zenbedor.api.net.XMAPIClient;
import com.xm.core.datamodel.BaseData;
import com.xm.core.rxjava.RxAppService;
import com.xm.core.rxjava.RxSchedulers;

import java.util.ArrayList;

/**
 * Description：收藏rx api
 */

public class RxLikeAPI {

    // 获取收藏列表
    public static rx.Subscription getLikeList(int subServiceId, int pageSize,
                                              int pageIndex, rx.Subscriber<BaseData<ArrayList<LikeItem>>> subscriber) {
        // Subscribing here starts the request immediately, and results and errors go straight to
        // the given subscriber.
        rx.Subscription tmp = XMAPIClient.getInstance().getLikeAPI()
                .getLikeList(pageSize, pageIndex)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);

        // Adding it to the group for subServiceId lets it be cancelled together with the other
        // requests registered under the same id.
        RxAppService.getInstance().getCompositeSubscription(subServiceId)
                .add(tmp);

        // Returned so the caller can also cancel this single request on its own.
        return tmp;
    }

    // 删除收藏记录
    public static rx.Subscription likeDelete(int subServiceId,
                                             long itemId,
                                             rx.Subscriber<BaseData<String>> subscriber) {
        rx.Subscription tmp = XMAPIClient.getInstance().getLikeAPI().likeDelete(itemId)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);

        RxAppService.getInstance().getCompositeSubscription(subServiceId)
                .add(tmp);

        return tmp;
    }
}
