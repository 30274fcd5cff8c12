/*
 * Holds one configuration payload as a mutable bean. It covers sign-in timing and display
 * switches, order-query and cash-out settings, task and login limits, filtering flags, action
 * schemes and a nested VersionBean that describes a release. Every field has a plain getter and
 * setter, and no method validates, derives or links values, so callers read exactly what was last
 * set. Unset fields keep Java defaults: false for flags, 0 for numbers, and null for strings, the
 * list and the version.
 */
package com.zenbedor.api.home.pojo;

import java.util.List;

public class Config {

	/**
	 * Nested release record; it stays null until setVersion is called, so callers must check it
	 * before reading its fields.
	 */
	private VersionBean Version;
	/**
	 * Carried as a single raw string; nothing in this class splits or parses it.
	 */
	private String Scripts;
	private String ShareEncourageRule;

	/**
	 * Plain int with no range check; an unset value reads as 0.
	 */
	private int SignStartHour;
	private boolean JHSIsQueryRebate;
	private String JHSMobileDomain;

	private int SignInteralTimeMillis;//签到提交时间间隔(单位毫秒)
	private boolean IsSignRecommendItems;//签到界面是否展示推荐商品

	private String SignRecommendItemsTitle;//签到界面推荐商品标题
	private boolean OrderQueryOnOff ;  //IOS，在我的 勾以屏蔽账单查询开关

	private boolean SignDynamicOnOff ;//IOS，零元购成团记录开关



	public VersionBean getVersion() {
		return Version;
	}

	public void setVersion(VersionBean version) {
		Version = version;
	}

	public String getScripts() {
		return Scripts;
	}

	public void setScripts(String scripts) {
		Scripts = scripts;
	}

	public String getShareEncourageRule() {
		return ShareEncourageRule;
	}

	public void setShareEncourageRule(String shareEncourageRule) {
		ShareEncourageRule = shareEncourageRule;
	}

	public int getSignStartHour() {
		return SignStartHour;
	}

	public void setSignStartHour(int signStartHour) {
		SignStartHour = signStartHour;
	}

	public boolean isJHSIsQueryRebate() {
		return JHSIsQueryRebate;
	}

	public void setJHSIsQueryRebate(boolean JHSIsQueryRebate) {
		this.JHSIsQueryRebate = JHSIsQueryRebate;
	}

	public String getJHSMobileDomain() {
		return JHSMobileDomain;
	}

	public void setJHSMobileDomain(String JHSMobileDomain) {
		this.JHSMobileDomain = JHSMobileDomain;
	}

	public int getSignInteralTimeMillis() {
		return SignInteralTimeMillis;
	}

	public void setSignInteralTimeMillis(int signInteralTimeMillis) {
		SignInteralTimeMillis = signInteralTimeMillis;
	}

	/**
	 * Boolean getters are named is plus the field name, which gives doubled names such as
	 * isIsSignRecommendItems. Renaming a field or accessor changes the property name that any
	 * bean-based mapping sees.
	 */
	public boolean isIsSignRecommendItems() {
		return IsSignRecommendItems;
	}

	public void setIsSignRecommendItems(boolean isSignRecommendItems) {
		IsSignRecommendItems = isSignRecommendItems;
	}

	public String getSignRecommendItemsTitle() {
		return SignRecommendItemsTitle;
	}

	public void setSignRecommendItemsTitle(String signRecommendItemsTitle) {
		SignRecommendItemsTitle = signRecommendItemsTitle;
	}

	public boolean isOrderQueryOnOff() {
		return OrderQueryOnOff;
	}

	public void setOrderQueryOnOff(boolean orderQueryOnOff) {
		OrderQueryOnOff = orderQueryOnOff;
	}

	public boolean isSignDynamicOnOff() {
		return SignDynamicOnOff;
	}

	public void setSignDynamicOnOff(boolean signDynamicOnOff) {
		SignDynamicOnOff = signDynamicOnOff;
	}

	/**
	 * ApplyCashNeedPwd and Adzone_id are declared further down, after these accessors. Java allows
	 * a method to use a field declared later in the class.
	 */
	public boolean isApplyCashNeedPwd() {
		return ApplyCashNeedPwd;
	}

	public void setApplyCashNeedPwd(boolean applyCashNeedPwd) {
		ApplyCashNeedPwd = applyCashNeedPwd;
	}
	/**
	 * Adzone_id is an int and is separate from the String user_adzone_id below; setting one leaves
	 * the other untouched.
	 */
	public int getAdzone_id() {
		return Adzone_id;
	}

	public void setAdzone_id(int adzone_id) {
		Adzone_id = adzone_id;
	}

	private boolean ApplyCashNeedPwd;                        //用于公共折扣提现判断要不要设置提现密码
	private  int Adzone_id;										//用于公共折扣与单品折扣提现时绑定的推广位




	//IsSupportQueryOrder	是否支持查询订单，若是false,要弹窗提示特殊处理	boolean

