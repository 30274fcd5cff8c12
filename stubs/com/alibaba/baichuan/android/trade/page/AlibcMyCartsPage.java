// Stand-in for Alibaba Baichuan's com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage: the user's
// Taobao cart page.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcBasePage {
	@Override
	public String genOpenUrl() {
		return "https://h5.m.taobao.com/mlapp/cart.html";
	}
}
