/*
 * Plain holder pairing an account string with a success flag and an error text; each setter stores
 * its value as given, with no check that the flag and the error text agree.
 */
package com.zenbedor.api.mine.pojo;

import java.io.Serializable;

public class AlipayAccountState implements Serializable {
	private String AlipayAccount;
	/**
	 * Reads false until setIsCashSuccess is called.
	 */
	private boolean IsCashSuccess;
	private String AcccountErrorInfo;

	public String getAlipayAccount() {
		return AlipayAccount;
	}

	public void setAlipayAccount(String alipayAccount) {
		AlipayAccount = alipayAccount;
	}

	public boolean isIsCashSuccess() {
		return IsCashSuccess;
	}

	public void setIsCashSuccess(boolean isCashSuccess) {
		IsCashSuccess = isCashSuccess;
	}

	public String getAcccountErrorInfo() {
		return AcccountErrorInfo;
	}

	public void setAcccountErrorInfo(String acccountErrorInfo) {
		AcccountErrorInfo = acccountErrorInfo;
	}

}
