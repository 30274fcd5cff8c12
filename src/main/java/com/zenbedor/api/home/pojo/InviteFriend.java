/*
 * Describes one invited-friend link as a serializable bean. It holds the inviter's Taobao outer
 * code, the friend's user id, outer code and nickname, a rebate level and value, a cheat marker
 * and the time the link was added. Accessors only get and set; nothing checks or converts values.
 */
package com.zenbedor.api.home.pojo;

import java.io.Serializable;

public class InviteFriend implements Serializable {
	private int Id;
	
	private String TaobaoOuterCode;
	private int FriendSpUserId;
	private String FriendTaobaoOuterCode;
	private String FriendTaobaoUserNick;
	private int RebateLevel;
	/**
	 * Kept as text, so arithmetic needs parsing by the caller.
	 */
	private String RebateValue;
	/**
	 * An int, not a boolean; this class gives no meaning to particular values.
	 */
	private int IsCheat;
	private String AddTime;
	
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getTaobaoOuterCode() {
		return TaobaoOuterCode;
	}
	public void setTaobaoOuterCode(String taobaoOuterCode) {
		TaobaoOuterCode = taobaoOuterCode;
	}
	public int getFriendSpUserId() {
		return FriendSpUserId;
	}
	public void setFriendSpUserId(int friendSpUserId) {
		FriendSpUserId = friendSpUserId;
	}
	public String getFriendTaobaoOuterCode() {
		return FriendTaobaoOuterCode;
	}
	public void setFriendTaobaoOuterCode(String friendTaobaoOuterCode) {
		FriendTaobaoOuterCode = friendTaobaoOuterCode;
	}
	public String getFriendTaobaoUserNick() {
		return FriendTaobaoUserNick;
	}
	public void setFriendTaobaoUserNick(String friendTaobaoUserNick) {
		FriendTaobaoUserNick = friendTaobaoUserNick;
	}
	public int getRebateLevel() {
		return RebateLevel;
	}
	public void setRebateLevel(int rebateLevel) {
		RebateLevel = rebateLevel;
	}
	public String getRebateValue() {
		return RebateValue;
	}
	public void setRebateValue(String rebateValue) {
		RebateValue = rebateValue;
	}
	public int getIsCheat() {
		return IsCheat;
	}
	public void setIsCheat(int isCheat) {
		IsCheat = isCheat;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	
	
}
