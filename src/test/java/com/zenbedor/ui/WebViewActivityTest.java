/*
 * Opens WebViewActivity with url, viewtype and title extras, then checks the title, the loaded url
 * and that JavaScript is on. It then calls the page's WebViewClient directly. An https page
 * returns false and stays in the WebView. Alipay and WeChat pay links return true and start
 * ACTION_VIEW with the link as data.
 */
package com.zenbedor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebViewActivityTest extends ServerTest {

	@Test
	public void opensItsUrlWithTheTitleAndHandsPaymentLinksToTheSystem() throws Exception {
		Intent intent = new Intent().putExtra("url", "http://www.duiba.example/mall/index").putExtra("viewtype", 0).putExtra("title", "兑吧商城");
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("兑吧商城", ((TextView) page.findViewById(R.id.webTitle)).getText().toString());
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertEquals("http://www.duiba.example/mall/index", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());

		WebViewClient client = shadowOf(web).getWebViewClient();
		assertFalse(client.shouldOverrideUrlLoading(web, "https://www.duiba.example/mall/item?id=3"));
		assertNull(shadowOf(page).getNextStartedActivity());

		// Each link is checked right after its own call, because getNextStartedActivity removes
		// the intent it returns.
		for (String link : new String[] { "alipays://platformapi/startapp?appId=20000067", "weixin://wap/pay?prepayid=1" }) {
			assertTrue(client.shouldOverrideUrlLoading(web, link));
			Intent system = shadowOf(page).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, system.getAction());
			assertEquals(link, system.getDataString());
		}
		// other app schemes are swallowed
		assertTrue(client.shouldOverrideUrlLoading(web, "tbopen://m.taobao.com/tbopen/index.html"));
		assertNull(shadowOf(page).getNextStartedActivity());
	}
}
