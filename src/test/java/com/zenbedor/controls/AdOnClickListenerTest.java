package com.zenbedor.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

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

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.List;

/** Home's banners and tools: each entry of the server's focus list does what its action type says. */
public class AdOnClickListenerTest extends ServerTest {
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
		waitFor(() -> home.pager != null);
		ListView grid = (ListView) ((FragmentPagerAdapter) home.pager.getAdapter()).getItem(0).getView().findViewById(R.id.recommendListView)
				.findViewById(android.R.id.list);
		waitFor(() -> grid.getAdapter() != null);
		AdSwatcher header = (AdSwatcher) grid.getChildAt(0);
		GridView tools = (GridView) header.findViewById(R.id.tools_gridview);
		waitFor(() -> tools.getAdapter() != null);
		Field f = AdSwatcher.class.getDeclaredField("pageViews");
		f.setAccessible(true);
		List<View> banners = (List<View>) f.get(header);

		// logged out, an entry that needs the login signs in first and opens nothing
		banners.get(2).performClick();
		TaobaoAccount account = new TaobaoAccount(home);
		waitFor(() -> account.isBind());
		assertNull(shadowOf(home).getNextStartedActivity());

		int banner = 0, tool = 0;
		for (JsonElement e : server().data.getAsJsonArray("Focus")) {
			JsonObject focus = e.getAsJsonObject();
			int type = focus.get("ActionType").getAsInt();
			if (focus.get("Pid").getAsInt() == 0) {
				banners.get(banner++).performClick();
			} else {
				tools.performItemClick(tools.getChildAt(tool), tool, tool++);
			}
			Intent started = shadowOf(home).getNextStartedActivity();
			String name = focus.get("Name").getAsString();
			if (type == 3) {
				assertNull(name, started);
				assertEquals(focus.get("ChannelHotIndex").getAsInt(), home.pager.getCurrentItem());
				continue;
			}
			assertEquals(name, SCREENS[type].getName(), started.getComponent().getClassName());
			String url = started.getStringExtra("url");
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
		assertEquals(4, banner);
		assertEquals(tools.getAdapter().getCount(), tool);
	}
}
