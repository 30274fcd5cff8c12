/*
 * Records one user's draw from a red packet as a serializable bean with plain accessors only. It
 * holds the packet and its type, the user's outer code, nickname, head image and colour, user id,
 * the score won, open and good-luck flags, a date, a time and an IP.
 */
package com.zenbedor.api.home.pojo;

import java.io.Serializable;

public class QuickRedPacketRecord implements Serializable {

    private int Id;  //ID
    private int RedpacketId;//ID
    /**
     * Typed int here, whereas InviteFriend keeps TaobaoOuterCode as a String, so values moved
     * between the two need conversion.
     */
    private int TaobaoOuterCode;
    private String TaobaoUserNick;
    private String HeadImageUrl; //IMG
    private String HeadImageColor;
    private int SpUserId;
    private int Score;
    private int RedPacketTypeId;
    /**
     * Both flags read false until set.
     */
    private boolean IsOpen;
    private boolean IsGoodLuck;
    /**
     * Date and time are two separate strings; nothing here checks that they agree.
     */
    private String AddDate;
    private String AddTime;
    private String IP;
    
	public int getId() {
		return Id;
	}
	public void setId(int Id) {
		this.Id = Id;
	}
	public int getRedpacketId() {
		return RedpacketId;
	}
	public void setRedpacketId(int RedpacketId) {
		this.RedpacketId = RedpacketId;
	}
        
	public int getTaobaoOuterCode() {
		return TaobaoOuterCode;
	}
	public void setTaobaoOuterCode(int TaobaoOuterCode) {
		this.TaobaoOuterCode = TaobaoOuterCode;
	}
	public String getTaobaoUserNick() {
		return TaobaoUserNick;
	}
	public void setTaobaoUserNick(String TaobaoUserNick) {
		this.TaobaoUserNick = TaobaoUserNick;
	}
	public String getHeadImageUrl() {
		return HeadImageUrl;
	}
	public void setHeadImageUrl(String HeadImageUrl) {
		this.HeadImageUrl = HeadImageUrl;
	}
	public String getHeadImageColor() {
		return HeadImageColor;
	}
	public void setHeadImageColor(String HeadImageColor) {
		this.HeadImageColor = HeadImageColor;
	}
	public int getSpUserId() {
		return SpUserId;
	}
	public void setSpUserId(int SpUserId) {
		this.SpUserId = SpUserId;
	}
	
	public int getScore() {
		return Score;
	}
	public void setScore(int Score) {
		this.Score = Score;
	}
	
	public int getRedPacketTypeId() {
		return RedPacketTypeId;
	}
	public void setRedPacketTypeId(int RedPacketTypeId) {
		this.RedPacketTypeId = RedPacketTypeId;
	}
	/**
	 * Accessor names double the Is prefix, as in isIsOpen, because the field name already starts
	 * with Is.
	 */
	public boolean isIsOpen() {
		return IsOpen;
	}
	public void setIsOpen(boolean IsOpen) {
		this.IsOpen = IsOpen;
	}
	public boolean isIsGoodLuck() {
		return IsGoodLuck;
	}
	public void setIsGoodLuck(boolean IsGoodLuck) {
		this.IsGoodLuck = IsGoodLuck;
	}
	
	public String getAddDate() {
		return AddDate;
	}
	public void setAddDate(String AddDate) {
		this.AddDate = AddDate;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String AddTime) {
		this.AddTime = AddTime;
	}
	
	public String getIP() {
		return IP;
	}
	public void setIP(String IP) {
		this.IP = IP;
	}
    
}
