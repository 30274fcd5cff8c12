/*
 * Declares the Retrofit interface for the account area. It covers SMS check codes and phone
 * binding, red packets, mall items and orders, encourage records, order lists and lookups, Alipay
 * account binding, and cash withdrawal. Every method is a form-encoded POST that returns an RxJava
 * 1 Observable. All but one wrap the payload in BaseData. The cash record list uses BaseCateData,
 * parameterised by CashResult and the record list. Paths are relative, under sp/ or sp2/, and
 * resolve against the base URL of the Retrofit instance that RxMineAPI obtains through
 * XMAPIClient.
 */
package com.zenbedor.api.mine;

import com.zenbedor.api.mine.pojo.AlipayAccountState;
import com.zenbedor.api.mine.pojo.CashRecord;
import com.zenbedor.api.mine.pojo.CashResult;
import com.zenbedor.api.mine.pojo.DuoduoOrder;
import com.zenbedor.api.mine.pojo.Encourage;
import com.zenbedor.api.mine.pojo.MallItem;
import com.zenbedor.api.mine.pojo.MallOrder;
import com.zenbedor.api.mine.pojo.OrderQueryInfo;
import com.zenbedor.api.mine.pojo.RedPacket;
import com.xm.core.datamodel.BaseCateData;
import com.xm.core.datamodel.BaseData;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Description：个人信息api
 */

public interface MineAPI {
    // 获取验证码
    @POST("sp/UserSMSCheckCode.ashx")
    @FormUrlEncoded
    Observable<BaseData<ArrayList<String>>> getCheckCode(@Field("mobile") String mobile);

    // 绑定手机
    @POST("sp/UserSMSBind.ashx")
    @FormUrlEncoded
    Observable<BaseData<ArrayList<String>>> bindPhone(@Field("mobile") String mobile,
                                                      @Field("checkcode") String checkCode,
                                                      @Field("password") String password);

    // 获取红包记录
    @POST("sp/RedPacket.ashx")
    @FormUrlEncoded
    Observable<BaseData<ArrayList<RedPacket>>> getRedPacketList(@Field("pageindex") int pageIndex,
                                                                @Field("pagesize") int pageSize);

    /**
     * Sends the entered code as exchange_code; the response payload is a list of strings.
     */
    @POST("sp/RedPacketExchange.ashx")
    @FormUrlEncoded
    Observable<BaseData<ArrayList<String>>> exchangeRedPacket(@Field("exchange_code") String exchangeCode);

    /**
     * Filters by type_id alongside paging; here pageindex is declared before pagesize.
     */
    @POST("sp/MallList.ashx")
    @FormUrlEncoded
    Observable<BaseData<ArrayList<MallItem>>> getMallList(@Field("type_id") int type_id,
                                                          @Field("pageindex") int pageIndex,
                                                          @Field("pagesize") int pageSize);

    /**
     * Paged like the red packet list, with the page index first.
     */
    @POST("sp/MallOrder.ashx")
    @FormUrlEncoded
    Observable<BaseData<ArrayList<MallOrder>>> getMallOrderList(@Field("pageindex") int pageIndex,
                                                                @Field("pagesize") int pageSize);

    /**
     * Takes a single int id yet returns the same list type as the order list.
     */
    @POST("sp2/MallOrderItem.ashx")
    @FormUrlEncoded
    Observable<BaseData<ArrayList<MallOrder>>> getMallOrderItem(@Field("id") int id);

    /**
     * Same paging shape as the other list calls: index first, then size.
     */
    @POST("sp2/Encourage.ashx")
    @FormUrlEncoded
    Observable<BaseData<ArrayList<Encourage>>> getEncourageReportList(@Field("pageindex") int pageIndex,
                                                                      @Field("pagesize") int pageSize);

    /**
     * Returns DuoduoOrder entries from the OrdeList_duoduo path.
     */
    @POST("sp2/OrdeList_duoduo.ashx")
    @FormUrlEncoded
    Observable<BaseData<ArrayList<DuoduoOrder>>> getTaokeOrderList(@Field("pageindex") int pageIndex,
                                                                   @Field("pagesize") int pageSize);

    /**
     * Detail by int id, returning a list of DuoduoOrder like the list call.
     */
    @POST("sp2/OrdeItem_duoduo.ashx")
    @FormUrlEncoded
    Observable<BaseData<ArrayList<DuoduoOrder>>> getTaokeOrderItem(@Field("id") int id);

    /**
     * The parameter is named id but is sent as order_sn and is a String, unlike the int id of the
     * detail call.
     */
    @POST("sp2/orderitem_del.ashx")
    @FormUrlEncoded
    Observable<BaseData<ArrayList<String>>> delTaokeOrderItem(@Field("order_sn") String id);

    /**
     * order_id is a String here, so the id is passed as text rather than as a number.
     */
    @POST("sp2/OrderQuery.ashx")
    @FormUrlEncoded
    Observable<BaseData<ArrayList<OrderQueryInfo>>> getOrderInfo(@Field("order_id") String orderId);

    /**
     * Takes a FieldMap so the caller decides the form fields; RxMineAPI passes an empty map.
     */
    @POST("sp2/AlipayAccountCheck.ashx")
    @FormUrlEncoded
    Observable<BaseData<ArrayList<AlipayAccountState>>> getAlipayAccountState(@FieldMap Map<String, String> params);

    /**
     * The fields come from the map built in RxMineAPI.applyMoney, where optional entries are left
     * out rather than sent empty. The payload is a plain String.
     */
    @POST("sp/ApplyMoney5.ashx")
    @FormUrlEncoded
    Observable<BaseData<String>> applyMoney(@FieldMap Map<String, String> params);

    /**
     * Unlike most lists here, pagesize precedes pageindex, and RxMineAPI keeps that order.
     */
    @POST("sp2/CashRecord6.ashx")
    @FormUrlEncoded
    Observable<BaseCateData<CashResult, ArrayList<CashRecord>>> getCashRecordList(@Field("pagesize") int pageSize,
                                                                                  @Field("pageindex") int pageIndex);

    /**
     * Sends the account, a user name and a password field; RxMineAPI passes its transaction
     * password argument as password.
     */
    @POST("sp/AlipayAccountBind.ashx")
    @FormUrlEncoded
    Observable<BaseData<String>> alipayAccountBind(@Field("alipay_account") String alipayAccount,
                                                   @Field("username") String username,
                                                   @Field("password") String pass);
}
