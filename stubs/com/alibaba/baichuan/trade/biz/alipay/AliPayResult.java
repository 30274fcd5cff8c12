// Stand-in for Alibaba Baichuan's com.alibaba.baichuan.trade.biz.alipay.AliPayResult.
package com.alibaba.baichuan.trade.biz.alipay;

import java.util.ArrayList;
import java.util.List;

public class AliPayResult {
	public List<String> paySuccessOrders = new ArrayList<String>();
}
