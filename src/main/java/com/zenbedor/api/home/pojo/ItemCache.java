/*
 * Holds one cached product for list display, with shop and category identifiers, prices, image and
 * item links, and add and update times. It also defines a set of int view-type codes. The codes
 * are plain static constants; nothing in this class reads them or ties an item to one.
 */
package com.zenbedor.api.home.pojo;

import java.io.Serializable;

public class ItemCache implements Serializable {

	/**
	 * The codes are all distinct but neither contiguous nor declared in numeric order (3 comes
	 * before 2), so switches on them cannot rely on ranges or on declaration order.
	 */
	public static final int VIEW_TYPE_DEFAULT = 0; // 默认值
	public static final int VIEW_TYPE_LIKE = 3; // 商品列表
	public static final int VIEW_TYPE_SEARCH = 2;//搜索列表
	public static final int VIEW_TYPE_HISTORY = 4;//历史搜索
	public static final int VIEW_TYPE_MY_TAOBAO = 6; //我的淘宝界面
	public static final int VIEW_TYPE_MY_ORDER = 7;
	public static final int VIEW_TYPE_TAOKE_RPORT = 5;

	public static final int VIEW_TYPE_QUESTION = 18; //问答信息
	public static final int VIEW_TYPE_QUICK_RED_PACKET = 19; //红包信息
	public static final int VIEW_TYPE_DUOBAO = 21; //夺宝本期

	/**
	 * Named VIEW_PUSH rather than with the VIEW_TYPE_ prefix. A new code must avoid every value
	 * listed here, 22 included.
	 */
	public static final int VIEW_PUSH = 22; //推送信息
	public static final int VIEW_TYPE_MY_TAOBAO_CAR = 23; // 购物车
	public static final int VIEW_TYPE_HOME_BANNER_JUMP_TAOBAO = 25; // 我的淘宝界面公共跳转格式
	public static final int VIEW_TYPE_HOME_BANNER = 10; // Banner轮播
	public static final int VIEW_TYPE_NINE = 100; // 9块9商品
	public static final int VIEW_TYPE_CHANNEL_HOT = 200; // 频道商品
	public static final int VIEW_TYPE_MY_ACTIVITY = 300; // 我的专享
	public static final int VIEW_TYPE_CHAOFAN = 500; // 超返商品
	public static final int VIEW_TYPE_MALL = 900; // 商城专享
	/**
	 * Id is an int while ItemId below is a long, so converting between the two identifiers needs a
	 * widening or narrowing cast.
	 */
	private int Id;  //商品id
	private long ItemId;
	private String Title; //标题
	private String PicUrl; //图片地址
	private String ItemUrl; //商品地址
	/**
	 * Prices are strings; comparing or subtracting OriginalPrice and NewPrice requires parsing
	 * them first.
	 */
	private String OriginalPrice; //原始价格
	/**
	 * rootCatId starts lower-case, unlike the other fields, and its accessors follow that
	 * spelling.
	 */
	private String rootCatId;
	private String CategoryId;
	private String NewPrice; //新价格
	private String AddTime; //增加时间
	private String UpdateTime; //更新时间
	private String ShopId;
	private String ShopTitle;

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

	public String getNewPrice() {
		return NewPrice;
	}

	public void setNewPrice(String newPrice) {
		NewPrice = newPrice;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public String getShopId() {
		return ShopId;
	}

	public void setShopId(String shopId) {
		ShopId = shopId;
	}

	public String getShopTitle() {
		return ShopTitle;
	}

	public void setShopTitle(String shopTitle) {
		ShopTitle = shopTitle;
	}
}
