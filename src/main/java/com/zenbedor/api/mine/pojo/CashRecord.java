/*
 * Plain mutable holder for one cash record: private fields, each exposed by a matching getter and
 * setter, plus int code constants for its type fields. The only constructor fills the account, the
 * cash score and the apply password. Every other field keeps its Java default (0, 0.0, false or
 * null) until a setter is called, and there is no no-argument constructor.
 */
package com.zenbedor.api.mine.pojo;

public class CashRecord {
	/**
	 * Codes for CashType. CASH_JFB is 0, so a record built by the constructor, which never sets
	 * CashType, already reads as CASH_JFB.
	 */
	public static final int CASH_JFB = 0;
	public static final int CASH_MONEY = 1;

	/**
	 * Codes for PayType, with the same values as the cash codes. PayType also stays 0, which is
	 * PAY_JFB, unless it is set.
	 */
	public static final int PAY_JFB = 0;
	public static final int PAY_MONEY = 1;

	private int Id;
	private int SpUserId;
	private String OuterCode;
	private String AlipayAccount;
	private String AlipayUserName;
	private String AlipayOrderNo;
	private double CashMoney;
	private int CashType;
	private int PayType;
	private int CashScore;
	private int PayScore;
	private int State;
	private String StateValue;
	private String AddTime;
	private String VersionCode;
	private int ApplyType;
	private String applyPwd;
	private String remark;

	/**
	 * Flag read through the boolean accessor isIs_excrete_record. Like is_buy_pay, which is
	 * declared further down, it starts false.
	 */
	private boolean is_excrete_record;

	public boolean isIs_excrete_record() {
		return is_excrete_record;
	}

	public void setIs_excrete_record(boolean is_excrete_record) {
		this.is_excrete_record = is_excrete_record;
	}

	public boolean isIs_buy_pay() {
		return is_buy_pay;
	}

	public void setIs_buy_pay(boolean is_buy_pay) {
		this.is_buy_pay = is_buy_pay;
	}

	private boolean is_buy_pay;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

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

	public String getOuterCode() {
		return OuterCode;
	}

	public void setOuterCode(String outerCode) {
		OuterCode = outerCode;
	}

	public String getAlipayAccount() {
		return AlipayAccount;
	}

	public void setAlipayAccount(String alipayAccount) {
		AlipayAccount = alipayAccount;
	}

	public String getAlipayUserName() {
		return AlipayUserName;
	}

	public void setAlipayUserName(String alipayUserName) {
		AlipayUserName = alipayUserName;
	}

	public double getCashMoney() {
		return CashMoney;
	}

	public void setCashMoney(double cashMoney) {
		CashMoney = cashMoney;
	}

	public int getCashType() {
		return CashType;
	}

	public void setCashType(int cashType) {
		CashType = cashType;
	}

	public int getPayType() {
		return PayType;
	}

	public void setPayType(int payType) {
		PayType = payType;
	}

	public int getCashScore() {
		return CashScore;
	}

	public void setCashScore(int cashScore) {
		CashScore = cashScore;
	}

	public int getPayScore() {
		return PayScore;
	}

	public void setPayScore(int payScore) {
		PayScore = payScore;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public String getStateValue() {
		return StateValue;
	}

	public void setStateValue(String stateValue) {
		StateValue = stateValue;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getVersionCode() {
		return VersionCode;
	}

	public void setVersionCode(String versionCode) {
		VersionCode = versionCode;
	}

	public int getApplyType() {
		return ApplyType;
	}

	public void setApplyType(int applyType) {
		ApplyType = applyType;
	}

	public String getApplyPwd() {
		return applyPwd;
	}

	public void setApplyPwd(String applyPwd) {
		this.applyPwd = applyPwd;
	}

	public String getAlipayOrderNo() {
		return AlipayOrderNo;
	}

	public void setAlipayOrderNo(String alipayOrderNo) {
		AlipayOrderNo = alipayOrderNo;
	}

	/**
	 * Routes the three values through their setters, which store them unchanged with no null or
	 * range checks. For example, new CashRecord(account, 500, pwd) gives CashScore 500 with
	 * CashMoney 0.0 and State 0.
	 */
	public CashRecord(String aliAccuont, int cashJfb, String applyPwd) {
		super();
		setAlipayAccount(aliAccuont);
		setCashScore(cashJfb);
		setApplyPwd(applyPwd);
	}
}
