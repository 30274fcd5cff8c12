/*
 * Tests the rewards and withdrawals screen and the order detail it opens. The first test builds
 * twelve rewards on the server, one from a tracked Taobao order and eleven from settled mall
 * orders, and adds two withdrawals. It pages the reward list, opens the Taobao reward's order and
 * switches to the withdrawal tab. The second test checks that a lookup finding no items closes its
 * dialog without a toast, and that the detail still shows when the server stops after answering
 * the order.
 */
package com.zenbedor.ui.mine;

import static com.zenbedor.ui.HomeChannelsTest.noItems;
import static com.zenbedor.ui.mine.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.api.mine.MineAPI;
import com.zenbedor.api.mine.pojo.Encourage;
import com.zenbedor.api.net.XMAPIClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.RebateServer;

public class EncourageAndCashActivityTest extends ServerTest {

	@Test
	public void pagesThroughTheRewardsOpensAnOrdersRewardAndListsTheWithdrawals() throws Exception {
		Accounts.returning(0, 0, "13800138000", "246810", "buyer@example.com", "张三");
		login();
		MineAPI api = XMAPIClient.getInstance().getMineAPI();
		api.getOrderInfo("1000000000003").toBlocking().first(); // tracks a settled Taobao order: its rebate is paid
		// Eleven settled mall orders plus the Taobao one give twelve rewards: a first page of ten
		// and a second page of two.
		for (int k = 1; k <= 11; k++) {
			server().reportMallOrder("800001", 1, "M" + k, "100.00");
			server().settleMallOrder("M" + k);
		}
		// Two withdrawals of 100 集分宝 each, which the cash tab must list as two records.
		for (int k = 1; k <= 2; k++) {
			Map<String, String> apply = new HashMap<>();
			apply.put("account", "buyer@example.com");
			apply.put("score", "100");
			apply.put("apply_pwd", "246810");
			apply.put("cash_type", "0");
			apply.put("pay_type", "0");
			api.applyMoney(apply).toBlocking().first();
		}

		EncourageAndCashActivity screen = Robolectric.buildActivity(EncourageAndCashActivity.class,
				new Intent().putExtra("total_score", 6497).putExtra("total_money", "0.00")).setup().get();
		// The header shows the score passed in the intent, not a figure fetched from the server.
		assertEquals("6497", text(screen, R.id.txtTotalScore));
		ListView rewards = screen.findViewById(R.id.listViewEncourage).findViewById(android.R.id.list);
		waitFor(() -> rewards.getAdapter() != null && rewards.getAdapter().getCount() == 10);
		rewards.setSelection(9); // scrolling to the end loads the next page
		waitFor(() -> rewards.getAdapter().getCount() == 12);

		// Index 11 is the last reward loaded, and its type 100 marks it as the Taobao order's
		// reward.
		Encourage taobao = (Encourage) rewards.getAdapter().getItem(11);
		assertEquals(100, taobao.getTypeId());
		shadowOf(rewards).performItemClick(11);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
		waitFor(() -> "补水保湿面膜20片装".equals(text(order, R.id.item_title_text)));
		assertEquals("1197", text(order, R.id.rebate_value_text));

		screen.findViewById(R.id.cash_tab_layout).performClick();
		ListView cash = screen.findViewById(R.id.listViewCashrecord).findViewById(android.R.id.list);
		waitFor(() -> cash.getAdapter() != null && cash.getAdapter().getCount() == 2);
		// Clicking the tab also moves the pager to its second page.
		assertEquals(1, screen.mPager.getCurrentItem());
		// Builds row 0 through the adapter so its text views can be read directly.
		View record = cash.getAdapter().getView(0, null, cash);
		assertEquals("100集分宝", ((TextView) record.findViewById(R.id.txt_amount)).getText().toString());
		assertEquals("提现到支付宝buyer@example.com", ((TextView) record.findViewById(R.id.txt_remark)).getText().toString());
	}

	@Test
	public void aRewardWhoseOrderIsGoneOpensQuietlyAndAnOrderShowsWhenItsPictureFails() throws Exception {
		login();
		XMAPIClient.getInstance().getMineAPI().getOrderInfo("1000000000003").toBlocking().first();
		server().answers.put("/sp2/OrdeItem_duoduo.ashx", noItems());
		server().answers.put("/sp2/MallOrderItem.ashx", noItems());
		// Type 100 and type 102 each look up their order through one of the two endpoints answered
		// above, and with no items the dialog must close and no toast may appear.
		for (int type : new int[] { 100, 102 }) {
			// Cleared each round so the null check sees only this round's toast.
			ShadowToast.reset();
			detail(type, "999");
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertNull(ShadowToast.getTextOfLatestToast());
		}

		// Removes the empty answers so the real order is returned from here on.
		server().answers.clear();
		OrderDetailActivity order;
		synchronized (server()) { // the server answers the order only once the screen is idle
			order = detail(100, server().orders.get(0).get("Id").getAsString());
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Spins until the main looper has queued work, which the test takes as the order's answer
		// having arrived, before the server is stopped.
		while (shadowOf(Looper.getMainLooper()).isIdle()) {
			Thread.sleep(10);
		}
		RebateServer.stop(); // the order has come; the picture's lookup fails
		waitFor(() -> order.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
		// The title comes from the order's own data, so it shows even though the picture's lookup
		// failed.
		assertEquals("补水保湿面膜20片装", text(order, R.id.item_title_text));
	}

	private static OrderDetailActivity detail(int typeId, String objectId) {
		Encourage e = new Encourage();
		e.setTypeId(typeId);
		e.setObjectId(objectId);
		return Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent().putExtra(OrderDetailActivity.EXTRA_ENCOURAGE_ITEM, e)).setup().get();
	}
}
