/*
 * Checks the invite tab before and after sign-in. Signed out, it shows the unbound view and hides
 * the scroll content; once logged in, it fills the invite code, friend count and money from the
 * first server user and hides the unbound view. It then opens the invite dialog, taps the copy
 * option and compares the clipboard text, built around the displayed code, with the expected share
 * message.
 */
package com.zenbedor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.controls.InviteDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InviteActivityTest extends ServerTest {

	@Test
	public void showsTheInviteInfoAfterLoginAndCopiesTheInviteText() throws Exception {
		InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
		assertEquals(View.VISIBLE, invite.findViewById(R.id.noBindView).getVisibility());
		assertEquals(View.GONE, invite.findViewById(R.id.context_scrollview).getVisibility());

		login(); // the login broadcast refreshes the tab
		final TextView code = (TextView) invite.findViewById(R.id.invite_code_text);
		// The code text is filled after a server answer, so the test polls until it is non-empty
		// before reading any other field.
		waitFor(() -> code.getText().length() > 0);
		JsonObject user = server().users.get(0);
		assertEquals(user.get("InviteCode").getAsString(), code.getText().toString());
		// A fresh user has no invited friends and no money, shown as 0 and as 0.00 with two
		// decimals.
		assertEquals("0", ((TextView) invite.findViewById(R.id.invite_friend_text)).getText().toString());
		assertEquals("0.00", ((TextView) invite.findViewById(R.id.invite_money_text)).getText().toString());
		assertEquals(View.GONE, invite.findViewById(R.id.noBindView).getVisibility());

		invite.findViewById(R.id.btn_invite).performClick();
		InviteDialog dialog = (InviteDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.copyShareLayout).performClick();
		assertEquals("邀请信息已复制到剪切板", ShadowToast.getTextOfLatestToast());
		String copied = ((ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
		// The expected clipboard text embeds the code twice: once in the sentence and once as the
		// code query parameter.
		String c = code.getText().toString();
		assertEquals("我在用返利助手淘宝购物拿返利，填写我的邀请码" + c + "领取红包！ http://sp.shop-assist.example/invite.html?channel=4&code=" + c, copied);
		assertTrue(!dialog.isShowing());
	}
}
