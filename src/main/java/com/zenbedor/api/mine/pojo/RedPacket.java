/*
 * Serializable record with an id, a score, a name, an exchange code, expiry and add-time strings
 * and an int State, plus four named state codes. The class only holds values and moves State
 * through no transitions itself.
 */
package com.zenbedor.api.mine.pojo;

import java.io.Serializable;

public class RedPacket implements Serializable {
	/**
	 * The codes run 0 to 3 in the order declared; setState accepts any int and checks it against
	 * none of them.
	 */
	public static final int STATE_WAIT = 0;
	public static final int STATE_AVALIABLE = 1;
	public static final int STATE_EXCHANGED = 2;
	public static final int STATE_EXPIRE = 3;

	private int Id;
	private String TaobaoOuterCode;
	private int Score;
	private String Name;
	private String ExchangeCode;
	/**
	 * A newly built object starts at 0, the same value as STATE_WAIT.
	 */
	private int State;
	private int IsNotice;
	/**
	 * ExpireDate is text, and nothing here compares it with the current time, so State is never
	 * moved to STATE_EXPIRE automatically.
	 */
	private String ExpireDate;
	private String AddTime;
	private String Desc;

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

	public int getScore() {
		return Score;
	}

	public void setScore(int score) {
		Score = score;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getExchangeCode() {
		return ExchangeCode;
	}

	public void setExchangeCode(String exchangeCode) {
		ExchangeCode = exchangeCode;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public String getExpireDate() {
		return ExpireDate;
	}

	public void setExpireDate(String expireDate) {
		ExpireDate = expireDate;
	}

	public int getIsNotice() {
		return IsNotice;
	}

	public void setIsNotice(int isNotice) {
		IsNotice = isNotice;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getDesc() {
		return Desc;
	}

	public void setDesc(String desc) {
		Desc = desc;
	}

}
