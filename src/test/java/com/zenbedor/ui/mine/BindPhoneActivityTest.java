/*
 * Drives the phone binding screen. The check code button sends an SMS request, hides itself and
 * starts a countdown, and the code the server recorded is typed back to bind the mobile and the
 * withdrawal password. Field checks run before any request, so empty or mismatched input only sets
 * errors. A wrong code is refused by the server and leaves the screen open.
 */
package com.zenbedor.ui.mine;

import static com.zenbedor.ui.mine.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zenbedor.R;
import com.zenbedor.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class BindPhoneActivityTest extends ServerTest {

	private static final String MOBILE = "13800138000";

	@Test
	public void bindsThePhoneWithTheCheckCodeTheServerSent() throws Exception {
		login();
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		// The profile shows the mobile as unset before binding, and the bound number after the
		// result comes back.
		assertEquals("未设置", text(info, R.id.mobile_text));
		info.findViewById(R.id.bind_phone_layout).performClick();
		Intent open = shadowOf(info).getNextStartedActivity();
		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, open).setup().get();

		// Both passwords match and the code is empty, since the code is only known once the server
		// has sent it.
		fill(bind, MOBILE, "246810", "246810", "");
		bind.findViewById(R.id.btn_get_check_code).performClick();
		// The wait text becomes visible only after the request succeeds, which is also when the
		// button is hidden.
		waitFor(() -> bind.findViewById(R.id.check_code_wait_text).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, bind.findViewById(R.id.btn_get_check_code).getVisibility());
		assertEquals("60\"", text(bind, R.id.check_code_wait_text));
		// Advancing the main looper by one second ticks the countdown once, from 60 to 59.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59\"", text(bind, R.id.check_code_wait_text));
		String code = server().checkCodes.get(MOBILE); // the SMS the server sent (also in its log)
		// The latest log line ends with the same code, tying the stored code to the message that
		// was sent.
		assertTrue(server().log.get(server().log.size() - 1).endsWith(code));

		((EditText) bind.findViewById(R.id.check_code_text)).setText(code);
		bind.findViewById(R.id.btnOK).performClick();
		waitFor(bind::isFinishing);
		assertEquals("设置密保成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MOBILE, server().users.get(0).get("Mobile").getAsString());
		// The withdrawal password typed in the form is saved with the mobile on the server user.
		assertEquals("246810", server().users.get(0).get("ApplyPwd").getAsString());

		shadowOf(info).receiveResult(open, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
		assertEquals(MOBILE, text(info, R.id.mobile_text));
	}

	@Test
	public void refusesAnEmptyOrMismatchedPasswordAnEmptyMobileAndAWrongCode() throws Exception {
		login();
		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();

		// With an empty password the check stops at the first field, before the mobile or the code
		// is looked at.
		fill(bind, MOBILE, "", "", "123456");
		bind.findViewById(R.id.btnOK).performClick();
		assertEquals("请输入密码", error(bind, R.id.pwd_text));
		fill(bind, MOBILE, "246810", "246811", "123456");
		bind.findViewById(R.id.btnOK).performClick();
		assertEquals("两次密码输入不一致", error(bind, R.id.re_pwd_text));
		fill(bind, "", "246810", "246810", "123456");
		bind.findViewById(R.id.btn_get_check_code).performClick();
		// An empty mobile sets an error on the mobile field, and the empty code map shows that no
		// SMS was asked for.
		assertEquals("请输入手机号码", error(bind, R.id.mobile_text));
		assertTrue(server().checkCodes.isEmpty());

		fill(bind, MOBILE, "246810", "246810", "");
		bind.findViewById(R.id.btn_get_check_code).performClick();
		waitFor(() -> server().checkCodes.containsKey(MOBILE));
		// Picks whichever of two fixed codes differs from the sent one: if the server sent 000000
		// the test types 111111, otherwise 000000, so the guess can never match by chance.
		String wrong = "000000".equals(server().checkCodes.get(MOBILE)) ? "111111" : "000000";
		((EditText) bind.findViewById(R.id.check_code_text)).setText(wrong);
		bind.findViewById(R.id.btnOK).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(bind.isFinishing());
	}

	private static void fill(Activity bind, String mobile, String pwd, String rePwd, String code) {
		((EditText) bind.findViewById(R.id.mobile_text)).setText(mobile);
		((EditText) bind.findViewById(R.id.pwd_text)).setText(pwd);
		((EditText) bind.findViewById(R.id.re_pwd_text)).setText(rePwd);
		((EditText) bind.findViewById(R.id.check_code_text)).setText(code);
	}

	/**
	 * Returns null when the field has no error, so a failed assertEquals reports a mismatch
	 * instead of throwing on getError().toString().
	 */
	private static String error(Activity a, int id) {
		CharSequence e = ((EditText) a.findViewById(id)).getError();
		return e == null ? null : e.toString();
	}
}
