/*
 * Exposes each MineAPI call as a static method that starts the request immediately and returns its
 * rx.Subscription. Every method takes the same path. It fetches MineAPI from the XMAPIClient
 * singleton, applies the RxSchedulers.io() transformer and subscribes the caller's subscriber. It
 * then adds the subscription to the group that RxAppService keeps for subServiceId. Because
 * subscription comes before registration, the request is already in flight when it joins the
 * group, and the subscriber alone receives its results and errors. Only applyMoney and
 * getAlipayAccountState build a form map themselves; the other methods pass their arguments
 * straight through.
 */
package com.zenbedor.api.mine;

import android.text.TextUtils;

import com.zenbedor.api.mine.pojo.AlipayAccountState;
import com.zenbedor.api.mine.pojo.CashRecord;
import com.zenbedor.api.mine.pojo.CashResult;
import com.zenbedor.api.mine.pojo.DuoduoOrder;
import com.zenbedor.api.mine.pojo.Encourage;
import com.zenbedor.api.mine.pojo.MallItem;
import com.zenbedor.api.mine.pojo.MallOrder;
import com.zenbedor.api.mine.pojo.OrderQueryInfo;
import com.zenbedor.api.mine.pojo.RedPacket;
import com.zenbedor.api.net.XMAPIClient;
import com.xm.core.datamodel.BaseCateData;
import com.xm.core.datamodel.BaseData;
import com.xm.core.rxjava.RxAppService;
import com.xm.core.rxjava.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description：mine rx api
 */

public class RxMineAPI {

    // 获取验证码
    public static rx.Subscription getCheckCode(int subServiceId,
                                               String phone,
                                               rx.Subscriber<BaseData<ArrayList<String>>> subscriber) {
        // The phone string goes to the mobile field as given, with no check here.
        rx.Subscription tmp = XMAPIClient.getInstance().getMineAPI().
                getCheckCode(phone)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);

        // Registering under subServiceId lets every request of that group be cancelled together.
        RxAppService.getInstance().getCompositeSubscription(subServiceId)
                .add(tmp);

