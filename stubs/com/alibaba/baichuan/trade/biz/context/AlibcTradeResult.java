// Stand-in for Alibaba Baichuan's com.alibaba.baichuan.trade.biz.context.AlibcTradeResult.
package com.alibaba.baichuan.trade.biz.context;

import com.alibaba.baichuan.trade.biz.alipay.AliPayResult;

public class AlibcTradeResult {
	public AlibcResultType resultType;
	public AliPayResult payResult;
}
