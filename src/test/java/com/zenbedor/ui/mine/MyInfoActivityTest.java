package com.zenbedor.ui.mine;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyInfoActivityTest extends ServerTest {

	@Test
	public void showsTheNickTheMobileAndTheMaskedAlipayAccount() throws Exception {
		Accounts.returning(0, 0, "13800138000", "246810", "buyer@example.com", "张三");
		login();

		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();

		assertEquals("taobao_user", text(info, R.id.taobao_nick_text));
		assertEquals("13800138000", text(info, R.id.mobile_text));
		assertEquals("buye*********.com", text(info, R.id.alipay_account_text));
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
