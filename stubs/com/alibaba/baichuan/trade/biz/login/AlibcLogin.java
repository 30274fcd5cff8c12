// Stand-in for Alibaba Baichuan's Taobao sign-in com.alibaba.baichuan.trade.biz.login.AlibcLogin:
// showLogin signs one local account in at once, its nick and ids taken from the Java system properties
// baichuan.nick, baichuan.openId, baichuan.userId and baichuan.avatarUrl (plain defaults otherwise),
// and answers onSuccess with loginResult 2 (signed in); logout signs it out.
package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;

public class AlibcLogin {

	private static final int LOGIN_SUCCESS = 2;
	private static final int LOGOUT_SUCCESS = 3;

	private static final AlibcLogin INSTANCE = new AlibcLogin();

	private Session session;

	public static AlibcLogin getInstance() {
		return INSTANCE;
	}

	public void showLogin(AlibcLoginCallback callback) {
		Session s = new Session();
		s.nick = System.getProperty("baichuan.nick", "taobao_user");
		s.openId = System.getProperty("baichuan.openId", "local_open_id");
		s.userid = System.getProperty("baichuan.userId", "10000001");
		s.avatarUrl = System.getProperty("baichuan.avatarUrl", "");
		session = s;
		callback.onSuccess(LOGIN_SUCCESS, s.openId, s.userid);
	}

	public void logout(AlibcLoginCallback callback) {
		session = null;
		callback.onSuccess(LOGOUT_SUCCESS, null, null);
	}

	public Session getSession() {
		return session;
	}
}
