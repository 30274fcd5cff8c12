/*
 * Carries one product entry with prices, channel, recommendation order, a new-item flag and coupon
 * data. ConvertToList turns a flat list of these entries into rows of two. All other members are
 * plain accessors with no checks.
 */
package com.zenbedor.api.home.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * IsNew说明 新品IsNew = true
 * IsNew为false, OriginalPrice和NewPrice都显示
 * IsNew为true, 不显示价格，显示区显示"新品"
 */

/**
 * 9块9商品对象
 */
public class NineHot implements Serializable{
	
	private int Id;  //商品id
	/**
	 * A long, while Id is an int; the two are stored independently and nothing keeps them in step.
	 */
	private long ItemId; //商品ID，
	private String Title; //标题
	private String PicUrl; //图片地址
	private String ItemUrl; //商品地址
	private String OriginalPrice; //原始价格
	private String rootCatId;
	private String CategoryId;
	private String NewPrice; //新价格
	private int ChannelId; //频道类型，
	private String RecommendDate;
	private String UpdateTime; //时间
	private boolean IsEditorRecommend;
	private int OrderIndex;
	private boolean IsNew; //是否新商品
    private boolean is_ticket; // 是否优惠券
    private boolean is_discount; // 是否带折扣
    private String yhq_url; // 优惠券地址
    /**
     * An int, unlike the string prices, so computing a price after the coupon needs NewPrice
     * parsed first.
     */
    private int ticket_cost; // 折扣券的价格

    public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public long getItemId() {
		return ItemId;
	}
	public void setItemId(long itemId) {
		ItemId = itemId;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getPicUrl() {
		return PicUrl;
	}
	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}
	public String getItemUrl() {
		return ItemUrl;
	}
	public void setItemUrl(String itemUrl) {
		ItemUrl = itemUrl;
	}
	public String getOriginalPrice() {
		return OriginalPrice;
	}
	public void setOriginalPrice(String originalPrice) {
		OriginalPrice = originalPrice;
	}
	public String getNewPrice() {
		return NewPrice;
	}
	public void setNewPrice(String newPrice) {
		NewPrice = newPrice;
	}
	public String getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
	public String getRootCatId() {
		return rootCatId;
	}
	public void setRootCatId(String rootCatId) {
		this.rootCatId = rootCatId;
	}
	public String getCategoryId() {
		return CategoryId;
	}
	public void setCategoryId(String categoryId) {
		CategoryId = categoryId;
	}
	public int getChannelId() {
		return ChannelId;
	}
	public void setChannelId(int channelId) {
		ChannelId = channelId;
	}
	
	public String getRecommendDate() {
		return RecommendDate;
	}
	public void setRecommendDate(String recommendDate) {
		RecommendDate = recommendDate;
	}
	public boolean isIsEditorRecommend() {
		return IsEditorRecommend;
	}
	public void setIsEditorRecommend(boolean isEditorRecommend) {
		IsEditorRecommend = isEditorRecommend;
	}
	public int getOrderIndex() {
		return OrderIndex;
	}
	public void setOrderIndex(int orderIndex) {
		OrderIndex = orderIndex;
	}
	public boolean isIsNew() {
		return IsNew;
	}
	public void setIsNew(boolean isNew) {
		IsNew = isNew;
	}

	public boolean isIs_ticket() {
		return is_ticket;
	}

	public void setIs_ticket(boolean is_ticket) {
		this.is_ticket = is_ticket;
	}

	public boolean isIs_discount() {
		return is_discount;
	}

	public void setIs_discount(boolean is_discount) {
		this.is_discount = is_discount;
	}

	public String getYhq_url() {
		return yhq_url;
	}

	public void setYhq_url(String yhq_url) {
		this.yhq_url = yhq_url;
	}

	public int getTicket_cost() {
		return ticket_cost;
	}

	public void setTicket_cost(int ticket_cost) {
		this.ticket_cost = ticket_cost;
	}

	/**
	 * Pairs items in input order into arrays of length two. It returns null for null input and an
	 * empty list for an empty one. Example: five items a, b, c, d, e yield [a,b], [c,d], [e,null].
	 * An odd count leaves null in the last row's second slot, so callers must check for it.
	 */
	public static ArrayList<NineHot[]> ConvertToList(ArrayList<NineHot> datas)
	{
		if(datas == null)
			return null;
		ArrayList<NineHot[]> results = new ArrayList<>();
		NineHot[] newDatas = new NineHot[2];
		int index = 0;
		// index counts the filled slots of the current row, cycling 0, 1 and back to 0 once a full
		// row is added.
		for(int i = 0; i < datas.size(); i++)
		{
			newDatas[index] = datas.get(i);
			index++;
			if(index == 2)
			{
				results.add(newDatas);
				// A fresh array is required here, because reusing the one just added would
				// overwrite the row already stored in results.
				newDatas = new NineHot[2];
				index = 0;
			}
		}
		// Adds the half-filled last row only for an odd input size. With an even size, index is
		// back to 0 and nothing extra is added.
		if(index > 0)
			results.add(newDatas);
		return results;
	}
}
