/*
 * Drives the Alipay binding screen under Robolectric against the local rebate server. A returning
 * user who has a mobile and a withdrawal password opens the screen from the profile and submits
 * it. The test then checks the stored server user, the in-memory account and the masked text the
 * profile shows once the result is fed back. A second test covers the field checks and a refused
 * password.
 */
package com.zenbedor.ui.mine;

import static com.zenbedor.ui.mine.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.apiold.model.TaobaoAccount;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BindAlipayAccountActivityTest extends ServerTest {

	@Test
	public void bindsTheAccountWithTheWithdrawalPasswordAndTheProfileShowsItMasked() throws Exception {
		// A mobile and a withdrawal password but no Alipay binding, so the profile starts with the
		// account unset.
		JsonObject user = Accounts.returning(0, 0, "13800138000", "246810", null, null);
		TaobaoAccount account = login();
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		assertEquals("未设置", text(info, R.id.alipay_account_text));
		info.findViewById(R.id.bind_alipay_account_layout).performClick();
		// Kept so the same intent can be handed back with the bind screen's result, as the
		// framework would on return.
		Intent open = shadowOf(info).getNextStartedActivity();
		BindAlipayAccountActivity bind = Robolectric.buildActivity(BindAlipayAccountActivity.class, open).setup().get();

		fill(bind, "buyer@example.com", "张三", "246810");
		bind.findViewById(R.id.btnOK).performClick();
		waitFor(bind::isFinishing);
		assertEquals("绑定支付宝帐号成功", ShadowToast.getTextOfLatestToast());
		assertEquals("buyer@example.com", user.get("AlipayAccount").getAsString());
		assertEquals("张三", user.get("AlipayUserName").getAsString());
		// The logged-in account object is updated as well as the server record, so later screens
		// see the name without a reload.
		assertEquals("张三", account.getAlipayUserName());

		shadowOf(info).receiveResult(open, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
		// The mask keeps the length (17 characters): the first four and the last four stay, and
		// the nine between become stars.
		assertEquals("buye*********.com", text(info, R.id.alipay_account_text));
	}

	@Test
	public void refusesAnEmptyFieldAndAWrongPassword() throws Exception {
		Accounts.returning(0, 0, "13800138000", "246810", null, null);
		login();
		// Built without the profile's intent; the checks below do not depend on it.
		BindAlipayAccountActivity bind = Robolectric.buildActivity(BindAlipayAccountActivity.class).setup().get();

		// An empty account only sets a field error; no request is made, so no toast is awaited
		// here.
		fill(bind, "", "张三", "246810");
		bind.findViewById(R.id.btnOK).performClick();
		assertEquals("请输入支付宝帐号", ((EditText) bind.findViewById(R.id.alipayAccount_text)).getError().toString());
		fill(bind, "buyer@example.com", "张三", "");
		bind.findViewById(R.id.btnOK).performClick();
		assertEquals("请输入提现密码", ((EditText) bind.findViewById(R.id.password_text)).getError().toString());

		// Both fields are filled but the password differs from the stored one, so only the server
		// can refuse it: the toast comes back and the screen stays open.
		fill(bind, "buyer@example.com", "张三", "135790");
		bind.findViewById(R.id.btnOK).performClick();
		waitFor(() -> "提现密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(bind.isFinishing());
	}

	/**
	 * Sets all three fields on every call so that values from an earlier step cannot carry over
	 * into the next check.
	 */
	private static void fill(Activity bind, String account, String name, String pwd) {
		((EditText) bind.findViewById(R.id.alipayAccount_text)).setText(account);
		((EditText) bind.findViewById(R.id.alipayAccount_user_name)).setText(name);
		((EditText) bind.findViewById(R.id.password_text)).setText(pwd);
	}
}
