/*
 * Product record used for browsing history and the detail page, built by static converters from
 * four list item types, a product record and an order. The four list converters share of() for id,
 * title, URL, picture and both prices, then set their own flags. The last two converters build the
 * item URL from a cleaned id instead.
 */
package com.zenbedor.apiold.model;

import android.text.TextUtils;

import com.zenbedor.api.home.pojo.Chaofan;
import com.zenbedor.api.home.pojo.ChnnelHot;
import com.zenbedor.api.home.pojo.NineHot;
import com.zenbedor.api.like.pojo.LikeItem;
import com.zenbedor.api.mine.pojo.DuoduoOrder;
import com.zenbedor.api.tbk.pojo.TbkItem;

import java.io.Serializable;

/**
 * 商品（浏览历史、详情页）
 */
public class Goods implements Serializable {
	/**
	 * Prefix to which a cleaned item id is appended to form auctionURL.
	 */
	private static final String ITEM_URL = "http://item.taobao.com/item.htm?id="; //淘宝商品地址

	private String itemId; //商品id
	private String title; //标题
	private String auctionURL; //商品地址
	private String picPath; //图片地址
	private String price; //原价
	private String newPrice; //现价
	/**
	 * viewDate is only set through its setter; no converter fills it.
	 */
	private long viewDate; //浏览时间
	private String commissionRate; //超返比例，有值时直接打开tgUrl
	private String tgUrl; //超返推广地址
	private boolean rebate; //是否有返利
	private boolean ticket; //是否优惠券商品

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuctionURL() {
		return auctionURL;
	}

	public void setAuctionURL(String auctionURL) {
		this.auctionURL = auctionURL;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}

	public long getViewDate() {
		return viewDate;
	}

	public void setViewDate(long viewDate) {
		this.viewDate = viewDate;
	}

	public String getCommissionRate() {
		return commissionRate;
	}

	public String getTgUrl() {
		return tgUrl;
	}

	public boolean isRebate() {
		return rebate;
	}

	public boolean isTicket() {
		return ticket;
	}

	/** 商品列表对象(9块9、频道、喜欢、超返)共有的字段 */
	private static Goods of(long itemId, String title, String itemUrl, String picUrl, String originalPrice, String newPrice) {
		Goods goods = new Goods();
		goods.itemId = String.valueOf(itemId);
		goods.title = title;
		goods.auctionURL = itemUrl;
		goods.picPath = picUrl;
		goods.price = originalPrice;
		goods.newPrice = newPrice;
		return goods;
	}

	public static Goods ConvertToGoods(NineHot item) {
		Goods goods = of(item.getItemId(), item.getTitle(), item.getItemUrl(), item.getPicUrl(), item.getOriginalPrice(), item.getNewPrice());
		// The coupon flag comes from the source item; rebate stays false for these list types.
		goods.ticket = item.isIs_ticket();
		return goods;
	}

	public static Goods ConvertToGoods(ChnnelHot item) {
		Goods goods = of(item.getItemId(), item.getTitle(), item.getItemUrl(), item.getPicUrl(), item.getOriginalPrice(), item.getNewPrice());
		goods.ticket = item.isIs_ticket();
		return goods;
	}

	public static Goods ConvertToGoods(LikeItem item) {
		Goods goods = of(item.getItemId(), item.getTitle(), item.getItemUrl(), item.getPicUrl(), item.getOriginalPrice(), item.getNewPrice());
		goods.ticket = item.isIsTicket();
		return goods;
	}

	public static Goods ConvertToGoods(Chaofan item) {
		Goods goods = of(item.getItemId(), item.getTitle(), item.getItemUrl(), item.getPicUrl(), item.getOriginalPrice(), item.getNewPrice());
		// Both tgUrl and commissionRate stay null when the source has no promotion URL.
		if (!TextUtils.isEmpty(item.getTgUrl())) {
			goods.tgUrl = item.getTgUrl();
			goods.commissionRate = item.getCommissionRate();
		}
		return goods;
	}

	public static Goods convertToGoods(TbkItem item) {
		Goods goods = new Goods();
		// The cleaned id feeds both itemId and the item page URL below.
		goods.itemId = DuoduoOrder.getCleanItemIdSafe(item.getItemIdSafe());
		goods.title = item.getTitle();
		goods.auctionURL = ITEM_URL + goods.itemId;
		goods.picPath = item.getPicUrl();
		goods.price = item.getPrice();
		// newPrice stays null unless the final price is above 0.
		if (item.getGetPrice() > 0) {
			goods.newPrice = String.valueOf(item.getGetPrice());
		}
		goods.rebate = item.isRebate();
		// Any non-empty coupon amount marks the item as a coupon item.
		goods.ticket = !TextUtils.isEmpty(item.getCouponAmount());
		return goods;
	}

	public static Goods convertToGoods(DuoduoOrder order) {
		Goods goods = new Goods();
		goods.itemId = DuoduoOrder.getCleanItemIdSafe(order.getItemIdSafe());
		goods.title = order.getItemTitle();
		goods.auctionURL = ITEM_URL + goods.itemId;
		goods.picPath = order.getImageUrl();
		// Price is the amount actually paid; newPrice, ticket, tgUrl and commissionRate stay
		// unset.
		goods.price = order.getRealPayFee();
		goods.rebate = order.isRebate();
		return goods;
	}
}
