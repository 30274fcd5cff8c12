// Stand-in for Alibaba Baichuan's trade host com.alibaba.baichuan.android.trade.AlibcTrade: opens the
// page (an item's detail or the cart) in the WebView it is given, with the given clients. Nothing is
// bought through it, so it never reports a paid order to the callback.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {

	public static int openByBizCode(Activity activity, AlibcBasePage page, WebView webView, WebViewClient webViewClient,
			WebChromeClient webChromeClient, String bizCode, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
			Map<String, String> trackParams, AlibcTradeCallback tradeCallback) {
		if (webViewClient != null) {
			webView.setWebViewClient(webViewClient);
		}
		if (webChromeClient != null) {
			webView.setWebChromeClient(webChromeClient);
		}
		webView.loadUrl(page.genOpenUrl());
		return 0;
	}
}
