/*
 * Holds a user's account data: login state, codes, Alipay account and name, mobile, avatar, invite
 * count and sharing texts, and platform identifiers. Each field is a plain property behind a
 * getter and setter. The class is Serializable, so a whole instance can be passed on in serialized
 * form.
 */
package com.zenbedor.api.home.pojo;

import java.io.Serializable;

public class UserResult implements Serializable{

	/**
	 * LoginState is kept as a String, not a boolean, so its values are whatever text is set.
	 */
	private String LoginState;
	private String OuterCode;
	private String InviteCode;
	private String AlipayAccount;
	private String AlipayUserName;
	private String Mobile;
	private String HeadImageUrl;
	/**
	 * Because the count is an int, it is 0 until set and can never be null, unlike the String
	 * fields.
	 */
	private int InviteFriendCount;
	private String InviteEncourage;
	private String InviteFriendTitle;
	private String InviteFriendContent;
	private String InviteFriendImageUrl;
	private String InviteUrlFormat;
	private boolean IsGuideInvideCode;

	public String getLoginState() {
		return LoginState;
	}

	public void setLoginState(String loginState) {
		LoginState = loginState;
	}

	public String getOuterCode() {
		return OuterCode;
	}

	public void setOuterCode(String outerCode) {
		OuterCode = outerCode;
	}
	
	public String getInviteCode() {
		return InviteCode;
	}

	public void setInviteCode(String inviteCode) {
		InviteCode = inviteCode;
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

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getHeadImageUrl() {
		return HeadImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		HeadImageUrl = headImageUrl;
	}

	public int getInviteFriendCount() {
		return InviteFriendCount;
	}

	public void setInviteFriendCount(int inviteFriendCount) {
		InviteFriendCount = inviteFriendCount;
	}

	public String getInviteEncourage() {
		return InviteEncourage;
	}

	public void setInviteEncourage(String inviteEncourage) {
		InviteEncourage = inviteEncourage;
	}

	public String getInviteFriendTitle() {
		return InviteFriendTitle;
	}

	public void setInviteFriendTitle(String inviteFriendTitle) {
		InviteFriendTitle = inviteFriendTitle;
	}

	public String getInviteFriendContent() {
		return InviteFriendContent;
	}

	public void setInviteFriendContent(String inviteFriendContent) {
		InviteFriendContent = inviteFriendContent;
	}
	public String getInviteFriendImageUrl() {
		return InviteFriendImageUrl;
	}

	public void setInviteFriendImageUrl(String inviteFriendImageUrl) {
		InviteFriendImageUrl = inviteFriendImageUrl;
	}

	public String getInviteUrlFormat() {
		return InviteUrlFormat;
	}

	public void setInviteUrlFormat(String inviteUrlFormat) {
		InviteUrlFormat = inviteUrlFormat;
	}

	/**
	 * Under JavaBeans naming these accessors expose the property as guideInvideCode. Tools that
	 * map by field name and tools that map by accessor therefore see different names for the same
	 * value.
	 */
	public boolean isGuideInvideCode() {
		return IsGuideInvideCode;
	}

	public void setGuideInvideCode(boolean guideInvideCode) {
		IsGuideInvideCode = guideInvideCode;
	}

	/**
	 * Unlike the fields above, these four start in lowercase and their accessors keep the
	 * underscores. The resulting property names are taobao_user_id, taobao_user_nick, openId and
	 * adzone_id.
	 */
	private String 	taobao_user_id	;
	private String 	taobao_user_nick;
	private String 	openId;
	private String 	adzone_id;
	public	String 	getTaobao_user_id	(){return 	taobao_user_id;}
	/**
	 * Each setter assigns through this because its parameter shadows the field of the same name.
	 */
	public	void 	setTaobao_user_id	( String 	taobao_user_id) {this.taobao_user_id = taobao_user_id;}
	public	String 	getTaobao_user_nick	(){return 	taobao_user_nick;}
	public	void 	setTaobao_user_nick	( String 	taobao_user_nick) {this.taobao_user_nick = taobao_user_nick;}
	public	String 	getOpenId	(){return 	openId;}
	public	void 	setOpenId	( String 	openId) {this.openId = openId;}
	public	String	getAdzone_id() {return adzone_id;}
	public	void	setAdzone_id(String adzone_id) {this.adzone_id = adzone_id;}

}
