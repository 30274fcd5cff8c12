/*
 * Drives the order lookup through four screens under Robolectric, against the test server that
 * ServerTest provides. The first test goes from the order list to the query screen, then the
 * tracker form, then the result. Each next activity is built from the Intent the previous one
 * started. The results are then handed back up the chain by hand so the order list reloads. The
 * other tests check that an empty order number is refused without leaving the form, and that an
 * unknown number shows the not-found layout, also after an empty query answer.
 */
package com.zenbedor.ui.mine;

import static com.zenbedor.ui.HomeChannelsTest.noItems;
import static com.zenbedor.ui.mine.Accounts.text;
import static com.zenbedor.ui.mine.MyOrderActivityTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.db.SpHelper;
import com.zenbedor.service.MyApplication;
import com.zenbedor.ui.adapter.TaobaoOrderAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OrderQueryActivityTest extends ServerTest {

	@Test
	public void tracksAnOrderByItsIdAndTheOrderListShowsIt() throws Exception {
		// The outer code is kept to compare later with the OuterCode the server stored on the
		// tracked order, which ties that order to this user.
		String outerCode = login().getOuter_code();
		// Both values are set before MyOrderActivity is built, because the tip text is asserted
		// right after setup and must equal the string stored here.
		SpHelper sp = new SpHelper(MyApplication.getInstance()); // as MainTabActivity stores the config
		sp.setValue("IsSupportQueryOrder", true);
		sp.setValue("QueryOrderTip", "下单后订单没有出现？输入订单号试试");
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		// list() from MyOrderActivityTest is polled until the Taobao order adapter exists. The
		// starting count of zero is what the final reload is compared against.
		waitFor(() -> list(orders, TaobaoOrderAdapter.class) != null);
		assertEquals(0, list(orders, TaobaoOrderAdapter.class).getCount());
		assertEquals("下单后订单没有出现？输入订单号试试", text(orders, R.id.query_order_tip_text));

		orders.findViewById(R.id.order_tracker_layout).performClick();
		// Robolectric does not launch started activities; getNextStartedActivity hands back the
		// Intent, which is used to build the next screen and later to route its result back.
		Intent toQuery = shadowOf(orders).getNextStartedActivity();
		OrderQueryActivity query = Robolectric.buildActivity(OrderQueryActivity.class, toQuery).setup().get();
		// Waiting for content_layout to become visible means the query answer has been applied.
		waitFor(() -> query.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
		assertEquals("2024-06-01 08:00:00", text(query, R.id.tracker_update_time_text));
		query.findViewById(R.id.btn_order_racker).performClick();
		Intent toTracker = shadowOf(query).getNextStartedActivity();
		OrderTrackerActivity tracker = Robolectric.buildActivity(OrderTrackerActivity.class, toTracker).setup().get();
		((EditText) tracker.findViewById(R.id.orderid_text)).setText("1000000000001");
		tracker.findViewById(R.id.btnSubmit).performClick();
		Intent toResult = shadowOf(tracker).getNextStartedActivity();
		OrderTrackerResultActivity result = Robolectric.buildActivity(OrderTrackerResultActivity.class, toResult).setup().get();
		waitFor(() -> result.findViewById(R.id.order_layout).getVisibility() == View.VISIBLE);
		assertEquals("1000000000001", text(result, R.id.order_id_text));
		assertEquals("三只松鼠坚果大礼包每日坚果", text(result, R.id.item_title_text));
		assertEquals("订单付款", text(result, R.id.order_status_text));
		// The server's first stored order carries the signed-in user's outer code.
		assertEquals(outerCode, server().orders.get(0).get("OuterCode").getAsString());

		// back: each screen passes query_success up and the Taobao orders reload
		result.findViewById(R.id.btnBack).performClick();
		// Results are fed innermost first, because each screen passes query_success on only after
		// it has received the one from the screen below. Each receiveResult gets the Intent that
		// started that screen.
		shadowOf(tracker).receiveResult(toResult, Activity.RESULT_OK, shadowOf(result).getResultIntent());
		shadowOf(query).receiveResult(toTracker, Activity.RESULT_OK, shadowOf(tracker).getResultIntent());
		shadowOf(orders).receiveResult(toQuery, Activity.RESULT_OK, shadowOf(query).getResultIntent());
		// After the results come back, the order list holds the one tracked order.
		waitFor(() -> list(orders, TaobaoOrderAdapter.class).getCount() == 1);
	}

	@Test
	public void refusesAnEmptyIdAndSaysWhenTheOrderIsNotFound() throws Exception {
		login();
		OrderTrackerActivity tracker = Robolectric.buildActivity(OrderTrackerActivity.class).setup().get();
		tracker.findViewById(R.id.btnSubmit).performClick();
		// Submitting an empty field sets an error on the EditText and starts no activity.
		assertEquals("请填写订单号", ((EditText) tracker.findViewById(R.id.orderid_text)).getError().toString());
		assertNull(shadowOf(tracker).getNextStartedActivity());

		OrderTrackerResultActivity result = notFound(tracker);
		assertEquals("2024-06-01 08:00:00", text(result, R.id.order_update_time_text));
		result.finish();
		// getBooleanExtra defaults to true here, so the check fails unless the result explicitly
		// carries query_success false.
		assertEquals(false, shadowOf(result).getResultIntent().getBooleanExtra("query_success", true));
	}

	@Test
	public void anEmptyAnswerStillOffersTrackingAndSaysNotFoundAndBackCloses() throws Exception {
		login();
		// Replacing the answer for this path makes the query screen get no items, yet it still
		// shows its content and the tracker still works.
		server().answers.put("/sp2/OrderQuery.ashx", noItems());
		OrderQueryActivity query = Robolectric.buildActivity(OrderQueryActivity.class).setup().get();
		waitFor(() -> query.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);

		OrderTrackerActivity tracker = Robolectric.buildActivity(OrderTrackerActivity.class).setup().get();
		notFound(tracker);
		tracker.findViewById(R.id.btnBack).performClick();
		// The back button finishes the tracker.
		assertTrue(tracker.isFinishing());
	}

	/** Tracks an order number the server doesn't know: the result says it is not found. */
	private static OrderTrackerResultActivity notFound(OrderTrackerActivity tracker) throws Exception {
		((EditText) tracker.findViewById(R.id.orderid_text)).setText("2000000000009");
		tracker.findViewById(R.id.btnSubmit).performClick();
		OrderTrackerResultActivity result = Robolectric.buildActivity(OrderTrackerResultActivity.class,
				shadowOf(tracker).getNextStartedActivity()).setup().get();
		// The result screen shows the not-found layout once the server has replied.
		waitFor(() -> result.findViewById(R.id.order_query_not_find_layout).getVisibility() == View.VISIBLE);
		// The order layout must be GONE, not just hidden, when nothing is found.
		assertEquals(View.GONE, result.findViewById(R.id.order_layout).getVisibility());
		return result;
	}
}
