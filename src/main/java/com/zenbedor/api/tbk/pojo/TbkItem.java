/*
 * Read-only product record parsed from JSON; the field names match the response keys exactly,
 * including capitals.
 */
package com.zenbedor.api.tbk.pojo;

import java.io.Serializable;

/**
 * 淘宝客商品
 */
public class TbkItem implements Serializable {
	private String ItemIdSafe; //商品id
	private String Title; //标题
	private String PicUrl; //图片地址
	private String City; //所在地
	private String Price; //价格
	/**
	 * GetPrice is a number while Price is text; Goods uses GetPrice only when it is above 0.
	 */
	private double GetPrice; //到手价
	private int Volume; //月销量
	private String ShopTitle; //店铺名称
	private String Commission2; //返利
	/**
	 * Goods treats any non-empty CouponAmount as marking a coupon item.
	 */
	private String CouponAmount; //优惠券金额
	private boolean Rebate; //是否有返利
	private int user_type; //0 淘宝，1 天猫

	public String getItemIdSafe() {
		return ItemIdSafe;
	}

	public String getTitle() {
		return Title;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public String getCity() {
		return City;
	}

	public String getPrice() {
		return Price;
	}

	public double getGetPrice() {
		return GetPrice;
	}

	public int getVolume() {
		return Volume;
	}

	public String getShopTitle() {
		return ShopTitle;
	}

	public String getCommission2() {
		return Commission2;
	}

	public String getCouponAmount() {
		return CouponAmount;
	}

	public boolean isRebate() {
		return Rebate;
	}

	public int getUser_type() {
		return user_type;
	}
}
