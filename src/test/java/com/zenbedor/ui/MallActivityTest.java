/*
 * Checks the mall screen's tabs. The first tab lists malls in rows of several items, and a tap
 * while signed out signs in first and opens nothing. After sign-in, a tap in another tab opens a
 * rebate page whose url carries the user's outer code. The help button opens a help page in the
 * same floor screen.
 */
package com.zenbedor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.api.mine.pojo.MallItem;
import com.zenbedor.controls.MallGridItem;
import com.zenbedor.apiold.model.TaobaoAccount;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLEncoder;

public class MallActivityTest extends ServerTest {

	@Test
	public void tabsListTheMallsAndATapOpensItsRebatePageAfterLogin() throws Exception {
		MallActivity mall = Robolectric.buildActivity(MallActivity.class, new Intent()).setup().get();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) mall.findViewById(R.id.indicator)).getChildAt(0);
		assertEquals(4, tabs.getChildCount());

		ListView hot = list(mall, 0);
		waitFor(() -> hot.getAdapter() != null);
		// The hot list fits in one row: each adapter item is an array of malls for one row, and
		// index 2 is its third mall.
		assertEquals(1, hot.getCount());
		assertEquals("京东商城", ((MallItem[]) hot.getAdapter().getItem(0))[2].getMall_name());

		// logged out, a tap signs in first and opens nothing
		hot.performItemClick(hot.getChildAt(0), 0, 0);
		TaobaoAccount account = new TaobaoAccount(mall);
		// Sign-in completes asynchronously, so the test polls the account's bind state before
		// checking that no page was started.
		waitFor(() -> account.isBind());
		assertNull(shadowOf(mall).getNextStartedActivity());

		// a tab listed for the signed-in user carries the user's code in the mall's click url
		tabs.getChildAt(1).performClick();
		ListView women = list(mall, 1);
		waitFor(() -> women.getAdapter() != null);
		MallItem[] row = (MallItem[]) women.getAdapter().getItem(0);
		assertEquals("唯品会", row[0].getMall_name());
		assertEquals("聚美优品", row[1].getMall_name());
		assertEquals("最高返6%", ((MallGridItem) women.getChildAt(0).findViewById(R.id.mall_item)).view1.mall_tille_text.getText().toString());
		women.performItemClick(women.getChildAt(0), 0, 0);
		Intent page = shadowOf(mall).getNextStartedActivity();
		assertEquals(FloorActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(902, page.getIntExtra("viewtype", 0));
		String url = page.getStringExtra("url");
		assertTrue(url, url.startsWith("http://sp.mall-rules.example/MallRule/MallRebateRule.aspx?"));
		// The user's parameters sit inside an encoded query value, so the expected fragment is
		// URL-encoded the same way before searching for it.
		assertTrue(url, url.contains(URLEncoder.encode("&e=" + account.getOuter_code() + "&t", "utf-8")));

		mall.findViewById(R.id.btnHelp).performClick();
		Intent help = shadowOf(mall).getNextStartedActivity();
		assertEquals(FloorActivity.class.getName(), help.getComponent().getClassName());
		assertTrue(help.getStringExtra("url").endsWith("/MallHelp.html"));
	}

	private static ListView list(MallActivity mall, int page) {
		// Each page's list has the standard list id inside its fragment's view, so the fragment
		// must already have a view when this is called.
		return (ListView) ((FragmentPagerAdapter) mall.pager.getAdapter()).getItem(page).getView().findViewById(android.R.id.list);
	}
}
