/*
 * Records one purchase log entry: outer code, referrer key, item id, title, trade id and a rebate
 * flag. Unlike the other beans here, it does not implement Serializable.
 */
package com.zenbedor.api.home.pojo;

public class MBuyLog {
	/**
	 * Strings start as empty text, so getters return empty text rather than null unless a setter
	 * was passed null.
	 */
	private String outerCode="";
	private String refferKey = "";
	private String itemId = "";
	private String title="";
	private String trade_id="";
	
	public String getOuterCode(){
		return this.outerCode;
	}
	public void setOuterCode(String OuterCode) {
		this.outerCode=OuterCode;
	}
	
	public String getRefferKey(){
		return refferKey;
	}
	public void setRefferKey(String refferKey){
		this.refferKey=refferKey;
	}
	
	public String getItemId(){
		return itemId;
	}
	public void setItemId(String itemId){
		this.itemId=itemId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Declared mid-class; it starts false.
	 */
	private boolean rebate = false ; 
	public boolean isRebate() {
		return rebate;
	}
	public void setRebate(boolean rebate) {
		this.rebate = rebate;
	}
	public String getTrade_id() {
		return trade_id;
	}
	public void setTrade_id(String trade_id) {
		this.trade_id = trade_id;
	}
	
}
