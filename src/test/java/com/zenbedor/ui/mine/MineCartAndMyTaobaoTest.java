/*
 * Checks that the cart card shows a notice dialog before it opens the cart page. The My Taobao
 * card, clicked later in the same visit, opens its page at once. Each page's title and the URL its
 * WebView last loaded are read back.
 */
package com.zenbedor.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.constants.Constants;
import com.zenbedor.ui.FloorActivity;
import com.zenbedor.ui.FloorJumpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MineCartAndMyTaobaoTest extends ServerTest {

	@Test
	public void cartAndMyTaobaoOpenTheirTaobaoPagesAfterTheNotice() throws Exception {
		TaobaoAccount account = login();
		Constants.needReLoadMine = true; // as selecting the Mine tab does
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		TextView total = (TextView) mine.findViewById(R.id.account_total_score);
		// Waits for the balance to load so the cards act as they do for a logged-in user.
		waitFor(() -> total.getText().length() > 0);

		mine.findViewById(R.id.my_taobao_car_Layout).performClick();
		// The first click only raises the notice; the cart opens once the notice is confirmed.
		assertNull(shadowOf(mine).getNextStartedActivity());
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("重要提示", ((TextView) notice.findViewById(R.id.g_alert_dialog_title)).getText().toString());
		notice.findViewById(R.id.button_ok).performClick();
		Intent cart = shadowOf(mine).getNextStartedActivity();
		assertEquals(FloorJumpActivity.class.getName(), cart.getComponent().getClassName());
		// The view type chooses which page FloorJumpActivity shows: 23 here for the cart, while My
		// Taobao uses 6 on FloorActivity.
		assertEquals(23, cart.getIntExtra("viewtype", 0));
		Activity cartPage = Robolectric.buildActivity(FloorJumpActivity.class, cart).setup().get();
		assertEquals("购物车", ((TextView) cartPage.findViewById(R.id.webTitle)).getText().toString());
		assertEquals("https://h5.m.taobao.com/mlapp/cart.html", loaded(cartPage));

		// the notice shows once a visit
		mine.findViewById(R.id.my_taobao_Layout).performClick();
		Intent myTaobao = shadowOf(mine).getNextStartedActivity();
		assertEquals(FloorActivity.class.getName(), myTaobao.getComponent().getClassName());
		assertEquals(6, myTaobao.getIntExtra("viewtype", 0));
		Activity myTaobaoPage = Robolectric.buildActivity(FloorActivity.class, myTaobao).setup().get();
		assertEquals("我的淘宝", ((TextView) myTaobaoPage.findViewById(R.id.webTitle)).getText().toString());
		String url = loaded(myTaobaoPage);
		// Only the part of the URL before the query is fixed; the full URL is given as the message
		// so a failure shows it.
		assertEquals(url, "https://h5.m.taobao.com/mlapp/mytaobao.html", url.substring(0, url.indexOf('?')));
		// The URL carries the user's outer code followed by v6 in its unid parameter, then the
		// page fragment.
		assertTrue(url, url.endsWith("&unid=" + account.getOuter_code() + "v6#mlapp-mytaobao"));
	}

	/**
	 * Reads the last URL handed to the page's WebView through its Robolectric shadow; nothing is
	 * fetched.
	 */
	private static String loaded(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
	}
}
