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
            Subscriber<BaseData<ArrayList<UserResult>>> Subscriber
    ) {
        HashMap<String, String> params = new HashMap<String, String>();
        Subscription _s = XMAPIClient.getInstance().getInviteAPI()
                .getInviteInfo(params)
                .compose(RxSchedulers.<BaseData<ArrayList<UserResult>>>io())
                .subscribe(Subscriber);
        RxAppService.getInstance()
                .getCompositeSubscription(compositeSubscribeId)
                .add(_s);
        return _s;
    }
}
