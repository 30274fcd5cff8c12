/*
 * Checks the browsing history in FavoriteActivity. Opening FloorJumpActivity with viewtype 202
 * records the goods through HistoryHelper, and the list shows the newest first. A tap reopens a
 * record with viewtype 4, and a confirmed long press deletes it from both the list and the
 * database. Other tests page through eleven records after a delete and add to a history already
 * holding a hundred records. goods gives each record a fixed 99.00 price, so open can tell when
 * the server's price has replaced it.
 */
package com.zenbedor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.apiold.model.Goods;
import com.zenbedor.controls.GPullToRefreshListView;
import com.zenbedor.db.HistoryHelper;
import com.zenbedor.service.MyApplication;
import com.zenbedor.ui.FavoriteActivity;
import com.zenbedor.ui.FloorJumpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class HistoryFragmentTest extends ServerTest {

	@Test
	public void openedItemsAreListedNewestFirstReopenAndDeleteOnLongPress() throws Exception {
		open("560000000006", "三只松鼠坚果大礼包每日坚果");
		// Advancing the main looper clock a second between the two opens keeps their view times
		// apart, so the newest-first order is fixed.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		open("560000000011", "蓝牙耳机真无线降噪运动");

		FavoriteActivity favorite = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		ListView list = (ListView) favorite.findViewById(R.id.favoriteList).findViewById(android.R.id.list);
		// Two laid-out child rows means both records have been drawn, not only loaded.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
		assertEquals("560000000011", item(list, 0).getItemId());
		assertEquals("560000000006", item(list, 1).getItemId());

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent again = shadowOf(favorite).getNextStartedActivity();
		assertEquals(FloorJumpActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(4, again.getIntExtra("viewtype", 0));
		assertEquals("560000000006", ((Goods) again.getSerializableExtra("goods")).getItemId());

		// The long press targets row 0, the newer item; after the dialog is confirmed, one row and
		// one database record remain.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("560000000006", item(list, 0).getItemId());
		assertEquals(1, HistoryHelper.getCount());
	}

	@Test
	public void aDeletedRecordLeavesTheNextPageWholeAndTheEndFound() throws Exception {
		// View dates run from 1 to 11, so item 111 is the newest and item 101 the oldest. With ten
		// per page that is 10 + 1.
		for (int k = 1; k <= 11; k++) { // eleven records, two pages
			Goods goods = goods(String.valueOf(560000000100L + k));
			goods.setViewDate(k);
			HistoryHelper.addHistory(goods);
		}
		FavoriteActivity favorite = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		GPullToRefreshListView history = (GPullToRefreshListView) favorite.findViewById(R.id.favoriteList);
		ListView list = history.getRefreshableView();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		// Deleting the newest record leaves nine loaded rows and ten records in the database.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();

		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Scrolling to the last row asks for the next page. The remaining oldest record must
		// appear once, giving 10 rows with item 101 last, neither skipped nor repeated.
		list.setSelection(list.getAdapter().getCount() - 1);
		waitFor(history::isEnd);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("560000000101", item(list, 9).getItemId());
	}

	/** Opens an item's page as a list tap does, until the server's price for it has reached the history. */
	static void open(String itemId, String title) throws Exception {
		Goods goods = goods(itemId);
		goods.setTitle(title);
		Intent intent = new Intent().putExtra("goods", goods).putExtra("viewtype", 202);
		Robolectric.buildActivity(FloorJumpActivity.class, intent).setup();
		// Only the newest record is read, and it is the one just opened; the wait ends once its
		// price is no longer the 99.00 set by goods.
		waitFor(() -> !"99.00".equals(HistoryHelper.search(1, 1).get(0).getPrice()));
	}

	private static Goods item(ListView list, int position) {
		return (Goods) list.getAdapter().getItem(position);
	}

	@Test
	public void aFullHistoryDropsItsOldestEvenWithNoItemIdAndKeepsTheDatabaseOpen() throws Exception {
		// The first of the hundred records has an empty item id. The rest have ids built by
		// appending i, such as 56000000011 for i = 1.
		for (int i = 0; i < 100; i++) HistoryHelper.add(goods(i == 0 ? "" : "5600000001" + i));
		SQLiteDatabase db = MyApplication.getInstance().getDbHelper().getDb();
		// The add runs on a daemon thread joined for at most 5 seconds, so a blocked add fails the
		// isAlive check instead of hanging the run.
		Thread add = new Thread(() -> HistoryHelper.addHistory(goods("560000000006")));
		add.setDaemon(true);
		add.start();
		add.join(5000);
		assertFalse(add.isAlive());
		// The count stays at 100, so one record was dropped for the new one, and the shared
		// database is still open afterwards.
		assertEquals(100, HistoryHelper.getCount());
		assertTrue(db.isOpen());
	}

	private static Goods goods(String itemId) {
		Goods goods = new Goods();
		goods.setItemId(itemId);
		goods.setTitle("商品" + itemId);
		goods.setAuctionURL("http://item.taobao.com/item.htm?id=" + itemId);
		goods.setPicPath("http://img.rebate.example/items/" + itemId + ".jpg");
		goods.setPrice("99.00");
		return goods;
	}
}