        // Also returned, so the caller can cancel just this request.
        return tmp;
    }

    // 绑定手机
    public static rx.Subscription bindPhone(int subServiceId,
                                            String phone,
                                            String code,
                                            String pwd,
                                            rx.Subscriber<BaseData<ArrayList<String>>> subscriber) {
        // phone, code and pwd go to mobile, checkcode and password. All three are Strings, so
        // swapped arguments would still compile and send wrong fields.
        rx.Subscription tmp = XMAPIClient.getInstance().getMineAPI().
                bindPhone(phone, code, pwd)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);

        RxAppService.getInstance().getCompositeSubscription(subServiceId)
                .add(tmp);

        return tmp;
    }

    // 获取红包组合
    public static rx.Subscription getRedPacketList(int subServiceId,
                                                   int pageIndex, int pageSize,
                                                   rx.Subscriber<BaseData<ArrayList<RedPacket>>> subscriber) {
        // pageIndex comes before pageSize here, the opposite of getLikeList and getCashRecordList,
        // so check the order at each call site.
        rx.Subscription tmp = XMAPIClient.getInstance().getMineAPI().
                getRedPacketList(pageIndex, pageSize)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);

        RxAppService.getInstance().getCompositeSubscription(subServiceId)
                .add(tmp);

        return tmp;
    }

    // 兑换红包
    public static rx.Subscription exchangeRedPacket(int subServiceId,
                                                    String code,
                                                    rx.Subscriber<BaseData<ArrayList<String>>> subscriber) {
        // The red packet code is forwarded unchanged as exchange_code.
        rx.Subscription tmp = XMAPIClient.getInstance().getMineAPI().
                exchangeRedPacket(code)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);

        RxAppService.getInstance().getCompositeSubscription(subServiceId)
                .add(tmp);

        return tmp;
    }

    // 获取商城列表
    public static rx.Subscription getMallList(int subServiceId,
                                              int typeId, int pageIndex, int pageSize,
                                              rx.Subscriber<BaseData<ArrayList<MallItem>>> subscriber) {
        // typeId, pageIndex and pageSize map in that order to type_id, pageindex and pagesize.
        rx.Subscription tmp = XMAPIClient.getInstance().getMineAPI().
                getMallList(typeId, pageIndex, pageSize)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);

        RxAppService.getInstance().getCompositeSubscription(subServiceId)
                .add(tmp);

        return tmp;
    }

    // 获取商城订单列表
    public static rx.Subscription getMallOrderList(int subServiceId,
                                                   int pageIndex, int pageSize,
                                                   rx.Subscriber<BaseData<ArrayList<MallOrder>>> subscriber) {
        // Page index first, then size, as in getRedPacketList.
        rx.Subscription tmp = XMAPIClient.getInstance().getMineAPI().
                getMallOrderList(pageIndex, pageSize)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);

        RxAppService.getInstance().getCompositeSubscription(subServiceId)
                .add(tmp);

        return tmp;
    }

    // 获取商城订单详情
    public static rx.Subscription getMallOrderItem(int subServiceId, int orderId,
                                                   rx.Subscriber<BaseData<ArrayList<MallOrder>>> subscriber) {
        // orderId is an int here but a String in getOrderInfo.
        rx.Subscription tmp = XMAPIClient.getInstance().getMineAPI().
                getMallOrderItem(orderId)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);

        RxAppService.getInstance().getCompositeSubscription(subServiceId)
                .add(tmp);

        return tmp;
    }

    // 获取激励记录列表
    public static rx.Subscription getEncourageReportList(int subServiceId,
                                                         int pageIndex, int pageSize,
                                                         rx.Subscriber<BaseData<ArrayList<Encourage>>> subscriber) {
        // Same index-then-size order as the other list methods of this class.
        rx.Subscription tmp = XMAPIClient.getInstance().getMineAPI().
                getEncourageReportList(pageIndex, pageSize)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);

        RxAppService.getInstance().getCompositeSubscription(subServiceId)
                .add(tmp);

        return tmp;
    }

    // 获得淘客订单列表
    public static rx.Subscription getTaokeOrderList(int subServiceId,
                                                    int pageIndex, int pageSize,
                                                    rx.Subscriber<BaseData<ArrayList<DuoduoOrder>>> subscriber) {
        // Fetches DuoduoOrder records despite the Taoke method name.
        rx.Subscription tmp = XMAPIClient.getInstance().getMineAPI().
                getTaokeOrderList(pageIndex, pageSize)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);

        RxAppService.getInstance().getCompositeSubscription(subServiceId)
                .add(tmp);

        return tmp;
    }

    // 获得淘客订单详情
    public static rx.Subscription getTaokeOrderItem(int subServiceId, int orderId,
                                                    rx.Subscriber<BaseData<ArrayList<DuoduoOrder>>> subscriber) {
        // Detail lookup by int id; the payload is still a list.
        rx.Subscription tmp = XMAPIClient.getInstance().getMineAPI().
                getTaokeOrderItem(orderId)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);

        RxAppService.getInstance().getCompositeSubscription(subServiceId)
                .add(tmp);

        return tmp;
    }

    // 删除淘客订单
    public static rx.Subscription delTaokeOrderItem(int subServiceId, String orderSn,
                                                    rx.Subscriber<BaseData<ArrayList<String>>> subscriber) {
        // orderSn is sent as order_sn, so the order is identified by a serial string rather than
        // the int id of getTaokeOrderItem.
        rx.Subscription tmp = XMAPIClient.getInstance().getMineAPI().
                delTaokeOrderItem(orderSn)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);

        RxAppService.getInstance().getCompositeSubscription(subServiceId)
                .add(tmp);

        return tmp;
    }

    // 订单查询
    public static rx.Subscription getOrderInfo(int subServiceId, String orderId,
                                               rx.Subscriber<BaseData<ArrayList<OrderQueryInfo>>> subscriber) {
        // orderId is sent as text in order_id.
        rx.Subscription tmp = XMAPIClient.getInstance().getMineAPI().
                getOrderInfo(orderId)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);

        RxAppService.getInstance().getCompositeSubscription(subServiceId)
                .add(tmp);

        return tmp;
    }

    // 获取绑定支付宝账号状态
    public static rx.Subscription getAlipayAccountState(int subServiceId,
                                                        rx.Subscriber<BaseData<ArrayList<AlipayAccountState>>> subscriber) {
        // The map stays empty, so this call adds no form fields of its own.
        Map<String, String> params = new HashMap<>();
        rx.Subscription tmp = XMAPIClient.getInstance().getMineAPI().
                getAlipayAccountState(params)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);

        RxAppService.getInstance().getCompositeSubscription(subServiceId)
                .add(tmp);

        return tmp;
    }

    // 申请提现
    public static rx.Subscription applyMoney(int subServiceId, CashRecord cashRecord,
                                             rx.Subscriber<BaseData<String>> subscriber) {
        // Builds the form by hand so that optional fields can be omitted. cashRecord must not be
        // null, or the first getter call throws.
        Map<String, String> params = new HashMap<>();
        // account is put unconditionally, unlike apply_pwd and alipay_username.
        params.put("account", cashRecord.getAlipayAccount());
        params.put("score", String.valueOf(cashRecord.getCashScore()));// 提现额度
        // TextUtils.isEmpty treats null and "" alike, so either one leaves apply_pwd out instead
        // of sending an empty password.
        if (!TextUtils.isEmpty(cashRecord.getApplyPwd()))
            params.put("apply_pwd", cashRecord.getApplyPwd());// 交易密码
        // cash_type and pay_type are always sent, turned to text by String.valueOf.
        params.put("cash_type", String.valueOf(cashRecord.getCashType()));
        params.put("pay_type", String.valueOf(cashRecord.getPayType()));

        // alipay_username follows the same rule: it is omitted when null or empty.
        if (!TextUtils.isEmpty(cashRecord.getAlipayUserName()))
            params.put("alipay_username", cashRecord.getAlipayUserName());

        // Each map entry becomes one form field of the POST.
        rx.Subscription tmp = XMAPIClient.getInstance().getMineAPI().
                applyMoney(params)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);

        RxAppService.getInstance().getCompositeSubscription(subServiceId)
                .add(tmp);

        return tmp;
    }

    // 绑定支付宝账号
    public static rx.Subscription alipayAccountBind(int subServiceId,
                                                    String alipayAccount,
                                                    String alipayUsername,
                                                    String transPass,
                                                    rx.Subscriber<BaseData<String>> subscriber) {
        // transPass is sent as the password field and alipayUsername as username.
        rx.Subscription tmp = XMAPIClient.getInstance().getMineAPI().
                alipayAccountBind(alipayAccount, alipayUsername, transPass)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);

        RxAppService.getInstance().getCompositeSubscription(subServiceId)
                .add(tmp);

        return tmp;
    }

    // 获取记录组合
    public static rx.Subscription getCashRecordList(int subServiceId,
                                                    int pageSize, int pageIndex,
                                                    rx.Subscriber<BaseCateData<CashResult, ArrayList<CashRecord>>> subscriber) {
        // pageSize precedes pageIndex here, matching the pagesize/pageindex order of the
        // interface.
        rx.Subscription tmp = XMAPIClient.getInstance().getMineAPI().
                getCashRecordList(pageSize, pageIndex)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);

        // Same group registration as the other calls, under subServiceId.
        RxAppService.getInstance().getCompositeSubscription(subServiceId)
                .add(tmp);

        return tmp;
    }
}
