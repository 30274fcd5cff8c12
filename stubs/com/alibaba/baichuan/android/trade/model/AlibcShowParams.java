// Stand-in for Alibaba Baichuan's com.alibaba.baichuan.android.trade.model.AlibcShowParams.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
	private OpenType openType;
	private String backUrl;

	public AlibcShowParams(OpenType openType) {
		this.openType = openType;
	}

	public void setBackUrl(String backUrl) {
		this.backUrl = backUrl;
	}
}
