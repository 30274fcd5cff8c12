// Stand-in for Alibaba Baichuan's com.alibaba.baichuan.android.trade.page.AlibcDetailPage: an item's
// Taobao detail page.
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage extends AlibcBasePage {
	private final String itemId;

	public AlibcDetailPage(String itemId) {
		this.itemId = itemId;
	}

	@Override
	public String genOpenUrl() {
		return "https://h5.m.taobao.com/awp/core/detail.htm?id=" + itemId;
	}
}
