/*
 * Checks the screen of cheap goods. Its pager has six category pages: the first lists every item
 * priced at most 9.9, the second only those of channel 1, two items to a row. A tap opens the item
 * in the floor jump screen with view type 101. The home channel helpers are reused to check that a
 * refused pull shows the server's message, and that an empty category list leaves no loading
 * dialog up.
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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zenbedor.ServerTest;
import com.zenbedor.api.home.pojo.NineHot;
import com.zenbedor.apiold.model.Goods;
import com.zenbedor.controls.GPullToRefreshListView;
import com.zenbedor.utils.UIUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NineActivityTest extends ServerTest {

	@Test
	public void categoriesListTheirGoodsUpTo9_9AndATapOpensTheItem() throws Exception {
		NineActivity nine = Robolectric.buildActivity(NineActivity.class, new Intent()).setup().get();
		waitFor(() -> nine.pager != null);
		assertEquals(6, nine.pager.getAdapter().getCount());

		// The expected counts are computed from the same server data the screen loads, filtered by
		// NewPrice and ChannelId.
		int cheap = 0, cheapWomen = 0;
		for (JsonElement e : server().data.getAsJsonArray("Items")) {
			if (e.getAsJsonObject().get("NewPrice").getAsDouble() <= 9.9) {
				cheap++;
				if (e.getAsJsonObject().get("ChannelId").getAsInt() == 1) cheapWomen++;
			}
		}
		ListView all = list(nine, 0);
		waitFor(() -> all.getAdapter() != null);
		// Rows hold two goods, so the row count rounds up: 7 cheap items give (7 + 1) / 2 = 4
		// rows, the last with one empty slot.
		assertEquals((cheap + 1) / 2, all.getCount());
		for (int i = 0; i < all.getCount(); i++) {
			for (NineHot goods : (NineHot[]) all.getAdapter().getItem(i)) {
				// An odd count leaves a null in the last row's second slot, which this check
				// allows.
				assertTrue(goods == null || Double.parseDouble(goods.getNewPrice()) <= 9.9);
			}
		}

		((ViewGroup) ((ViewGroup) nine.indicator).getChildAt(0)).getChildAt(1).performClick();
		ListView women = list(nine, 1);
		waitFor(() -> women.getAdapter() != null);
		assertEquals((cheapWomen + 1) / 2, women.getCount());
		NineHot first = ((NineHot[]) women.getAdapter().getItem(0))[0];
		assertEquals(1, first.getChannelId());

		women.performItemClick(women.getChildAt(0), 0, 0);
		Intent item = shadowOf(nine).getNextStartedActivity();
		assertEquals(FloorJumpActivity.class.getName(), item.getComponent().getClassName());
		assertEquals(101, item.getIntExtra("viewtype", 0));
		assertEquals(String.valueOf(first.getItemId()), ((Goods) item.getSerializableExtra("goods")).getItemId());
	}

	@Test
	public void aPullTheServerRefusesShowsWhyAndEnds() throws Exception {
		NineActivity nine = Robolectric.buildActivity(NineActivity.class, new Intent()).setup().get();
		waitFor(() -> nine.pager != null && list(nine, 0).getAdapter() != null);
		server().answers.put("/sp2/NineList.ashx", refusal());
		// Here the id found is the inner ListView, so its parent is the pull-to-refresh view that
		// pullRefused expects.
		pullRefused((GPullToRefreshListView) list(nine, 0).getParent());
	}

	private static ListView list(NineActivity nine, int page) {
		return (ListView) ((FragmentPagerAdapter) nine.pager.getAdapter()).getItem(page).getView().findViewById(android.R.id.list);
	}

	@Test
	public void noCategoriesLeaveNoLoadingOverTheScreen() throws Exception {
		UIUtils.dismissLoading(); // one an earlier test's screen left up
		server().data.add("Cates", new JsonArray());
		NineActivity nine = Robolectric.buildActivity(NineActivity.class, new Intent()).setup().get();
		waitFor(() -> nine.pager != null);
		HomeChannelsTest.assertNoLoading();
	}
}
