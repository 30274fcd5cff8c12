/*
 * Immutable question-and-answer pair for rebate tips, set once in the constructor and read through
 * getters.
 */
package com.zenbedor.apiold.model;

/**
 * 返利小贴士
 */
public class FanliTipItem {
	private String title; //问题
	private String content; //回答

	public FanliTipItem(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
