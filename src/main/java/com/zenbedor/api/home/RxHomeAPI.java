/*
 * Wraps the home-screen endpoints of XMAPIClient's home API in static helpers. Every method except
 * getOrCreateDeviceUser takes the same path: it builds the request from its arguments, composes it
 * with RxSchedulers.io(), subscribes the caller's subscriber so the request starts at once, then
 * adds the resulting Subscription to the group RxAppService keeps for the integer tag, and returns
 * it. The tag is the only shared state, so clearing one tag's group cancels every request
 * registered under it. getOrCreateDeviceUser instead uses XMLoginAPIClient and a blocking Retrofit
 * call, and returns a single result or null.
 */
package com.zenbedor.api.home;

import com.zenbedor.api.home.pojo.Chaofan;
import com.zenbedor.api.home.pojo.ChnnelHot;
import com.zenbedor.api.home.pojo.Config;
import com.zenbedor.api.home.pojo.HotCate;
import com.zenbedor.api.home.pojo.InviteCodeResult;
import com.zenbedor.api.home.pojo.InviteFriend;
import com.zenbedor.api.home.pojo.ItemCache;
import com.zenbedor.api.home.pojo.MBuyLog;
import com.zenbedor.api.home.pojo.NineHot;
import com.zenbedor.api.home.pojo.QuickRedPacket;
import com.zenbedor.api.home.pojo.QuickRedPacketRecord;
import com.zenbedor.api.home.pojo.SignState;
import com.zenbedor.api.home.pojo.SignTool;
import com.zenbedor.api.home.pojo.SimpleFocus;
import com.zenbedor.api.home.pojo.TaskItem;
import com.zenbedor.api.home.pojo.UserResult;
import com.zenbedor.api.mine.pojo.Encourage;
import com.zenbedor.api.net.XMAPIClient;
import com.zenbedor.api.net.XMLoginAPIClient;
import com.zenbedor.utils.SysUtil;
import com.xm.core.datamodel.BaseCateData;
import com.xm.core.datamodel.BaseData;
import com.xm.core.datamodel.BaseTKData;
import com.xm.core.log.ALog;
import com.xm.core.rxjava.RxAppService;
import com.xm.core.rxjava.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

import rx.Subscriber;
import rx.Subscription;

/**
 * Holds no fields and no instance state, so its methods can be called from anywhere once the API
 * clients are set up.
 */
public class RxHomeAPI {


    /**
     * 获取商品的缓存
     *
     * @return
     */
    public static Subscription getItemCache(int tag, String itemId, int viewType, Subscriber<BaseData<ArrayList<ItemCache>>> subscriber) {
        // Subscribing here starts the request right away, and the results and errors reach the
        // caller's subscriber. The subscription only exists after this call, so it can only be
        // registered with the tag afterwards.
        Subscription subscription = XMAPIClient.getInstance().getHomeAPI().getItemCache(itemId, viewType)
                .compose(RxSchedulers.<BaseData<ArrayList<ItemCache>>>io())
                .subscribe(subscriber);

        // Registers the request under the caller's tag so that it is cancelled along with the
        // tag's group, typically when the owning screen goes away. A request left out of the group
        // would keep running and still call back into the subscriber.
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);

