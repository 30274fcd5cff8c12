/*
 * Serializable record of one entry with an Id and an SpUserId, carrying integer codes, text
 * descriptions and client details such as ip and device_id. It declares two groups of int
 * constants, but no method reads them or checks any field against them. Every accessor passes its
 * value straight through.
 */
package com.zenbedor.api.mine.pojo;

import java.io.Serializable;

public class Encourage implements Serializable {
	/**
	 * No method in the class refers to these two codes, and setters such as setEncourage_type
	 * accept any int without checking it.
	 */
	public static final int ENCOURAGE_JFB = 0;
	public static final int ENCOURAGE_MONEY = 1;

	/**
	 * Codes 100 and 102 form a second, separate group; they are not referenced inside the class
	 * either, and no field is checked against them.
	 */
	public static final int TYPE_SHOPPING = 100;
	public static final int TYPE_OTHER_MALL = 102;

	private int Id;
	private int SpUserId;
	private String TaobaoOuterCode;
	private String ObjectId;
	private String OrderId;
	/**
	 * setState changes only State and does not touch StateDesc or any other field, so any text
	 * kept there must be updated separately.
	 */
	private int State;
	private int TypeId;
	private int Score;
	private String Reson;
	/**
	 * AddTime is kept as text and never parsed here, so ordering or comparing entries by it
	 * depends on the string format that callers supply.
	 */
	private String AddTime;
	private String StateDesc;
	private String ScoreDesc;
	private String head_image_url;
	private String head_image_color;
	private String taobao_user_nick;
	private String ip;
	/**
	 * isdel and is_quick_speed are ints rather than booleans, so they can hold any value,
	 * including values other than 0 and 1.
	 */
	private int isdel;
	private int is_quick_speed;
	private String device_id;
	private int encourage_type;

	/**
	 * trade_type is reached only through its own accessors and reads 0 when it has never been set.
	 */
	private int trade_type;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getSpUserId() {
		return SpUserId;
	}

	public void setSpUserId(int spUserId) {
		SpUserId = spUserId;
	}

	public String getTaobaoOuterCode() {
		return TaobaoOuterCode;
	}

	public void setTaobaoOuterCode(String taobaoOuterCode) {
		TaobaoOuterCode = taobaoOuterCode;
	}

	public String getObjectId() {
		return ObjectId;
	}

	public void setObjectId(String objectId) {
		ObjectId = objectId;
	}

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public int getTypeId() {
		return TypeId;
	}

	public void setTypeId(int typeId) {
		TypeId = typeId;
	}

	public int getScore() {
		return Score;
	}

	public void setScore(int score) {
		Score = score;
	}

	public String getReson() {
		return Reson;
	}

	public void setReson(String reson) {
		Reson = reson;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getStateDesc() {
		return StateDesc;
	}

	public void setStateDesc(String stateDesc) {
		StateDesc = stateDesc;
	}

	public String getScoreDesc() {
		return ScoreDesc;
	}

	public void setScoreDesc(String scoreDesc) {
		ScoreDesc = scoreDesc;
	}

	public String getTaobao_user_nick() {
		return taobao_user_nick;
	}

	public void setTaobao_user_nick(String taobao_user_nick) {
		this.taobao_user_nick = taobao_user_nick;
	}

	public String getHead_image_url() {
		return head_image_url;
	}

	public void setHead_image_url(String head_image_url) {
		this.head_image_url = head_image_url;
	}

	public String getHead_image_color() {
		return head_image_color;
	}

	public void setHead_image_color(String head_image_color) {
		this.head_image_color = head_image_color;
	}

	public int getIsdel() {
		return isdel;
	}

	public void setIsdel(int isdel) {
		this.isdel = isdel;
	}

	public int getIs_quick_speed() {
		return is_quick_speed;
	}

	public void setIs_quick_speed(int is_quick_speed) {
		this.is_quick_speed = is_quick_speed;
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public int getEncourage_type() {
		return encourage_type;
	}

	public void setEncourage_type(int encourage_type) {
		this.encourage_type = encourage_type;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getTrade_type() {
		return trade_type;
	}

	public void setTrade_type(int trade_type) {
		this.trade_type = trade_type;
	}

}
