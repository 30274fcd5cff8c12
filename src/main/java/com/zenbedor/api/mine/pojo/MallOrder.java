/*
 * Read-only order record parsed from JSON. status holds one of the STATE_ values, and both
 * timestamps are strings in yyyy-MM-dd HH:mm:ss.
 */
package com.zenbedor.api.mine.pojo;

import java.io.Serializable;

/**
 * 亿起发商城订单
 */
public class MallOrder implements Serializable {
	/**
	 * Compare these with getStatus using equals, since status arrives as a string.
	 */
	public static final String STATE_CREATE = "create"; //订单已跟踪到，等待返利
	public static final String STATE_NORMAL = "normal"; //返利完成

	private String order_no; //订单编号
	private String order_time; //下单时间 yyyy-MM-dd HH:mm:ss
	private String status; //订单状态
	private String status_update_time; //状态更新时间 yyyy-MM-dd HH:mm:ss
	private String prod_money; //订单金额
	private String mall_name; //商城名称
	private String logo_url;
	private int confirm_day; //确认天数
	/**
	 * The rebate amount is an int, unlike the money fields, which are text.
	 */
	private int commisionScore; //返利集分宝

	public String getOrder_no() {
		return order_no;
	}

	public String getOrder_time() {
		return order_time;
	}

	public String getStatus() {
		return status;
	}

	public String getStatus_update_time() {
		return status_update_time;
	}

	public String getProd_money() {
		return prod_money;
	}

	public String getMall_name() {
		return mall_name;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public int getConfirm_day() {
		return confirm_day;
	}

	public int getCommisionScore() {
		return commisionScore;
	}
}
