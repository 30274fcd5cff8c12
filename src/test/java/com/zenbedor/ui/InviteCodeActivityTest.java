/*
 * Drives the invite code screen as two different signed-in users. One user's code is entered by
 * another, the fake server records the link, and a second entry by the same user is refused.
 * loginAs logs out the current account, sets the openId and nick properties only for the length of
 * login(), and returns the invite code the server holds for that account. enterCode submits a code
 * and waits for either a toast or the red packet dialog.
 */
package com.zenbedor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.controls.RedPackageDialog;
import com.zenbedor.service.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InviteCodeActivityTest extends ServerTest {

	/** Signs in as another Taobao user (the Baichuan stand-in's openId/nick) and returns its invite code. */
	static String loginAs(String openId) throws Exception {
		new TaobaoAccount(MyApplication.getInstance()).logOut();
		// The properties are read during login(), so they are set before it and cleared in
		// finally; this keeps any later login from seeing them, even if this one throws.
		System.setProperty("baichuan.openId", openId);
		System.setProperty("baichuan.nick", openId + "_nick");
		try {
			login();
		} finally {
			System.clearProperty("baichuan.openId");
			System.clearProperty("baichuan.nick");
		}
		// The server user is found by the outer code the account holds after login.
		return server().user(new TaobaoAccount(MyApplication.getInstance()).getOuter_code()).get("InviteCode").getAsString();
	}

	/** Enters a code on the invite code screen as the user would; returns the screen. */
	static InviteCodeActivity enterCode(String code) throws Exception {
		InviteCodeActivity screen = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.invite_codde_text)).setText(code);
		// Both shadows are reset first so the wait below reacts only to this submission, not to a
		// toast or dialog left by an earlier step.
		ShadowToast.reset();
		ShadowDialog.reset();
		screen.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null || ShadowDialog.getLatestDialog() instanceof RedPackageDialog);
		return screen;
	}

	@Test
	public void aFriendsCodeGivesTheRedPacketOnce() throws Exception {
		String friendCode = loginAs("friend");
		loginAs("me");
		// The code is sent lower-cased, so a success here shows the code is matched without regard
		// to case.
		InviteCodeActivity screen = enterCode(friendCode.toLowerCase());

		RedPackageDialog dialog = (RedPackageDialog) ShadowDialog.getLatestDialog();
		assertEquals("2", ((TextView) dialog.findViewById(R.id.redpacket_price_text)).getText().toString());
		// users are stored in sign-in order, so index 0 is the friend and index 1 is me; me's
		// InvitedBy must equal the friend's outer code.
		assertEquals(server().users.get(0).get("OuterCode").getAsString(), server().users.get(1).get("InvitedBy").getAsString());
		assertEquals("me_nick", server().friends.get(0).get("FriendTaobaoUserNick").getAsString());
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertTrue(screen.isFinishing());

		// A second entry by the same user ends in a toast instead of the dialog, which enterCode's
		// wait also accepts.
		enterCode(friendCode);
		assertEquals("您已经填写过邀请码了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusesAnEmptyCodeBeforeSending() throws Exception {
		loginAs("me");
		InviteCodeActivity screen = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
		screen.findViewById(R.id.btnSubmit).performClick();
		// An empty field is rejected on the screen with an EditText error, so no wait for a toast
		// or dialog is needed.
		assertEquals("请填写邀请码", ((EditText) screen.findViewById(R.id.invite_codde_text)).getError().toString());
	}
}
