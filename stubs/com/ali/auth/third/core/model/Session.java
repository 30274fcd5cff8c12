// Stand-in for Alibaba's account SDK com.ali.auth.third.core.model.Session (used by the Baichuan
// sign-in): the signed-in Taobao user.
package com.ali.auth.third.core.model;

public class Session {
	public String openId;
	public String avatarUrl;
	public String nick;
	public String userid;
}
