// Stand-in for Alibaba Baichuan's com.alibaba.baichuan.android.trade.page.AlibcBasePage: a Taobao page
// that AlibcTrade opens.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
	public abstract String genOpenUrl();
}
