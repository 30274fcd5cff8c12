/*
 * Mutable set of search conditions: keyword, sort order, price range, a store-type flag and area.
 */
package com.zenbedor.api.tbk.pojo;

import com.zenbedor.api.tbk.RxTbkAPI;

/**
 * 搜索条件
 */
public class SearchParas {
	private String key; //关键字
	/**
	 * Sort starts at defaultSort, so an untouched instance still carries a sort order.
	 */
	private RxTbkAPI.ItemsSort sort = RxTbkAPI.ItemsSort.defaultSort; //排序
	/**
	 * Prices are kept as the entered text and are null until set.
	 */
	private String startPrice; //最低价
	private String endPrice; //最高价
	private boolean tmallItems; //只看天猫
	private String area; //所在地，"全部"为不限

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public RxTbkAPI.ItemsSort getSort() {
		return sort;
	}

	public void setSort(RxTbkAPI.ItemsSort sort) {
		this.sort = sort;
	}

	public String getStartPrice() {
		return startPrice;
	}

	public void setStartPrice(String startPrice) {
		this.startPrice = startPrice;
	}

	public String getEndPrice() {
		return endPrice;
	}

	public void setEndPrice(String endPrice) {
		this.endPrice = endPrice;
	}

	public boolean isTmallItems() {
		return tmallItems;
	}

	public void setTmallItems(boolean tmallItems) {
		this.tmallItems = tmallItems;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
