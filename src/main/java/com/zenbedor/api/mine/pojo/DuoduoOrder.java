/*
 * Serializable data holder for one order row, with a getter and setter per field, plus static
 * helpers that work on lists of orders. appendImages copies a picture URL from a list of TbkItem
 * onto each order whose item id matches. It compares both sides through getCleanItemIdSafe, which
 * drops everything up to the first hyphen. getIds joins the raw ItemIdSafe values of a list into
 * one comma-separated string.
 */
package com.zenbedor.api.mine.pojo;

import android.text.TextUtils;

import com.zenbedor.api.tbk.pojo.TbkItem;

import java.io.Serializable;
import java.util.ArrayList;

public class DuoduoOrder implements Serializable {
	/**
	 * Codes for EncourageState. A new order holds 0, ENCOURAGE_STATE_NO_CONFIRM, until it is set.
	 */
	public static final int ENCOURAGE_STATE_NO_CONFIRM = 0;
	public static final int ENCOURAGE_STATE_SUCCESS = 1;
	public static final int ENCOURAGE_STATE_WAIT = 2;
	public static final int ENCOURAGE_STATE_INVALID = 3;

	private String ItemTitle;
	private String ItemIdSafe;

	public String getItemIdSafe() {
		return ItemIdSafe;
	}

	public void setItemIdSafe(String itemIdSafe) {
		ItemIdSafe = itemIdSafe;
	}

	private String CreateTime;
	private String SellerNick;
	private String ShopTitle;
	private String OuterCode;
	private long TradeParentId;

	public long getTradeParentId() {
		return TradeParentId;
	}

	public void setTradeParentId(long tradeParentId) {
		TradeParentId = tradeParentId;
	}

	private String CommissionRate;
	private String Commission;
	private String Commission2;
	private String RealPayFee;
	private int CommissionScore;
	private int Status;
	private int EncourageState;
	private String WaitEndDate;
	private String PayTime;
	private boolean Rebate;
	private boolean IsGetClickUrl;

	public String getItemTitle() {
		return ItemTitle;
	}

	private String imageUrl;
	private String orderStatus;

	public void setItemTitle(String itemTitle) {
		ItemTitle = itemTitle;
	}

	public String getCommissionRate() {
		return CommissionRate;
	}

	public void setCommissionRate(String commissionRate) {
		CommissionRate = commissionRate;
	}

	public String getCommission() {
		return Commission;
	}

	public void setCommission(String commission) {
		Commission = commission;
	}

	public String getCommission2() {
		return Commission2;
	}

	public void setCommission2(String commission2) {
		Commission2 = commission2;
	}

	public int getCommissionScore() {
		return CommissionScore;
	}

	public void setCommissionScore(int commissionScore) {
		CommissionScore = commissionScore;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getOuterCode() {
		return OuterCode;
	}

	public void setOuterCode(String outerCode) {
		OuterCode = outerCode;
	}

	public String getPayTime() {
		return PayTime;
	}

	public void setPayTime(String payTime) {
		PayTime = payTime;
	}

	public String getRealPayFee() {
		return RealPayFee;
	}

	public void setRealPayFee(String realPayFee) {
		RealPayFee = realPayFee;
	}

	public String getSellerNick() {
		return SellerNick;
	}

	public void setSellerNick(String sellerNick) {
		SellerNick = sellerNick;
	}

	public String getShopTitle() {
		return ShopTitle;
	}

	public void setShopTitle(String shopTitle) {
		ShopTitle = shopTitle;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public int getEncourageState() {
		return EncourageState;
	}

	public void setEncourageState(int encourageState) {
		EncourageState = encourageState;
	}

	public String getWaitEndDate() {
		return WaitEndDate;
	}

	public void setWaitEndDate(String waitEndDate) {
		WaitEndDate = waitEndDate;
	}

	public boolean isRebate() {
		return Rebate;
	}

	public void setRebate(boolean rebate) {
		Rebate = rebate;
	}

	public boolean isIsGetClickUrl() {
		return IsGetClickUrl;
	}

	public void setIsGetClickUrl(boolean isGetClickUrl) {
		IsGetClickUrl = isGetClickUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	/**
	 * Changes the given orders in place and returns the same list object. A null or empty
	 * tbkItemList leaves the orders untouched; otherwise list must be non-null because its size is
	 * read.
	 */
	public static ArrayList<DuoduoOrder> appendImages(ArrayList<DuoduoOrder> list, ArrayList<TbkItem> tbkItemList) throws Exception {
		if (tbkItemList != null) {
			if (tbkItemList.size() > 0) {
				TbkItem tbkItem;
				for (int i = 0; i < list.size(); i++) {
					DuoduoOrder order = list.get(i);
					// Linear scan for each order, so the cost grows as orders times items. The
					// break means the first matching item wins when several share an id.
					for (int o = 0; o < tbkItemList.size(); o++) {
						tbkItem = tbkItemList.get(o);
						// Orders with a null or empty id are skipped. An item whose id cleans to
						// null can never match, since equals on a non-null string returns false
						// for null.
						if (!TextUtils.isEmpty(order.getItemIdSafe()) && getCleanItemIdSafe(order.getItemIdSafe()).equals(getCleanItemIdSafe(tbkItem.getItemIdSafe()))) {
							order.setImageUrl(tbkItem.getPicUrl());
							break;
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * Returns null for null or empty input, so callers must call equals on a non-null result.
	 */
	public static String getCleanItemIdSafe(String itemIdSafe) {
		if (TextUtils.isEmpty(itemIdSafe)) {
			return null;
		}
		int index = itemIdSafe.indexOf("-");
		// index > 0 keeps a leading hyphen: "12-345" becomes "345" and "a-b-c" becomes "b-c", but
		// "-345" is returned unchanged because its index is 0.
		if (index > 0) {
			itemIdSafe = itemIdSafe.substring(index + 1);
		}
		return itemIdSafe;
	}

	public static String getIds(ArrayList<DuoduoOrder> orderList) {
		// Ids are joined raw, not cleaned, and string concatenation writes a null id as the text
		// null.
		String ids = "";
		if (orderList != null) {
			for (int i = 0; i < orderList.size(); i++) {
				ids += "," + orderList.get(i).getItemIdSafe();
			}
			// Each pass prepends a comma, so the first character is a stray comma once any order
			// exists. For example, ids "1-2" and "3" build ",1-2,3" and end as "1-2,3". An empty
			// or null list returns "".
			if (ids.length() > 0) {
				ids = ids.substring(1);
			}
		}
		return ids;
	}
}
