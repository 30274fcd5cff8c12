/*
 * Plain holder for five integer scores, three amounts kept as strings, a flag and a remark; every
 * setter stores its argument unchanged, and no field is derived from another.
 */
package com.zenbedor.api.mine.pojo;

public class CashResult {
	/**
	 * Nothing here computes TotalScore from the other score fields, so whoever fills the object
	 * must keep any sum consistent.
	 */
	private int TotalScore;
	private int EncourageScore;
	private int TaokeReportScore;
	private int MallScore;
	private int CashScore;
	
	/**
	 * The amounts are strings, so any number format or rounding comes from the caller; an amount
	 * that is never set stays null, while an unset score reads 0.
	 */
	private String TotalMoney;
	private String EncourageMoney;
	private String CashMoney;
	
	private boolean IsCashedMoney;
	private String remark;
	
	public int getTotalScore() {
		return TotalScore;
	}
	public void setTotalScore(int totalScore) {
		TotalScore = totalScore;
	}
	public int getEncourageScore() {
		return EncourageScore;
	}
	public void setEncourageScore(int encourageScore) {
		EncourageScore = encourageScore;
	}
	public int getTaokeReportScore() {
		return TaokeReportScore;
	}
	public void setTaokeReportScore(int taokeReportScore) {
		TaokeReportScore = taokeReportScore;
	}
	public int getMallScore() {
		return MallScore;
	}
	public void setMallScore(int mallScore) {
		MallScore = mallScore;
	}
	public int getCashScore() {
		return CashScore;
	}
	public void setCashScore(int cashScore) {
		CashScore = cashScore;
	}
	public String getTotalMoney() {
		return TotalMoney;
	}
	public void setTotalMoney(String totalMoney) {
		TotalMoney = totalMoney;
	}
	public String getEncourageMoney() {
		return EncourageMoney;
	}
	public void setEncourageMoney(String encourageMoney) {
		EncourageMoney = encourageMoney;
	}
	public String getCashMoney() {
		return CashMoney;
	}
	public void setCashMoney(String cashMoney) {
		CashMoney = cashMoney;
	}
	public boolean isIsCashedMoney() {
		return IsCashedMoney;
	}
	public void setIsCashedMoney(boolean isCashedMoney) {
		IsCashedMoney = isCashedMoney;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	
}
