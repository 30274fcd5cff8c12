/*
 * Mall entry filled from JSON or through setters; ConvertToList groups a list into arrays of
 * three.
 */
package com.zenbedor.api.mine.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商城
 */
public class MallItem implements Serializable {
	private int id;
	private String mall_name; //商城名称
	/**
	 * type_id, type_name and confirm_day can be set but have no getters here.
	 */
	private String type_id;
	private String type_name;
	private String commision_rate; //返利比例
	private int confirm_day; //确认天数
	private String logo_url;
	private String click_url; //推广地址

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMall_name() {
		return mall_name;
	}

	public void setMall_name(String mall_name) {
		this.mall_name = mall_name;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getCommision_rate() {
		return commision_rate;
	}

	public void setCommision_rate(String commision_rate) {
		this.commision_rate = commision_rate;
	}

	public void setConfirm_day(int confirm_day) {
		this.confirm_day = confirm_day;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}

	public String getClick_url() {
		return click_url;
	}

	public void setClick_url(String click_url) {
		this.click_url = click_url;
	}

	/**
	 * Returns null for null input and an empty list for an empty one.
	 */
	public static ArrayList<MallItem[]> ConvertToList(ArrayList<MallItem> datas) {
		if (datas == null)
			return null;
		ArrayList<MallItem[]> results = new ArrayList<>();
		// Fills a three-slot array and starts a new one when it is full. For example, 7 items give
		// 3 arrays, the last holding one item and two null slots.
		MallItem[] newDatas = new MallItem[3];
		int index = 0;
		for (int i = 0; i < datas.size(); i++) {
			newDatas[index] = datas.get(i);
			index++;
			if (index == 3) {
				results.add(newDatas);
				newDatas = new MallItem[3];
				index = 0;
			}
		}
		// Adds the partly filled last array; this is skipped when the size is a multiple of three.
		if (index > 0)
			results.add(newDatas);
		return results;
	}
}