	private boolean IsSupportQueryOrder;
	private String QueryOrderTip;
	/**
	 * Kept as one string; any splitting into separate keys happens outside this class.
	 */
	private String IgnoreImageUrlKeys;
	private int TaskMaxClickCount;  //歪歪任务每天最多完成点击的任务数量

	private boolean MobileLoginDoubleClickOnOff;   //交叉页面手机号码登录二次验证开关


	private boolean IsFilter;//是否过滤html

	/**
	 * Snake_case fields keep their spelling in the accessor names, for example isIs_exchange_mall.
	 */
	private boolean is_allow_exchange_jfb_from_money; //是否允许现金支付积分
	private boolean is_exchange_mall; //是否打开了兑换商城

	private boolean is_cash_money_from_duiba;
	private List<String> ActionSchemes;

	private String user_adzone_id;

	public String getUser_adzone_id() {
		return user_adzone_id;
	}

	public void setUser_adzone_id(String user_adzone_id) {
		this.user_adzone_id = user_adzone_id;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it show in this Config;
	 * it is null when never set.
	 */
	public List<String> getActionSchemes() {
		return ActionSchemes;
	}

	/**
	 * Stores the caller's list reference directly, so later changes by the caller are visible
	 * here.
	 */
	public void setActionSchemes(List<String> actionSchemes) {
		ActionSchemes = actionSchemes;
	}

	public boolean isIs_cash_money_from_duiba() {
		return is_cash_money_from_duiba;
	}

	public void setIs_cash_money_from_duiba(boolean is_cash_money_from_duiba) {
		this.is_cash_money_from_duiba = is_cash_money_from_duiba;
	}

	public boolean isIs_allow_exchange_jfb_from_money() {
		return is_allow_exchange_jfb_from_money;
	}

	public void setIs_allow_exchange_jfb_from_money(boolean is_allow_exchange_jfb_from_money) {
		this.is_allow_exchange_jfb_from_money = is_allow_exchange_jfb_from_money;
	}

	public boolean isIs_exchange_mall() {
		return is_exchange_mall;
	}

	public void setIs_exchange_mall(boolean is_exchange_mall) {
		this.is_exchange_mall = is_exchange_mall;
	}

	public boolean isIsFilter() {
		return IsFilter;
	}

	public void setIsFilter(boolean isFilter) {
		this.IsFilter = isFilter;
	}

	public boolean isMobileLoginDoubleClickOnOff() {
		return MobileLoginDoubleClickOnOff;
	}

	public void setMobileLoginDoubleClickOnOff(boolean mobileLoginDoubleClickOnOff) {
		MobileLoginDoubleClickOnOff = mobileLoginDoubleClickOnOff;
	}

	public int getTaskMaxClickCount() {
		return TaskMaxClickCount;
	}

	public void setTaskMaxClickCount(int taskMaxClickCount) {
		TaskMaxClickCount = taskMaxClickCount;
	}

	public String getIgnoreImageUrlKeys() {
		return IgnoreImageUrlKeys;
	}

	public void setIgnoreImageUrlKeys(String ignoreImageUrlKeys) {
		IgnoreImageUrlKeys = ignoreImageUrlKeys;
	}

	public String getQueryOrderTip() {
		return QueryOrderTip;
	}

	public void setQueryOrderTip(String queryOrderTip) {
		QueryOrderTip = queryOrderTip;
	}

	public boolean isIsSupportQueryOrder() {
		return IsSupportQueryOrder;
	}

	public void setIsSupportQueryOrder(boolean isSupportQueryOrder) {
		IsSupportQueryOrder = isSupportQueryOrder;
	}

	/**
	 * Static nested class, so it can be created without a Config instance. VersionCode and AddTime
	 * are strings, so ordering or comparing versions needs parsing by the caller.
	 */
	public static class VersionBean {
		private int Id;
		private String VersionCode;
		private String Name;
		private String Url;
		private String UpdateLog;
		private String UpdateLog2;
		private String AddTime;

		public int getId() {
			return Id;
		}

		public void setId(int Id) {
			this.Id = Id;
		}

		public String getVersionCode() {
			return VersionCode;
		}

		public void setVersionCode(String VersionCode) {
			this.VersionCode = VersionCode;
		}

		public String getName() {
			return Name;
		}

		public void setName(String Name) {
			this.Name = Name;
		}

		public String getUrl() {
			return Url;
		}

		public void setUrl(String Url) {
			this.Url = Url;
		}

		public String getUpdateLog() {
			return UpdateLog;
		}

		public void setUpdateLog(String UpdateLog) {
			this.UpdateLog = UpdateLog;
		}

		public String getUpdateLog2() {
			return UpdateLog2;
		}

		public void setUpdateLog2(String UpdateLog2) {
			this.UpdateLog2 = UpdateLog2;
		}

		public String getAddTime() {
			return AddTime;
		}

		public void setAddTime(String AddTime) {
			this.AddTime = AddTime;
		}
	}
}
