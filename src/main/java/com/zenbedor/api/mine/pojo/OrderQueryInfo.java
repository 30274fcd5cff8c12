/*
 * Serializable holder for one order entry: an order id, item details, two timestamps and a
 * commission rate stored as strings, plus an integer status with a separate description string.
 */
package com.zenbedor.api.mine.pojo;

import java.io.Serializable;

public class OrderQueryInfo implements Serializable {
	private String OrderId;
	private String ItemTitle;
	/**
	 * ItemIdSafe is stored exactly as it is set; nothing in this class produces or transforms it.
	 */
	private String ItemIdSafe;
	private String CreateTime;
	private String UpdateTime;
	/**
	 * CommissionRate is text, so its format is whatever the caller supplies, and no arithmetic on
	 * it happens here.
	 */
	private String CommissionRate;

	/**
	 * Status reads 0 when unset, and setStatus leaves StatusDesc unchanged.
	 */
	private int Status;
	private String StatusDesc;

	public String getItemIdSafe() {
		return ItemIdSafe;
	}

	public void setItemIdSafe(String itemIdSafe) {
		ItemIdSafe = itemIdSafe;
	}

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public String getItemTitle() {
		return ItemTitle;
	}

	public void setItemTitle(String itemTitle) {
		ItemTitle = itemTitle;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getStatusDesc() {
		return StatusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		StatusDesc = statusDesc;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public String getCommissionRate() {
		return CommissionRate;
	}

	public void setCommissionRate(String commissionRate) {
		CommissionRate = commissionRate;
	}

}
