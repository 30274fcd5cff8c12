package com.zenbedor.api.home;

import com.zenbedor.api.home.pojo.Chaofan;
import com.zenbedor.api.home.pojo.ChnnelHot;
import com.zenbedor.api.home.pojo.Config;
import com.zenbedor.api.home.pojo.HotCate;
import com.zenbedor.api.home.pojo.InviteCodeResult;
import com.zenbedor.api.home.pojo.InviteFriend;
import com.zenbedor.api.home.pojo.ItemCache;
import com.zenbedor.api.home.pojo.NineHot;
import com.zenbedor.api.home.pojo.QuickRedPacket;
import com.zenbedor.api.home.pojo.QuickRedPacketRecord;
import com.zenbedor.api.home.pojo.SignState;
import com.zenbedor.api.home.pojo.SignTool;
import com.zenbedor.api.home.pojo.SimpleFocus;
import com.zenbedor.api.home.pojo.TaskItem;
import com.zenbedor.api.home.pojo.UserResult;
import com.zenbedor.api.mine.pojo.Encourage;
import com.xm.core.datamodel.BaseCateData;
import com.xm.core.datamodel.BaseData;
import com.xm.core.datamodel.BaseTKData;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Description：首页api
 */

public interface HomeAPI {
	// 商品缓存
	@POST("sp/ItemCache.ashx")
	@FormUrlEncoded
	Observable<BaseData<ArrayList<ItemCache>>> getItemCache(@Field("itemid") String itemId,
															@Field("viewtype") int viewType);

	// 签到状态
	@POST("sp2/SignState.ashx")
	@FormUrlEncoded
	Observable<BaseData<ArrayList<SignState>>> getSignState(@FieldMap Map<String, String> params);

	// 签到
	@POST("sp2/AddSign.ashx")
	@FormUrlEncoded
	Observable<BaseData<ArrayList<String>>> addSign(@FieldMap Map<String, String> params);

	// 签到页工具栏
	@POST("sp2/ToolList.ashx")
	@FormUrlEncoded
	Observable<BaseData<ArrayList<SignTool>>> getToolList(@Field("tab") String tab);

	// 获取或创建设备用户（同步）
	@POST("sp/DeviceUser.ashx")
	@FormUrlEncoded
	Call<BaseData<ArrayList<UserResult>>> getOrCreateDeviceUser(@Field("username") String userName,
																@Field("password") String password,
																@Field("type") String type);

	// 绑定淘宝账户
	@POST("sp/BindTaobaoUser.ashx")
	@FormUrlEncoded
	Observable<BaseData<ArrayList<UserResult>>> getBindTaobaoUser(@Field("open_id") String openId,
																  @Field("avatar_url") String avatarUrl,
																  @Field("nick") String nick,
																  @Field("client_id") String clientId,
																  @Field("taobao_user_id") String taobaoUserId);

	// 添加购买记录
	@POST("sp/AddBuyLog.ashx")
	@FormUrlEncoded
	Observable<BaseData<ArrayList<String>>> addBuyLog(@Field("viewtype") String viewType,
													  @Field("itemid") String itemId,
													  @Field("trade_id") String tradeId,
													  @Field("rebate") String rebate);

	// 任务列表
	@POST("sp2/TaskList.ashx")
	@FormUrlEncoded
	Observable<BaseData<ArrayList<TaskItem>>> getTaskList(@FieldMap Map<String, String> params);

	// 超返列表
	@POST("sp2/ChaofanList.ashx")
	@FormUrlEncoded
	Observable<BaseCateData<ArrayList<HotCate>, ArrayList<Chaofan>>> getChaofanList(@Field("cid") int cid,
																					@Field("pageindex") int pageIndex,
																					@Field("pagesize") int pageSize);

	// 9块9专区
	@POST("sp2/NineList.ashx")
	@FormUrlEncoded
	Observable<BaseCateData<ArrayList<HotCate>, ArrayList<NineHot>>> getNineList(@Field("channel_id") int channelId,
																				 @Field("pageindex") int pageIndex,
																				 @Field("pagesize") int pageSize);

	// 频道热门
	@POST("sp2/ChnnelHotList.ashx")
	@FormUrlEncoded
	Observable<BaseCateData<ArrayList<HotCate>, ArrayList<ChnnelHot>>> getChnnelHotList(@Field("channel_id") int channelId,
																						@Field("pageindex") int pageIndex,
																						@Field("pagesize") int pageSize);

	// 快抢红包
	@POST("sp2/QuickRedPacket.ashx")
	@FormUrlEncoded
	Observable<BaseData<ArrayList<QuickRedPacket>>> getQuickRedPacketList(@Field("type") int type,
																		  @Field("pageindex") int pageIndex,
																		  @Field("pagesize") int pageSize);

	// 快抢红包领取记录
	@POST("sp2/QuickRedPacketRecord.ashx")
	@FormUrlEncoded
	Observable<BaseData<ArrayList<QuickRedPacketRecord>>> getQuickRedPacketRecordList(@Field("quick_id") int quickId,
																					  @Field("max_id") int maxId,
																					  @Field("pageindex") int pageIndex,
																					  @Field("pagesize") int pageSize);

	// 口令领红包
	@POST("sp2/QuickRedPacketExchange.ashx")
	@FormUrlEncoded
	Observable<BaseTKData<QuickRedPacket, QuickRedPacketRecord>> exchangeQuickRedPacket(@Field("exchange_code") String exchangeCode);

	// 拆红包
	@POST("sp2/QuickRedPacketOpen.ashx")
	@FormUrlEncoded
	Observable<BaseData<ArrayList<String>>> openQuickRedPack(@Field("record_id") int recordId);

	// 填写邀请码
	@POST("sp2/InviteCode.ashx")
	@FormUrlEncoded
	Observable<BaseData<ArrayList<InviteCodeResult>>> getInviteCode(@Field("invite_code") String inviteCode,
																	@Field("sp_user_id") String spUserId,
																	@Field("taobao_outer_code") String taobaoOuterCode,
																	@Field("taobao_user_nick") String taobaoUserNick);

	// 好友列表
	@POST("sp2/InviteFriend.ashx")
	@FormUrlEncoded
	Observable<BaseData<ArrayList<InviteFriend>>> getFriendList(@Field("pageindex") int pageIndex,
																@Field("pagesize") int pageSize);

	// 邀请奖励
	@POST("sp2/InviteEncourage.ashx")
	@FormUrlEncoded
	Observable<BaseData<ArrayList<Encourage>>> getInviteEncourageList(@Field("pageindex") int pageIndex,
																	  @Field("pagesize") int pageSize);

	// 配置信息
	@POST("sp/Config.ashx")
	@FormUrlEncoded
	Observable<BaseData<ArrayList<Config>>> getConfig(@FieldMap Map<String, String> params);

	// 焦点图
	@POST("sp/Focus.ashx")
	@FormUrlEncoded
	Observable<BaseData<ArrayList<SimpleFocus>>> getFocus(@Field("head_image_url") String headImageUrl);
}
