/*
 * Reads the signed-in account's fields from shared preferences on every call, so nothing is cached
 * here. Missing keys give an empty string.
 */
package com.zenbedor.apiold.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenbedor.db.SpHelper;

/**
 * 已登录的淘宝用户，每次都从TaobaoLoginManager保存的配置中读取
 */
public class TaobaoAccount {
	private SpHelper sp;

	public TaobaoAccount(Context context) {
		sp = new SpHelper(context);
	}

	/**
	 * An account counts as bound when its outer code is non-empty.
	 */
	public boolean isBind() {
		return !TextUtils.isEmpty(getOuter_code());
	}

	public String getOuter_code() {
		return sp.getValue("TAOBAO_OUTER_CODE", "");
	}

	public String getTaobaoUserId() {
		return sp.getValue("TAOBAO_USER_ID", "");
	}

	public String getTaobaoNick() {
		return sp.getValue("TAOBAO_NICK", "");
	}

	public String getTaobaoImg() {
		return sp.getValue("TAOBAO_IMG", "");
	}

	public boolean isGetTaobaoImg() {
		return !TextUtils.isEmpty(getTaobaoImg());
	}

	public String getMobile() {
		return sp.getValue("mobile", "");
	}

	public String getAlipayAccount() {
		return sp.getValue("alipay_account", "");
	}

	public String getAlipayUserName() {
		return sp.getValue("alipay_username", "");
	}

	public String getAdzoneId() {
		return sp.getValue("adzone_id", "");
	}

	/**
	 * Removes nine keys, including open_id and invite_code, which have no getters here; adzone_id
	 * is left in place.
	 */
	public void logOut() {
		sp.remove("TAOBAO_OUTER_CODE");
		sp.remove("TAOBAO_USER_ID");
		sp.remove("open_id");
		sp.remove("TAOBAO_NICK");
		sp.remove("TAOBAO_IMG");
		sp.remove("invite_code");
		sp.remove("mobile");
		sp.remove("alipay_account");
		sp.remove("alipay_username");
	}
}
