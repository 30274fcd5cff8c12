/*
 * Serializable holder for a locally saved user name and outer code, with plain getters and
 * setters.
 */
package com.zenbedor.api.mine.pojo;

import java.io.Serializable;

/**
 * 本地保存的用户
 */
public class SpUser implements Serializable {
	private String UserName;
	private String OuterCode;

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getOuterCode() {
		return OuterCode;
	}

	public void setOuterCode(String outerCode) {
		OuterCode = outerCode;
	}
}
