/*
 * Tests the order list screen, whose pager holds a Taobao orders page and a mall orders page told
 * apart by adapter type. The first test tracks two Taobao orders and reports one mall order, then
 * opens and deletes a Taobao order and sees the list shrink, and finally opens the mall order. The
 * second test loads a first page of ten orders out of eleven, has the second page come back empty,
 * and checks that pulls the server refuses come to an end.
 */
package com.zenbedor.ui.mine;

import static com.zenbedor.ui.HomeChannelsTest.pullRefused;
import static com.zenbedor.ui.HomeChannelsTest.refusal;
import static com.zenbedor.ui.mine.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.api.mine.MineAPI;
import com.zenbedor.api.mine.pojo.DuoduoOrder;
import com.zenbedor.api.net.XMAPIClient;
import com.zenbedor.controls.GPullToRefreshListView;
import com.zenbedor.ui.FloorJumpActivity;
import com.zenbedor.ui.adapter.MallOrderAdapter;
import com.zenbedor.ui.adapter.TaobaoOrderAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class MyOrderActivityTest extends ServerTest {

	@Test
	public void listsTheTaobaoAndMallOrdersOpensThemAndDeletesATaobaoOrder() throws Exception {
		String outerCode = login().getOuter_code();
		MineAPI api = XMAPIClient.getInstance().getMineAPI();
		api.getOrderInfo("1000000000001").toBlocking().first(); // the user has tracked two Taobao orders
		api.getOrderInfo("1000000000002").toBlocking().first();
		server().reportMallOrder(outerCode, 2, "SN20240601", "200.00"); // and bought at a mall

		MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		// The list is looked up on each poll, because its page and adapter appear only after the
		// first answer.
		waitFor(() -> list(screen, TaobaoOrderAdapter.class) != null && list(screen, TaobaoOrderAdapter.class).getCount() == 2);
		ListView taobao = list(screen, TaobaoOrderAdapter.class);
		// The order tracked second is listed first.
		assertEquals(1000000000002L, ((DuoduoOrder) taobao.getAdapter().getItem(0)).getTradeParentId());
		shadowOf(taobao).performItemClick(0);
		Intent toDetail = shadowOf(screen).getNextStartedActivity();
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, toDetail).setup().get();
		assertEquals("蓝牙耳机真无线降噪运动", text(detail, R.id.item_title_text));
		assertEquals("1000000000002", text(detail, R.id.order_num_text));
		assertEquals("预计返利", text(detail, R.id.rebate_tab_text));
		// Step three of the order's state line is enabled and step four is not, matching the
		// estimated rebate label above.
		assertTrue(detail.findViewById(R.id.txt_state_three).isEnabled());
		assertFalse(detail.findViewById(R.id.txt_state_four).isEnabled());
		detail.findViewById(R.id.order_item_layout).performClick(); // the item, to buy it again
		Intent item = shadowOf(detail).getNextStartedActivity();
		assertEquals(FloorJumpActivity.class.getName(), item.getComponent().getClassName());
		assertEquals(5, item.getIntExtra("viewtype", 0));

		detail.findViewById(R.id.btnDel).performClick();
		waitFor(detail::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The server keeps the order and flags it as deleted instead of removing it from its list.
		assertTrue(server().orders.get(0).get("Deleted").getAsBoolean());
		// Handing back the detail's result makes the list reload, and it drops to one order.
		shadowOf(screen).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		waitFor(() -> list(screen, TaobaoOrderAdapter.class).getCount() == 1);

		// Switches to the mall tab, whose list is loaded only when the tab is shown.
		screen.findViewById(R.id.other_mall_order_layout).performClick();
		waitFor(() -> list(screen, MallOrderAdapter.class) != null && list(screen, MallOrderAdapter.class).getCount() == 1);
		shadowOf(list(screen, MallOrderAdapter.class)).performItemClick(0);
		OrderDetailActivity mall = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		assertEquals("苏宁易购 订单编号:SN20240601", text(mall, R.id.item_title_text));
		assertEquals("800", text(mall, R.id.rebate_value_text));
	}

	@Test
	public void anEmptyLaterPageKeepsTheOrdersAndRefusedPullsEnd() throws Exception {
		login();
		XMAPIClient.getInstance().getMineAPI().getOrderInfo("1000000000001").toBlocking().first();
		for (int k = 0; k < 10; k++) server().orders.add(server().orders.get(0).deepCopy()); // eleven orders, two pages
		MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		waitFor(() -> list(screen, TaobaoOrderAdapter.class) != null && list(screen, TaobaoOrderAdapter.class).getCount() == 10);
		ListView taobao = list(screen, TaobaoOrderAdapter.class);
		GPullToRefreshListView orders = (GPullToRefreshListView) taobao.getParent();

		server().orders.get(10).addProperty("Deleted", true); // gone before the second page is asked for
		// Lets pending main-thread work run before scrolling, so the first page has settled.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Selecting the last of the ten rows reaches the end of the list, which asks for the
		// second page.
		taobao.setSelection(9);
		waitFor(() -> orders.isRefreshing());
		// Finishing the refresh needs the main looper to run, so each poll idles it for 100 ms
		// before checking.
		waitFor(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return !orders.isRefreshing();
		});
		// The second page's only order is deleted, so that page comes back empty and the first ten
		// orders stay.
		assertEquals(10, taobao.getCount());

		taobao.setSelection(0);
		ShadowLooper.idleMainLooper();
		server().answers.put("/tbkProxy/TbkItemInfoGet.ashx", refusal()); // the orders' items
		pullRefused(orders);
		server().answers.put("/sp2/OrdeList_duoduo.ashx", refusal()); // the orders
		pullRefused(orders);
	}

	/** The order list of the pager's page whose adapter is of the given type. */
	static ListView list(Activity screen, Class<?> adapter) {
		ViewGroup pager = screen.findViewById(R.id.vPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView lv = pager.getChildAt(i).findViewById(android.R.id.list);
			// isInstance is false for a null adapter, so a page that has not loaded yet is
			// skipped; null is returned when no page matches, which the callers' waits allow for.
			if (adapter.isInstance(lv.getAdapter())) {
				return lv;
			}
		}
		return null;
	}
}
