/*
 * Robolectric tests of the item page opened with a Goods extra and a viewtype. The signed-in case
 * checks the tip and a rebate label that the server answer fills in. It also checks the detail
 * page loaded in the WebView, the history entry, the server's item-cache request, the tip dialog,
 * and the buy log posted when a pay page starts. Two more cases check that an unknown item shows
 * no rebate and that an empty item-cache answer logs no IndexOutOfBoundsException.
 */
package com.zenbedor.ui;

import static com.zenbedor.ui.HomeChannelsTest.noItems;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.apiold.model.Goods;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.controls.FanliTipDialog;
import com.zenbedor.db.HistoryHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The item page: rebate state, history, the item's Taobao page through the Baichuan stand-in, the buy log. */
public class FloorJumpActivityTest extends ServerTest {

	@Test
	public void anItemShowsItsRebateGoesToHistoryOpensOnTaobaoAndLogsThePurchase() throws Exception {
		// Signing in first makes the page ask the item cache as a signed-in user and puts the
		// outer code in the buy log.
		TaobaoAccount account = login();
		Goods goods = new Goods();
		goods.setItemId("560000000003");
		goods.setTitle("高腰显瘦牛仔裤女九分小脚裤");
		goods.setAuctionURL("https://detail.m.tmall.com/item.htm?id=560000000003");
		goods.setPicPath("http://img.rebate.example/items/560000000003.jpg");
		goods.setPrice("159.00");
		goods.setNewPrice("89.00");
		// The viewtype 201 set here must come back as "201" in the buy log.
		Intent intent = new Intent().putExtra("goods", goods).putExtra("viewtype", 201);
		FloorJumpActivity page = Robolectric.buildActivity(FloorJumpActivity.class, intent).setup().get();
		assertEquals("只有购买本商品才返利", ((TextView) page.findViewById(R.id.tv_jump_taobao_tip)).getText().toString());

		TextView label = (TextView) page.findViewById(R.id.fanli_state_go_text);
		// The label ends up with one of SysUtil.getFanLiText's two strings once the server
		// answers.
		waitFor(() -> "有返利".equals(label.getText().toString()));
		WebView web = (WebView) page.findViewById(R.id.webview);
		// The WebView loads a detail address built from the item id, not the given AuctionURL.
		assertEquals("https://h5.m.taobao.com/awp/core/detail.htm?id=560000000003", shadowOf(web).getLastLoadedUrl());
		// The newest history entry, from the first page of 10, is this item.
		assertEquals("560000000003", HistoryHelper.search(10, 1).get(0).getItemId());
		waitFor(() -> server().likes.size() == 1); // the server's item cache, asked by a signed-in user

		label.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof FanliTipDialog);

		// on the Taobao page the user follows the item's link, then pays on Alipay
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The item link and then the start of a pay page together lead to exactly one buy log.
		client.shouldOverrideUrlLoading(web, "http://h5.m.taobao.com/awp/core/detail.htm?id=560000000003");
		client.onPageStarted(web, "http://mali.alipay.com/w/trade_pay.do?alipay_trade_no=2024", null);
		waitFor(() -> server().buyLogs.size() == 1);
		JsonObject log = server().buyLogs.get(0);
		assertEquals("560000000003", log.get("ItemId").getAsString());
		assertEquals("201", log.get("ViewType").getAsString());
		assertEquals(account.getOuter_code(), log.get("TaobaoOuterCode").getAsString());
	}

	@Test
	public void anItemTheServerDoesNotKnowShowsNoRebate() throws Exception {
		// An id missing from the server's data gives "无返利".
		TextView label = rebateLabel("569999999999", 2);
		waitFor(() -> "无返利".equals(label.getText().toString()));
	}

	@Test
	public void anEmptyItemCacheAnswerIsNoError() throws Exception {
		// The item cache answers with an empty list; the rebate label still reads "有返利".
		server().answers.put("/sp/ItemCache.ashx", noItems());
		TextView label = rebateLabel("560000000003", 201);
		waitFor(() -> "有返利".equals(label.getText().toString()));
		long until = System.currentTimeMillis() + 1000; // the item cache's answer has come too
		waitFor(() -> System.currentTimeMillis() > until);
		// The empty answer must not have led to an IndexOutOfBoundsException in the ALog log.
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("ALog")) {
			assertFalse(log.msg, log.msg.contains("IndexOutOfBoundsException"));
		}
	}

	/** Opens an item's page with the given view type; its label says whether the item has a rebate. */
	private static TextView rebateLabel(String itemId, int viewType) {
		// Only the item id is set, so the page works from the id and the viewtype alone.
		Goods goods = new Goods();
		goods.setItemId(itemId);
		Intent intent = new Intent().putExtra("goods", goods).putExtra("viewtype", viewType);
		FloorJumpActivity page = Robolectric.buildActivity(FloorJumpActivity.class, intent).setup().get();
		return (TextView) page.findViewById(R.id.fanli_state_go_text);
	}
}
