/*
 * Covers the quick red packet flow. The entry screen lists four meal packets with names and times,
 * a door opens its page, and the grab screen exchanges a password for a packet. grab builds the
 * exchange screen from the given intent, types the password, submits, and waits for the open
 * dialog, a toast or a started detail screen, whichever comes first. The detail screen is built
 * from the intent the exchange screen started; its list shows a header plus one row per grab, and
 * it can also open with only a message.
 */
package com.zenbedor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.controls.GPullToRefreshListView;
import com.zenbedor.controls.QuickRedPackageDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class QuickRedPacketActivityTest extends ServerTest {

	/** Enters a password on the 抢红包 screen; waits for the open dialog, a toast or the detail screen. */
	private static QuickRedPacketExchangeActivity grab(Intent intent, String password) throws Exception {
		final QuickRedPacketExchangeActivity screen = Robolectric.buildActivity(QuickRedPacketExchangeActivity.class, intent).setup().get();
		((TextView) screen.findViewById(R.id.exchange_code_text)).setText(password);
		// Resetting both shadows first keeps a toast or dialog from a previous grab from ending
		// the wait at once.
		ShadowToast.reset();
		ShadowDialog.reset();
		screen.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof QuickRedPackageDialog || ShadowToast.getTextOfLatestToast() != null
				|| shadowOf(screen).peekNextStartedActivity() != null);
		return screen;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void grabsAMealPacketWithItsPasswordAndOpensIt() throws Exception {
		login();
		QuickRedPacketActivity doors = Robolectric.buildActivity(QuickRedPacketActivity.class).setup().get();
		View shown = doors.getWindow().getDecorView();
		// The names are filled after a server answer, so the test waits for the fourth one before
		// reading any.
		waitFor(() -> text(shown, R.id.four_name_text).length() > 0);
		assertEquals("早餐红包", text(shown, R.id.first_name_text));
		assertEquals("07:00", text(shown, R.id.first_time_text));
		assertEquals("夜宵红包", text(shown, R.id.four_name_text));
		// The second door opens its own page in the floor screen with view type 19.
		doors.findViewById(R.id.layout_second).performClick();
		Intent page = shadowOf(doors).getNextStartedActivity();
		assertEquals(FloorActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://sp.shop-assist.example/quick/lunch.html", page.getStringExtra("url"));
		assertEquals(19, page.getIntExtra("viewtype", 0));

		doors.findViewById(R.id.btn_quick).performClick();
		// btn_quick starts the exchange screen, and its intent is passed to grab, which builds the
		// screen from it.
		QuickRedPacketExchangeActivity screen = grab(shadowOf(doors).getNextStartedActivity(), "早安");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_open).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("拆红包成功!", ShadowToast.getTextOfLatestToast());
		JsonObject record = server().quickRecords.get(0);
		assertTrue(record.get("IsOpen").getAsBoolean());
		int score = record.get("Score").getAsInt();
		// Opening the packet credits its Score to the user's Money, both in the same integer
		// units.
		assertEquals(score, server().users.get(0).get("Money").getAsInt());

		QuickRedPacketDetailActivity detail = Robolectric.buildActivity(QuickRedPacketDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		ListView list = ((GPullToRefreshListView) detail.findViewById(R.id.listViewRecord)).getRefreshableView();
		// The header shows the score divided by 100, so a score of 150 reads as 1.5.
		assertEquals(score / 100.0, Double.parseDouble(text(list, R.id.redpacket_text)), 0);
		assertEquals("5个红包共5元，还剩4个红包", text(list, R.id.redpacket_state_desc));
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2); // the header and my grab
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("taobao_user", text(row, R.id.text_user_name));
		assertEquals(score / 100.0, Double.parseDouble(text(row, R.id.txt_score).replace("元", "")), 0);
	}

	@Test
	public void aWrongPasswordIsRefusedAndATakenPacketShowsWhy() throws Exception {
		// The first and second accounts each take one packet with the same password. The detail
		// text below shows that this password's packets number two, so the third user finds them
		// all taken.
		InviteCodeActivityTest.loginAs("first");
		grab(new Intent(), "夜猫子");
		InviteCodeActivityTest.loginAs("second");
		grab(new Intent(), "夜猫子");
		InviteCodeActivityTest.loginAs("late");

		// A password matching no packet is answered with a toast instead of a dialog or detail
		// screen.
		grab(new Intent(), "晚上好");
		assertEquals("口令不正确，请检查后再试", ShadowToast.getTextOfLatestToast());

		// A taken packet still opens the detail screen, which shows the empty layout and its
		// message instead of an amount.
		QuickRedPacketExchangeActivity screen = grab(new Intent(), "夜猫子");
		QuickRedPacketDetailActivity detail = Robolectric.buildActivity(QuickRedPacketDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		View header = ((GPullToRefreshListView) detail.findViewById(R.id.listViewRecord)).getRefreshableView();
		assertEquals(View.VISIBLE, header.findViewById(R.id.redpacket_empty_layout).getVisibility());
		assertEquals("手慢了，红包已被抢光", text(header, R.id.redpacket_empty_text));
		assertTrue(text(header, R.id.redpacket_state_desc).startsWith("2个红包共2元，0分"));
		// Only the two successful grabs are recorded; the wrong password and the late attempt add
		// no record.
		assertEquals(2, server().quickRecords.size());
	}

	@Test
	public void theDetailOpensWithoutAPacket() throws Exception {
		// Only the message extra is given, with no packet, so the header shows the empty text and
		// the list holds just the header.
		Intent intent = new Intent().putExtra(QuickRedPacketDetailActivity.EXTRA_PACK_MESSAGE, "手慢了，红包已被抢光");
		QuickRedPacketDetailActivity detail = Robolectric.buildActivity(QuickRedPacketDetailActivity.class, intent).setup().get();
		ListView list = ((GPullToRefreshListView) detail.findViewById(R.id.listViewRecord)).getRefreshableView();
		assertEquals("手慢了，红包已被抢光", text(list, R.id.redpacket_empty_text));
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1); // the header only
	}
}
