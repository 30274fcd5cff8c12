/*
 * Checks the daily sign-in against the test server. A sign record dated yesterday gives the first
 * user a one-day run. Home shows its notice drawable until the user signs, and signing disables
 * the button, raises the run to two and adds 20 to the score. A second test opens two SignActivity
 * screens before either signs, so the click from the stale one is refused by the server. open
 * returns only after the message text has loaded, so each check starts on loaded sign data.
 */
package com.zenbedor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.controls.SignToolGridItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SignActivityTest extends ServerTest {

	private static SignActivity open(android.content.Intent intent) throws Exception {
		SignActivity sign = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
		waitFor(() -> text(sign, R.id.sign_message_text).length() > 0);
		return sign;
	}

	private static String text(SignActivity sign, int id) {
		return ((TextView) sign.findViewById(id)).getText().toString();
	}

	/**
	 * Drawables cannot be compared directly, so the button is identified by the resource id its
	 * background was created from.
	 */
	private static int homeSignButton(HomeActivity home) {
		return shadowOf(home.findViewById(R.id.btnToSign).getBackground()).getCreatedFromResId();
	}

	@Test
	public void signsInOnceADayContinuingTheRunAndHomeNoticesUntilThen() throws Exception {
		login();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		JsonObject signed = new JsonObject();
		signed.addProperty("TaobaoOuterCode", server().users.get(0).get("OuterCode").getAsString());
		// The date is written as yyyy-MM-dd for the day before today, so the first user's record
		// makes the run count start at 1.
		signed.addProperty("Date", new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()));
		server().signs.add(signed);

		ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = homeController.get();
		assertEquals(R.drawable.s_btn_home_sign_notice, homeSignButton(home));
		home.findViewById(R.id.btnToSign).performClick();
		SignActivity sign = open(shadowOf(home).getNextStartedActivity());
		assertEquals("已连续签到1天", text(sign, R.id.sign_count_text));
		assertEquals("今天签到可获得20集分宝", text(sign, R.id.sign_message_text));
		ListView tools = sign.findViewById(R.id.tool_listview);
		waitFor(() -> tools.getAdapter().getCount() == 2);
		// Each list row is a SignToolGridItem holding several tools; row 0 shows the first and
		// third cells checked here.
		SignToolGridItem row = tools.getAdapter().getView(0, null, tools).findViewById(R.id.tool_item);
		assertEquals("做任务", row.view1.tool_tille_text.getText().toString());
		assertEquals("抢红包", row.view3.tool_tille_text.getText().toString());

		Button button = sign.findViewById(R.id.btn_sign);
		assertTrue(button.isEnabled());
		button.performClick();
		waitFor(() -> !button.isEnabled());
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		assertEquals("今日已签到", button.getText().toString());
		assertEquals("已连续签到2天", text(sign, R.id.sign_count_text));
		// The score of 20 matches the reward promised by the message before signing.
		assertEquals(20, server().users.get(0).get("Score").getAsInt());

		// Pausing and resuming Home makes it check the sign state again, which switches the button
		// to the plain drawable.
		homeController.pause().resume(); // back on Home
		assertEquals(R.drawable.s_btn_home_sign, homeSignButton(home));
	}

	@Test
	public void aSecondSignInTheSameDayIsRefused() throws Exception {
		login();
		SignActivity stale = open(new android.content.Intent());
		// Both screens load before any sign, so the stale screen still has its button enabled when
		// it is clicked.
		SignActivity other = open(new android.content.Intent());
		other.findViewById(R.id.btn_sign).performClick();
		waitFor(() -> !other.findViewById(R.id.btn_sign).isEnabled());

		// Clearing the toasts drops the success toast from the other screen, so the wait below can
		// only see the refusal.
		ShadowToast.reset();
		stale.findViewById(R.id.btn_sign).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
		assertFalse(SignActivity.isNoticeUserSign());
	}
}
