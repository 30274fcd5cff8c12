// Stand-in for Alibaba Baichuan's com.alibaba.baichuan.android.trade.model.OpenType.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
	Native
}
