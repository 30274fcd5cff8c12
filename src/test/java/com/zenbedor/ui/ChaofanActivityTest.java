/*
 * Robolectric tests of the high-rebate categories screen against RebateServer. They check that it
 * has six category pages and that the third page lists the server's channel 2 items with a
 * commission rate of at least 20, two per row. A tap must open FloorJumpActivity with matching
 * Goods. A pull the server refuses is checked with HomeChannelsTest's helpers.
 */
package com.zenbedor.ui;

import static com.zenbedor.ui.HomeChannelsTest.pullRefused;
import static com.zenbedor.ui.HomeChannelsTest.refusal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.zenbedor.ServerTest;
import com.zenbedor.api.home.pojo.Chaofan;
import com.zenbedor.api.home.pojo.ItemCache;
import com.zenbedor.apiold.model.Goods;
import com.zenbedor.controls.GPullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChaofanActivityTest extends ServerTest {

	@Test
	public void categoriesListTheirHighRebateGoodsAndATapOpensTheItem() throws Exception {
		ChaofanActivity chaofan = Robolectric.buildActivity(ChaofanActivity.class, new Intent()).setup().get();
		waitFor(() -> chaofan.pager != null);
		assertEquals(6, chaofan.pager.getAdapter().getCount());

		int food = 0;
		// Counts the items the category page is expected to show: channel 2 with CommissionRate ≥
		// 20.
		for (JsonElement e : server().data.getAsJsonArray("Items")) {
			if (e.getAsJsonObject().get("CommissionRate").getAsDouble() >= 20 && e.getAsJsonObject().get("ChannelId").getAsInt() == 2) food++;
		}
		ListView all = list(chaofan, 0);
		waitFor(() -> all.getAdapter() != null);
		assertTrue(all.getCount() > 0);

		((ViewGroup) ((ViewGroup) chaofan.indicator).getChildAt(0)).getChildAt(2).performClick();
		ListView foods = list(chaofan, 2);
		waitFor(() -> foods.getAdapter() != null);
		// Each row holds a pair of Chaofan items, so the row count rounds up: 5 items give (5 + 1)
		// / 2 = 3 rows.
		assertEquals((food + 1) / 2, foods.getCount());
		Chaofan first = ((Chaofan[]) foods.getAdapter().getItem(0))[0];
		assertEquals(2, first.getCid());
		// The rate text carries a "%" suffix, which is removed before parsing.
		assertTrue(Double.parseDouble(first.getCommissionRate().replace("%", "")) >= 20);

		foods.performItemClick(foods.getChildAt(0), 0, 0);
		Intent item = shadowOf(chaofan).getNextStartedActivity();
		assertEquals(FloorJumpActivity.class.getName(), item.getComponent().getClassName());
		assertEquals(ItemCache.VIEW_TYPE_CHAOFAN, item.getIntExtra("viewtype", 0));
		Goods goods = (Goods) item.getSerializableExtra("goods");
		// The numeric item id becomes the Goods' string id.
		assertEquals(String.valueOf(first.getItemId()), goods.getItemId());
		assertEquals(first.getCommissionRate(), goods.getCommissionRate());
	}

	@Test
	public void aPullTheServerRefusesShowsWhyAndEnds() throws Exception {
		ChaofanActivity chaofan = Robolectric.buildActivity(ChaofanActivity.class, new Intent()).setup().get();
		waitFor(() -> chaofan.pager != null && list(chaofan, 0).getAdapter() != null);
		// Replaces the next ChaofanList.ashx answer, so only the pull that follows is refused.
		server().answers.put("/sp2/ChaofanList.ashx", refusal());
		// The list's parent is its pull-to-refresh wrapper, which pullRefused drives.
		pullRefused((GPullToRefreshListView) list(chaofan, 0).getParent());
	}

	private static ListView list(ChaofanActivity chaofan, int page) {
		// Reads the page's fragment through the adapter; its view must already be created.
		return (ListView) ((FragmentPagerAdapter) chaofan.pager.getAdapter()).getItem(page).getView().findViewById(android.R.id.list);
	}
}
