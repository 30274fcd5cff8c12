/*
 * Tests exchanging a red packet code. Opened for a result from the packet list, a valid code
 * toasts success, finishes the screen and credits the user's Money on the server. Once the result
 * is fed back to the list, row 1 shows the exchanged state. An empty code gets a field error, an
 * unknown code gets a toast with the screen left open, and back returns exchange success false.
 */
package com.zenbedor.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenbedor.R;
import com.zenbedor.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RedPacketExchangeActivityTest extends ServerTest {

	/**
	 * Builds the screen from the given intent, types the code and submits it. The toast record is
	 * reset first so the latest toast belongs to this submit.
	 */
	private static RedPacketExchangeActivity submit(Intent intent, String code) throws Exception {
		RedPacketExchangeActivity screen = Robolectric.buildActivity(RedPacketExchangeActivity.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.exchange_codde_text)).setText(code);
		ShadowToast.reset();
		screen.findViewById(R.id.btnSubmit).performClick();
		// An empty code reports through the field's error rather than a toast, so waiting for a
		// toast is skipped.
		if (!code.isEmpty()) waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return screen;
	}

	@Test
	public void aGoodCodeIsExchangedAndTheListShowsIt() throws Exception {
		login();
		RedPacketActivity packets = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
		final ListView list = RedPacketActivityTest.list(packets);
		packets.findViewById(R.id.btn_to_exchange).performClick();
		// The request intent is kept so receiveResult can match the result to it.
		Intent request = shadowOf(packets).getNextStartedActivityForResult().intent;

		// Uses the code of the packet at index 1, the row checked after the reload.
		String code = server().redPackets.get(1).get("ExchangeCode").getAsString();
		RedPacketExchangeActivity screen = submit(request, code);
		assertEquals("恭喜您,兑换成功,请到奖励明细中查看", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		// The exchange credited the server's user record, whose Money now reads 100.
		assertEquals(100, server().users.get(0).get("Money").getAsInt());

		shadowOf(packets).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		// Polls row 1 until the reloaded list shows it as exchanged.
		waitFor(() -> "已兑换".equals(RedPacketActivityTest.text(list.getAdapter().getView(1, null, list), R.id.expire_state_text)));
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.expire_layout).getVisibility());
	}

	@Test
	public void refusesAnEmptyOrUnknownCode() throws Exception {
		login();
		RedPacketExchangeActivity screen = submit(new Intent(), "");
		assertEquals("请填写红包兑换码", ((EditText) screen.findViewById(R.id.exchange_codde_text)).getError().toString());
		// Each submit builds a new screen; an empty Intent carries no extras.
		screen = submit(new Intent(), "NOSUCHCODE");
		assertEquals("兑换码不存在", ShadowToast.getTextOfLatestToast());
		// An unknown code leaves the screen open.
		assertTrue(!screen.isFinishing());
	}

	@Test
	public void backReturnsNoExchange() throws Exception {
		RedPacketExchangeActivity screen = Robolectric.buildActivity(RedPacketExchangeActivity.class).setup().get();
		screen.findViewById(R.id.btn_back).performClick();
		assertTrue(screen.isFinishing());
		// The default of true makes this fail unless the extra is present and false.
		assertEquals(false, shadowOf(screen).getResultIntent().getBooleanExtra(RedPacketExchangeActivity.EXTRA_EXCHANGE_SUCCESS, true));
	}
}
