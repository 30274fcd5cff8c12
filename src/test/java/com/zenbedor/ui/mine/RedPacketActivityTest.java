/*
 * Tests the red packet list against the server's fixture packets. With two packets, the rows
 * render a waiting and an available layout with their texts. With none, the empty layout shows,
 * the exchange button hides, and the empty button sets Constants.needToInvite and finishes. The
 * list and text helpers are package-visible so RedPacketExchangeActivityTest reuses them.
 */
package com.zenbedor.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.constants.Constants;
import com.zenbedor.controls.GPullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RedPacketActivityTest extends ServerTest {

	/**
	 * The ListView sits inside the pull-to-refresh control. Polling for an adapter lets callers
	 * count or render rows straight away.
	 */
	static ListView list(RedPacketActivity screen) throws Exception {
		final ListView list = ((GPullToRefreshListView) screen.findViewById(R.id.red_packet_listview)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Throws ClassCastException if the view with that id is not a TextView.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheRedPacketsWithTheirStates() throws Exception {
		login();
		RedPacketActivity screen = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
		ListView list = list(screen);
		// Two rows, one per fixture packet in server().redPackets.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_to_exchange).getVisibility());

		// getView with a null convertView inflates a fresh row for that position, so no layout
		// pass of the ListView is needed.
		View firstOrder = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, firstOrder.findViewById(R.id.wait_layout).getVisibility());
		assertEquals("首单红包", text(firstOrder, R.id.wait_title_text));
		assertEquals("未激活", text(firstOrder, R.id.wait_state_text));
		assertEquals("5", text(firstOrder, R.id.wait_score_text));

		View newUser = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, newUser.findViewById(R.id.available_layout).getVisibility());
		// The expected title is built from the exchange code the server holds, not a fixed string.
		assertEquals("提现红包兑换码：" + server().redPackets.get(1).get("ExchangeCode").getAsString(), text(newUser, R.id.available_title_text));
		assertEquals("已激活", text(newUser, R.id.available_state_text));
		assertEquals("1", text(newUser, R.id.available_score_text));
	}

	@Test
	public void withoutRedPacketsItsButtonGoesToTheInviteTab() throws Exception {
		login();
		server().redPackets.clear();
		// Clearing the flag first means the assertTrue after the click proves the click set it.
		Constants.needToInvite = false;
		RedPacketActivity screen = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
		// Called only to wait until the empty list has loaded.
		list(screen);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyLayout).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.btn_to_exchange).getVisibility());

		screen.findViewById(R.id.btnEmptyGo).performClick();
		assertTrue(Constants.needToInvite); // MainTabActivity's onResume then shows the invite tab
		assertTrue(screen.isFinishing());
	}
}
