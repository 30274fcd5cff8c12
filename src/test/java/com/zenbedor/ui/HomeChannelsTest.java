package com.zenbedor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.api.home.pojo.ChnnelHot;
import com.zenbedor.apiold.model.Goods;
import com.zenbedor.controls.GPullToRefreshListView;
import com.zenbedor.controls.LoadingDialog;
import com.zenbedor.utils.UIUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class HomeChannelsTest extends ServerTest {

	@Test
	public void channelsListTheirGoodsLoadMoreAndRefresh() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
		// The pager is null until the screen has built it, and list() dereferences it, so nothing
		// below may run before this wait.
		waitFor(() -> home.pager != null);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(0);
		// Six tabs; index 1 is the channel checked further down and must match the "女装" label.
		assertEquals(6, tabs.getChildCount());
		assertEquals("女装", ((TextView) tabs.getChildAt(1)).getText().toString());

		// first tab: banner and tools header, then the first 20 of all goods two a row
		GPullToRefreshListView first = list(home, 0);
		ListView grid = first.getRefreshableView();
		// 1 + 10 is the header row plus the first 20 goods at two a row.
		waitFor(() -> grid.getAdapter() != null && grid.getCount() == 1 + 10);
		GridView tools = (GridView) grid.findViewById(R.id.tools_gridview);
		waitFor(() -> tools.getAdapter() != null);
		assertEquals(8, tools.getAdapter().getCount());

		// scrolling to the end loads the next page until all are shown
		int all = server().data.getAsJsonArray("Items").size();
		// Each pass must add rows. If a page added none, the wait below would never succeed.
		while (!first.isEnd()) {
			int shown = grid.getCount();
			// Runs a second of queued main-looper work first, so the scroll lands after the last
			// page's rows are in place.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			grid.setSelection(shown - 1);
			waitFor(() -> grid.getCount() > shown);
		}
		// The header plus goods in pairs, rounding up. For example, 41 items give 1 + 21 = 22
		// rows.
		assertEquals(1 + (all + 1) / 2, grid.getCount());

		// back at the top, a pull reloads the first page
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		grid.setSelection(0);
		ShadowLooper.idleMainLooper();
		// The pull only refreshes from the top of the list, hence the scroll to row 0 and the idle
		// before it.
		pull(first);
		waitFor(() -> grid.getCount() == 1 + 10);

		// the second tab lists its own channel
		tabs.getChildAt(1).performClick();
		ListView women = list(home, 1).getRefreshableView();
		waitFor(() -> women.getAdapter() != null);
		// There is no header row on this tab, unlike the first: exactly 10 rows.
		assertEquals(10, women.getCount());
		// Each row holds an array of goods, two to a row; [0] is the row's first item.
		ChnnelHot goods = ((ChnnelHot[]) women.getAdapter().getItem(0))[0];
		assertEquals(1, goods.getChannelId());

		women.performItemClick(women.getChildAt(0), 0, 0);
		Intent item = shadowOf(home).getNextStartedActivity();
		assertEquals(FloorJumpActivity.class.getName(), item.getComponent().getClassName());
		assertEquals(201, item.getIntExtra("viewtype", 0));
		// Goods carries the item id as a string and ChnnelHot as a number, hence String.valueOf.
		assertEquals(String.valueOf(goods.getItemId()), ((Goods) item.getSerializableExtra("goods")).getItemId());
	}

	@Test
	public void aPullTheServerRefusesShowsWhyAndEnds() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
		// Waits for the first page so that the refusal set next affects only the pull, not the
		// initial load.
		waitFor(() -> home.pager != null && list(home, 0).getRefreshableView().getAdapter() != null);
		server().answers.put("/sp2/ChnnelHotList.ashx", refusal());
		pullRefused(list(home, 0));
	}

	/** The server's answer to a request it refuses, as when it is busy. */
	public static JsonObject refusal() {
		return JsonParser.parseString("{\"code\":500,\"message\":\"服务器繁忙\"}").getAsJsonObject();
	}

	/** An OK answer with no items, as the real server may give. */
	public static JsonObject noItems() {
		return JsonParser.parseString("{\"code\":200,\"message\":\"ok\",\"body\":{\"items\":[],\"total\":0}}").getAsJsonObject();
	}

	/** A pull the server answers with refusal(): its message shows and the list is ready for the next pull. */
	public static void pullRefused(GPullToRefreshListView list) throws Exception {
		// Cleared so that a toast from an earlier step cannot satisfy the wait.
		ShadowToast.reset();
		pull(list);
		waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
		// Gives queued main-looper work a second, so the list can leave the refreshing state
		// before it is checked.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(list.isRefreshing());
	}

	private static GPullToRefreshListView list(HomeActivity home, int page) {
		View v = ((FragmentPagerAdapter) home.pager.getAdapter()).getItem(page).getView();
		return (GPullToRefreshListView) v.findViewById(R.id.recommendListView);
	}

	/** A finger pulls the list down from its top and lets go. */
	public static void pull(View v) {
		// All events share one down time, making them one gesture: a down, 40 moves from y=10 to
		// y=400 in steps of 10, then an up.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 10; y <= 400; y += 10) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	@Test
	public void noChannelsLeaveNoLoadingOverTheScreen() throws Exception {
		UIUtils.dismissLoading(); // one an earlier test's screen left up
		// Replaces the server's category list with an empty one, so the screen has no channels to
		// show.
		server().data.add("Cates", new JsonArray());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
		waitFor(() -> home.pager != null);
		assertNoLoading();
	}

	static void assertNoLoading() {
		// Only a LoadingDialog still showing fails the check; dismissed dialogs stay in the shown
		// list.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof LoadingDialog && d.isShowing());
		}
	}
}