        // The subscription is also handed back so that a caller can cancel this one request
        // without touching the rest of the tag's group.
        return subscription;
    }

    public static Subscription getSignState(int tag, Subscriber<BaseData<ArrayList<SignState>>> subscriber) {
        // A new empty map is built on each call and nothing is put into it before it is passed on,
        // so no values carry over between requests.
        HashMap<String, String> map = new HashMap<>();

        Subscription subscription = XMAPIClient.getInstance().getHomeAPI().getSignState(map)
                .compose(RxSchedulers.<BaseData<ArrayList<SignState>>>io())
                .subscribe(subscriber);

        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);

        return subscription;
    }


    /**
     * Same shape as getSignState: an empty map, and the subscriber receives a list of strings
     * rather than a typed result.
     */
    public static Subscription addSign(int tag, Subscriber<BaseData<ArrayList<String>>> subscriber) {
        HashMap<String, String> map = new HashMap<>();

        Subscription subscription = XMAPIClient.getInstance().getHomeAPI().addSign(map)
                .compose(RxSchedulers.<BaseData<ArrayList<String>>>io())
                .subscribe(subscriber);

        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);

        return subscription;
    }

    /**
     * The tab string is passed through unchanged, with no check for null or empty.
     */
    public static Subscription getToolList(int tag, String tab, Subscriber<BaseData<ArrayList<SignTool>>> subscriber) {

        Subscription subscription = XMAPIClient.getInstance().getHomeAPI().getToolList(tab)
                .compose(RxSchedulers.<BaseData<ArrayList<SignTool>>>io())
                .subscribe(subscriber);

        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);

        return subscription;
    }

    /**
     * Blocks the calling thread until the login request finishes, so it must not run on a thread
     * that cannot wait. It returns null on any failure instead of throwing.
     */
    public static UserResult getOrCreateDeviceUser(String userName, String password, String type) {
        // Goes through XMLoginAPIClient instead of XMAPIClient, which is the only place in this
        // class that does so.
        Call<BaseData<ArrayList<UserResult>>> call = XMLoginAPIClient.getInstance().getHomeAPI().getOrCreateDeviceUser(userName, password, type);
        BaseData<ArrayList<UserResult>> result = null;
        try {
            // Retrofit's execute() runs the request synchronously, and body() gives null for a
            // response that is not successful. That null falls through to the checks below.
            result = call.execute().body();
        } catch (Exception e) {
            // Network and parse exceptions are only logged. result stays null, so the method
            // returns null and the caller cannot tell a failure from an empty answer.
            ALog.printStackTrace(e);
        }
        // Each level is checked for null in turn: the envelope, its body, and the item list. An
        // empty list also yields null. If the list holds, for example, three users, only the first
        // is returned and the rest are dropped.
        return result != null && result.getBody() != null && result.getBody().getItems() != null
                && !result.getBody().getItems().isEmpty() ? result.getBody().getItems().get(0) : null;
    }


    /**
     * 绑定淘宝账户
     *
     * @param tag
     * @param openId
     * @param avatarUrl
     * @param subscriber
     * @return
     */
    public static Subscription getBindTaobaoUser(int tag, String openId, String avatarUrl, String nick, String clientId, String taobaoUserId, Subscriber<BaseData<ArrayList<UserResult>>> subscriber) {
        // All five Taobao account values go straight into the request without checks. The
        // subscriber receives the user list the server sends back.
        Subscription subscription = XMAPIClient.getInstance().getHomeAPI().getBindTaobaoUser(openId, avatarUrl, nick, clientId, taobaoUserId)
                .compose(RxSchedulers.<BaseData<ArrayList<UserResult>>>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
        return subscription;
    }


    /**
     * 添加购买记录
     *
     * @param tag
     * @param buyLog
     * @param subscriber
     * @return
     */
    public static Subscription addBuyLog(int tag, MBuyLog buyLog, Subscriber<BaseData<ArrayList<String>>> subscriber) {
        // Turns the boolean rebate flag into the text form the endpoint expects before the request
        // is built. buyLog must not be null: a null value throws here, before any request is made
        // or any subscription is registered.
        String rebate = SysUtil.getFanLiText(buyLog.isRebate());
        // The referral key, item id and trade id are read from buyLog at call time, so changes
        // made to buyLog later do not affect this request.
        Subscription subscription = XMAPIClient.getInstance().getHomeAPI().addBuyLog(buyLog.getRefferKey(), buyLog.getItemId(), buyLog.getTrade_id(), rebate)
                .compose(RxSchedulers.<BaseData<ArrayList<String>>>io())
                .subscribe(subscriber);

        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
        return subscription;
    }


    /**
     * 获取任务列表
     *
     * @param tag
     * @param subscriber
     * @return
     */
    public static Subscription getTaskList(int tag, Subscriber<BaseData<ArrayList<TaskItem>>> subscriber) {
        // Like getSignState, this sends a fresh empty map. The task list depends only on whatever
        // the server side derives from the request.
        HashMap<String, String> map = new HashMap<>();
        Subscription subscription = XMAPIClient.getInstance().getHomeAPI().getTaskList(map)
                .compose(RxSchedulers.<BaseData<ArrayList<TaskItem>>>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
        return subscription;
    }


    /**
     * 获取疯抢列表
     *
     * @param tag
     * @param cid
     * @param pageIndex
     * @param subscriber
     * @return
     */
    public static Subscription getChaofanList(int tag, int cid, int pageIndex, int pageSize, Subscriber<BaseCateData<ArrayList<HotCate>, ArrayList<Chaofan>>> subscriber) {
        // cid, pageIndex and pageSize are passed through as given; a zero or negative page is not
        // rejected here. The subscriber gets a BaseCateData carrying both the category list and
        // the page of items.
        Subscription subscription = XMAPIClient.getInstance().getHomeAPI().getChaofanList(cid, pageIndex, pageSize)
                .compose(RxSchedulers.<BaseCateData<ArrayList<HotCate>, ArrayList<Chaofan>>>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
        return subscription;
    }

    /**
     * 获取9块专区列表
     *
     * @param tag
     * @param channelId
     * @param pageIndex
     * @param pageSize
     * @param subscriber
     * @return
     */
    public static Subscription getNineList(int tag, int channelId, int pageIndex, int pageSize,Subscriber<BaseCateData<ArrayList<HotCate>, ArrayList<NineHot>>> subscriber) {
        // Uses the same two-part category-plus-items shape as getChaofanList, but with its own
        // item type. Paging values again go through unchecked.
        Subscription subscription = XMAPIClient.getInstance().getHomeAPI().getNineList(channelId, pageIndex, pageSize)
                .compose(RxSchedulers.<BaseCateData<ArrayList<HotCate>, ArrayList<NineHot>>>io())
                .subscribe(subscriber);

        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);

        return subscription;
    }


    /**
     * 获取频道热门列表
     *
     * @param tag
     * @param channelId
     * @param pageIndex
     * @param pageSize
     * @param subscriber
     * @return
     */
    public static Subscription getChnnelHotList(int tag, int channelId, int pageIndex, int pageSize, Subscriber<BaseCateData<ArrayList<HotCate>, ArrayList<ChnnelHot>>> subscriber) {
        // Mirrors getNineList with a different endpoint and item type, so any change to how paging
        // is sent should be made in all three listing methods together.
        Subscription subscription = XMAPIClient.getInstance().getHomeAPI().getChnnelHotList(channelId, pageIndex, pageSize)
                .compose(RxSchedulers.<BaseCateData<ArrayList<HotCate>, ArrayList<ChnnelHot>>>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
        return subscription;
    }


    /**
     * 获取快抢红包列表
     *
     * @param tag
     * @param subscriber
     * @return
     */
    public static Subscription getQuickRedPacketList(int tag, int type, int pageIndex, int pageSize, Subscriber<BaseData<ArrayList<QuickRedPacket>>> subscriber) {
        // type selects which packets are listed and is forwarded as an int with no range check.
        Subscription subscription = XMAPIClient.getInstance().getHomeAPI().getQuickRedPacketList(type, pageIndex, pageSize)
                .compose(RxSchedulers.<BaseData<ArrayList<QuickRedPacket>>>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
        return subscription;
    }

    /**
     * 获取快抢红包领取记录
     *
     * @param tag
     * @param subscriber
     * @return
     */
    public static Subscription getQuickRedPacketRecordList(int tag, int quickId, int maxId, int pageIndex, int pageSize, Subscriber<BaseData<ArrayList<QuickRedPacketRecord>>> subscriber) {
        // maxId is sent along with the page values. All four ints are forwarded unchanged, so the
        // caller is responsible for keeping them consistent from one page to the next.
        Subscription subscription = XMAPIClient.getInstance().getHomeAPI().getQuickRedPacketRecordList(quickId, maxId, pageIndex, pageSize)
                .compose(RxSchedulers.<BaseData<ArrayList<QuickRedPacketRecord>>>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
        return subscription;
    }


    /**
     * 红包提现
     *
     * @param tag
     * @param exchangeCode
     * @param subscriber
     * @return
     */
    public static Subscription exchangeQuickRedPacket(int tag, String exchangeCode, Subscriber<BaseTKData<QuickRedPacket, QuickRedPacketRecord>> subscriber) {
        // Unlike the list calls, the response is a BaseTKData that pairs a QuickRedPacket with a
        // QuickRedPacketRecord, so the subscriber gets both types from one reply.
        Subscription subscription = XMAPIClient.getInstance().getHomeAPI().exchangeQuickRedPacket(exchangeCode)
                .compose(RxSchedulers.<BaseTKData<QuickRedPacket, QuickRedPacketRecord>>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
        return subscription;
    }


    /**
     * 开启红包
     *
     * @param tag
     * @param recordId
     * @param subscriber
     * @return
     */
    public static Subscription openQuickRedPack(int tag, int recordId, Subscriber<BaseData<ArrayList<String>>> subscriber) {
        // recordId is an int record key that goes straight to the endpoint. The reply comes back
        // as a list of strings.
        Subscription subscription = XMAPIClient.getInstance().getHomeAPI().openQuickRedPack(recordId)
                .compose(RxSchedulers.<BaseData<ArrayList<String>>>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
        return subscription;
    }

    /**
     * 获取邀请码
     *
     * @param tag
     * @param inviteCode
     * @param spUserId
     * @param taobaoOuterCode
     * @param taobaoUserNick
     * @param subscriber
     * @return
     */
    public static Subscription getInviteCode(int tag, String inviteCode, String spUserId, String taobaoOuterCode, String taobaoUserNick, Subscriber<BaseData<ArrayList<InviteCodeResult>>> subscriber) {
        // Sends the four identifying strings as they are, so null or empty values reach the server
        // unchanged.
        Subscription subscription = XMAPIClient.getInstance().getHomeAPI().getInviteCode(inviteCode, spUserId, taobaoOuterCode, taobaoUserNick)
                .compose(RxSchedulers.<BaseData<ArrayList<InviteCodeResult>>>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
        return subscription;
    }

    /**
     * 获取好友列表
     *
     * @param tag
     * @param paging
     * @param page_size
     * @param subscriber
     * @return
     */
    public static Subscription getFriendList(int tag, int paging, int page_size, Subscriber<BaseData<ArrayList<InviteFriend>>> subscriber) {
        // paging and page_size are forwarded to the endpoint in that order.
        Subscription subscription = XMAPIClient.getInstance().getHomeAPI().getFriendList(paging, page_size)
                .compose(RxSchedulers.<BaseData<ArrayList<InviteFriend>>>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
        return subscription;
    }


    /**
     * 获取邀请奖励列表
     *
     * @param tag
     * @param paging
     * @param page_size
     * @param subscriber
     * @return
     */
    public static Subscription getInviteEncourageList(int tag, int paging, int page_size, Subscriber<BaseData<ArrayList<Encourage>>> subscriber) {
        // Same paging pair as getFriendList, but the items are Encourage objects from the mine
        // package.
        Subscription subscription = XMAPIClient.getInstance().getHomeAPI().getInviteEncourageList(paging, page_size)
                .compose(RxSchedulers.<BaseData<ArrayList<Encourage>>>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
        return subscription;
    }


    /**
     * 获取配置信息
     *
     * @param tag
     * @param subscriber
     * @return
     */
    public static Subscription getConfig(int tag, Subscriber<BaseData<ArrayList<Config>>> subscriber) {
        // A fresh empty map is sent, as in the other parameterless requests.
        HashMap<String, String> map = new HashMap<>();
        Subscription subscription = XMAPIClient.getInstance().getHomeAPI().getConfig(map)
                .compose(RxSchedulers.<BaseData<ArrayList<Config>>>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
        return subscription;
    }

    /**
     * 获取焦点图
     *
     * @param tag
     * @param headImageUrl
     * @param subscriber
     * @return
     */
    public static Subscription getFocus(int tag, String headImageUrl, Subscriber<BaseData<ArrayList<SimpleFocus>>> subscriber) {

        // headImageUrl is the only request value; it is forwarded unchanged, with no null check.
        Subscription subscription = XMAPIClient.getInstance().getHomeAPI().getFocus(headImageUrl)
                .compose(RxSchedulers.<BaseData<ArrayList<SimpleFocus>>>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(tag).add(subscription);
        return subscription;
    }

}
