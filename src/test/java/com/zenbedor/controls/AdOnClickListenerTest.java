/*
 * Robolectric tests of the home screen's header, an AdSwatcher with a banner pager and a tool
 * grid, filled from RebateServer's "Focus" list. The first test clicks every entry in data order:
 * banners when Pid is 0, tools otherwise. It checks each result against SCREENS, indexed by
 * ActionType, and checks the url and viewtype extras. Other tests edit the server data before the
 * screen loads, or drive the banner's auto-scroll with main-looper time. All tests find the header
 * through the header helper.
 */
package com.zenbedor.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.ui.ChaofanActivity;
import com.zenbedor.ui.FloorActivity;
import com.zenbedor.ui.FloorJumpActivity;
import com.zenbedor.ui.HomeActivity;
import com.zenbedor.ui.MallActivity;
import com.zenbedor.ui.NineActivity;
import com.zenbedor.ui.QuickRedPacketActivity;
import com.zenbedor.ui.SignActivity;
import com.zenbedor.ui.TaskListActivity;
import com.zenbedor.ui.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Home's banners and tools: each entry of the server's focus list does what its action type says. */
public class AdOnClickListenerTest extends ServerTest {
	/**
	 * Indexed by ActionType; slots 2, 3 and 11 stay null. Type 3 is checked without this table, so
	 * the data must not use 2 or 11.
	 */
	private static final Class<?>[] SCREENS = new Class<?>[15];

	static {
		SCREENS[0] = SCREENS[1] = SCREENS[6] = FloorActivity.class;
		SCREENS[4] = TaskListActivity.class;
		SCREENS[5] = NineActivity.class;
		SCREENS[7] = MallActivity.class;
		SCREENS[8] = QuickRedPacketActivity.class;
		SCREENS[9] = ChaofanActivity.class;
		SCREENS[10] = SignActivity.class;
		SCREENS[12] = SCREENS[13] = WebViewActivity.class;
		SCREENS[14] = FloorJumpActivity.class;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void eachBannerAndToolOpensWhatItsActionTypeSays() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
		AdSwatcher header = header(home);
		GridView tools = (GridView) header.findViewById(R.id.tools_gridview);
		waitFor(() -> tools.getAdapter() != null);
		// The banner views are a private field, so they are read by reflection.
		Field f = AdSwatcher.class.getDeclaredField("pageViews");
		f.setAccessible(true);
		List<View> banners = (List<View>) f.get(header);

		// logged out, an entry that needs the login signs in first and opens nothing
		banners.get(2).performClick();
		TaobaoAccount account = new TaobaoAccount(home);
		// Waiting for the bound account means the remaining clicks run signed in and getOuter_code
		// has a value.
		waitFor(() -> account.isBind());
		assertNull(shadowOf(home).getNextStartedActivity());

		// Banner and tool indexes advance separately, following each entry's Pid in data order.
		int banner = 0, tool = 0;
		for (JsonElement e : server().data.getAsJsonArray("Focus")) {
			JsonObject focus = e.getAsJsonObject();
			int type = focus.get("ActionType").getAsInt();
			if (focus.get("Pid").getAsInt() == 0) {
				banners.get(banner++).performClick();
			} else {
				// The same index is passed as view, position and id. The child index equals the
				// position only while the grid shows all tools from the top.
				tools.performItemClick(tools.getChildAt(tool), tool, tool++);
			}
			// getNextStartedActivity removes the Intent, so each iteration sees only its own
			// click's result.
			Intent started = shadowOf(home).getNextStartedActivity();
			String name = focus.get("Name").getAsString();
			// Type 3 starts nothing and switches the home pager to the entry's ChannelHotIndex.
			if (type == 3) {
				assertNull(name, started);
				assertEquals(focus.get("ChannelHotIndex").getAsInt(), home.pager.getCurrentItem());
				continue;
			}
			assertEquals(name, SCREENS[type].getName(), started.getComponent().getClassName());
			String url = started.getStringExtra("url");
			// Type 6 opens FloorActivity with viewtype 900 and a url that embeds the outer code in
			// URL-encoded form, "&e=<code>&t".
			if (type == 6) {
				assertEquals(900, started.getIntExtra("viewtype", 0));
				assertTrue(url, url.contains(URLEncoder.encode("&e=" + account.getOuter_code() + "&t", "utf-8")));
			} else if (type == 13) {
				assertTrue(url, url.contains("/sp/DuibaLogin.ashx?") && url.contains("taobao_outer_code=" + account.getOuter_code()));
			} else if (url != null) {
				assertEquals(name, focus.get("WebUrl").getAsString(), url);
				assertEquals(name, focus.get("ViewType").getAsInt(), started.getIntExtra("viewtype", -1));
			}
		}
		// The default data holds 4 banners, and every tool in the adapter was clicked once.
		assertEquals(4, banner);
		assertEquals(tools.getAdapter().getCount(), tool);
	}

	@Test
	public void fewerBannersAndABadMallEntryStillFillTheToolsAndOpenNothing() throws Exception {
		// three banners, and the mall tool's entry is not the mall's JSON
		JsonArray focuses = server().data.getAsJsonArray("Focus");
		// Removing the fourth entry leaves three banners, which assumes that entry is a banner.
		focuses.remove(3);
		for (JsonElement e : focuses) {
			// Every ActionType 6 entry gets a WebUrl that is not the mall's JSON.
			if (e.getAsJsonObject().get("ActionType").getAsInt() == 6) e.getAsJsonObject().addProperty("WebUrl", "jd");
		}
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
		AdSwatcher header = header(home);
		GridView tools = (GridView) header.findViewById(R.id.tools_gridview);
		waitFor(() -> tools.getAdapter() != null);
		login();
		// The mall tool is second to last in the grid.
		int mall = tools.getAdapter().getCount() - 2; // 京东返利
		tools.performItemClick(tools.getChildAt(mall), mall, mall);
		// With the bad entry, the tap opens nothing instead of failing.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void bannerAutoScrollsThroughEveryPageAfterATouchAndStopsWithTheScreen() throws Exception {
		ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
		AdSwatcher header = header(screen.get());
		ViewPager pager = (ViewPager) header.findViewById(R.id.banner_pager);
		View frame = header.findViewById(R.id.framelayout);
		// a touch that the list takes over for a vertical scroll ends in a cancel
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 200, 0));
		Set<Integer> shown = new HashSet<>();
		// Five samples six seconds apart must cover all 4 pages, so scrolling resumed after the
		// cancelled touch.
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
			shown.add(pager.getCurrentItem());
		}
		assertEquals(4, shown.size());
		// After destroy, 12 more seconds must leave the page unchanged, showing that the timer
		// stopped with the screen.
		screen.pause().stop().destroy();
		int page = pager.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertEquals(page, pager.getCurrentItem());
	}

	private static AdSwatcher header(HomeActivity home) throws Exception {
		waitFor(() -> home.pager != null);
		// The header is child 0 of the first fragment's recommend list, so the fragment's view
		// must exist first.
		ListView grid = (ListView) ((FragmentPagerAdapter) home.pager.getAdapter()).getItem(0).getView().findViewById(R.id.recommendListView)
				.findViewById(android.R.id.list);
		waitFor(() -> grid.getAdapter() != null);
		return (AdSwatcher) grid.getChildAt(0);
	}
}
