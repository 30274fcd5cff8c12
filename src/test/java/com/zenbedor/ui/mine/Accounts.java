package com.zenbedor.ui.mine;

import android.widget.TextView;

import com.google.gson.JsonObject;

import server.RebateServer;

/** A returning user as the server keeps it: the Baichuan stand-in's account signs in to it; a screen's text. */
final class Accounts {

	private Accounts() {
	}

	/** Balance in 集分宝 and in 分; mobile and withdrawal password, Alipay account and name when not null. */
	static JsonObject returning(int score, int moneyFen, String mobile, String applyPwd, String alipay, String alipayName) {
		JsonObject u = new JsonObject();
		u.addProperty("OuterCode", "800001");
		u.addProperty("InviteCode", "H5C1");
		// Read from the baichuan.openId system property, or local_open_id when the property is not
		// set.
		u.addProperty("openId", System.getProperty("baichuan.openId", "local_open_id"));
		u.addProperty("Score", score);
		u.addProperty("Money", moneyFen);
		if (mobile != null) {
			u.addProperty("Mobile", mobile);
			// With a mobile but a null applyPwd, Gson stores a JSON null under ApplyPwd.
			u.addProperty("ApplyPwd", applyPwd);
		}
		if (alipay != null) {
			u.addProperty("AlipayAccount", alipay);
			u.addProperty("AlipayUserName", alipayName);
		}
		// Adds the user to the server's state and returns that same entry, so later server-side
		// changes show through it. Call it before login().
		RebateServer.state().users.add(u);
		return u;
	}

	/**
	 * Throws if the id is missing from the activity or is not a TextView.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
