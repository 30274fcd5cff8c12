/*
 * Drives the search flow under Robolectric against the server that ServerTest sets up. An empty
 * query closes the search screen. A keyword starts SearchListActivity, whose pull-to-refresh list
 * loads a second page, re-sorts by volume, searches again in place and opens an item. Its clear
 * button then hands result code 1243 back to the search screen. The second test opens the result
 * list directly and narrows it with the price popup and the filter popup. The helper price fills
 * and confirms the price popup, and the helper item casts an adapter row to TbkItem.
 */
package com.zenbedor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.api.tbk.pojo.TbkItem;
import com.zenbedor.apiold.model.Goods;
import com.zenbedor.controls.GPullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class SearchActivityTest extends ServerTest {

	@Test
	public void aKeywordListsMatchingGoodsSortedAndPaged() throws Exception {
		// With nothing typed, a click on the search button finishes the activity and starts no
		// result screen.
		SearchActivity empty = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
		empty.findViewById(R.id.searchbtn).performClick();
		assertTrue(empty.isFinishing());

		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
		((EditText) search.findViewById(R.id.searchedit)).setText("连衣裙");
		search.findViewById(R.id.searchbtn).performClick();
		// getNextStartedActivity removes the recorded intent from the queue. The same intent
		// builds the result screen below and is later passed to receiveResult as the request.
		Intent started = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchListActivity.class.getName(), started.getComponent().getClassName());

		SearchListActivity results = Robolectric.buildActivity(SearchListActivity.class, started).setup().get();
		GPullToRefreshListView ptr = (GPullToRefreshListView) results.findViewById(R.id.searchgoodsList);
		ListView list = ptr.getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
		assertEquals(20, list.getCount());
		// Advancing the main looper by one second lets delayed main-thread work run before the
		// list is scrolled.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Selecting the last row of the first page, position 19, makes the list fetch more: 20 + 2
		// = 22 rows, after which isEnd reports no further page.
		list.setSelection(19);
		waitFor(() -> list.getCount() == 22);
		assertTrue(ptr.isEnd());
		for (int i = 0; i < 22; i++) assertTrue(item(list, i).getTitle().contains("连衣裙"));

		results.findViewById(R.id.seller).performClick();
		// The wait needs three things together: a fresh adapter, a full first page and 9630 at the
		// top. This keeps the order check from running on the old, unsorted list.
		waitFor(() -> list.getAdapter() != null && list.getCount() == 20 && item(list, 0).getVolume() == 9630);
		// Each adjacent pair must be non-increasing in volume, so ties are allowed.
		for (int i = 1; i < 20; i++) assertTrue(item(list, i - 1).getVolume() >= item(list, i).getVolume());

		((EditText) results.findViewById(R.id.searchedit)).setText("面膜");
		// The search box on the result screen reloads the same ListView, so the list reference
		// taken earlier stays valid.
		results.findViewById(R.id.searchbtn).performClick();
		waitFor(() -> list.getCount() == 1);
		TbkItem mask = item(list, 0);
		assertEquals("补水保湿面膜20片装", mask.getTitle());

		// A tap opens FloorJumpActivity with viewtype 2 and a Goods whose item id equals the row's
		// getItemIdSafe.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent page = shadowOf(results).getNextStartedActivity();
		assertEquals(FloorJumpActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(2, page.getIntExtra("viewtype", 0));
		assertEquals(mask.getItemIdSafe(), ((Goods) page.getSerializableExtra("goods")).getItemId());

		// the clear button goes back to an empty search box
		results.findViewById(R.id.search_clear_button).performClick();
		// Feeding result code 1243 back to the search screen with its original request intent is
		// what empties the search box there.
		assertEquals(1243, shadowOf(results).getResultCode());
		shadowOf(search).receiveResult(started, 1243, null);
		assertEquals("", ((EditText) search.findViewById(R.id.searchedit)).getText().toString());
	}

	@Test
	public void priceTmallAndAreaFiltersNarrowTheResults() throws Exception {
		// The keyword and sort go straight into the intent, so this test does not pass through
		// SearchActivity.
		Intent intent = new Intent().putExtra("searchkey", "连衣裙").putExtra("sort", "defaultSort");
		SearchListActivity results = Robolectric.buildActivity(SearchListActivity.class, intent).setup().get();
		ListView list = ((GPullToRefreshListView) results.findViewById(R.id.searchgoodsList)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null && list.getCount() == 20);

		price(results, "100", "150");
		waitFor(() -> list.getCount() > 0 && list.getCount() < 20);
		for (int i = 0; i < list.getCount(); i++) {
			// Both ends of the range are inclusive: a price of exactly 100 or 150 passes.
			assertTrue(item(list, i).getGetPrice() >= 100 && item(list, i).getGetPrice() <= 150);
		}
		// a range whose low end is above its high end is not sent: all match again
		price(results, "150", "100");
		waitFor(() -> list.getCount() == 20);
		// so is a range whose high end is past what a price can be
		price(results, "100", "99999999999");
		waitFor(() -> list.getCount() == 20);

		results.findViewById(R.id.btn_filter).performClick();
		ShadowLooper.idleMainLooper();
		// The filter popup is read as the latest popup window after the looper has run the click.
		View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		filter.findViewById(R.id.rb_shop_tianmao).performClick();
		ListView areas = (ListView) filter.findViewById(R.id.area_Listview);
		((CheckBox) areas.getChildAt(1).findViewById(R.id.area2)).performClick(); // 江浙沪
		filter.findViewById(R.id.btn_price_confirm).performClick();
		waitFor(() -> list.getCount() > 0 && list.getCount() < 20);
		for (int i = 0; i < list.getCount(); i++) {
			TbkItem item = item(list, i);
			assertEquals(1, item.getUser_type());
			// The city is used as the assertion message, so a failure shows which city broke the
			// pattern.
			assertTrue(item.getCity(), item.getCity().matches("(江苏|浙江|上海).*"));
		}
	}

	/**
	 * Opens the price popup, types both bounds as raw strings and confirms. It does not wait; each
	 * caller waits for the list itself.
	 */
	private static void price(SearchListActivity results, String min, String max) {
		results.findViewById(R.id.btn_price).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.priceminEditText)).setText(min);
		((EditText) popup.getContentView().findViewById(R.id.pricemaxEditText)).setText(max);
		popup.getContentView().findViewById(R.id.btn_price_confirm).performClick();
	}

	/**
	 * The cast holds only while this list's adapter returns TbkItem rows; any other row type
	 * throws ClassCastException.
	 */
	private static TbkItem item(ListView list, int position) {
		return (TbkItem) list.getAdapter().getItem(position);
	}
}
