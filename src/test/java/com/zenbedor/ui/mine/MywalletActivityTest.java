/*
 * Tests the wallet screen, with the flags for withdrawal password and exchange mall switched on
 * before each test. One test exchanges 集分宝 and follows the results back to a new total on the Mine
 * screen. Another shows an over-balance withdrawal stopped on the form and a wrong password
 * stopped by the server. The last covers the prompts to bind first and the pages the wallet opens.
 */
package com.zenbedor.ui.mine;

import static com.zenbedor.ui.mine.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.constants.Constants;
import com.zenbedor.db.SpHelper;
import com.zenbedor.service.MyApplication;
import com.zenbedor.ui.FloorActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

public class MywalletActivityTest extends ServerTest {
	/**
	 * Writes to the app's shared preferences, the store the wallet reads its flags and bindings
	 * from in these tests.
	 */
	private final SpHelper sp = new SpHelper(MyApplication.getInstance());

	@Before
	public void configFlags() {
		// as MainTabActivity stores them from the server's config
		sp.setValue("ApplyCashNeedPwd", true);
		// With this flag set, the wallet shows the exchange mall entry that the last test clicks.
		sp.setValue("is_exchange_mall", true);
	}

	@Test
	public void exchangesJfbOnTheServerAndMineShowsTheNewBalance() throws Exception {
		// 500 集分宝 and 300 fen, with both mobile and Alipay bound, so no binding prompt stands in
		// the way.
		JsonObject user = Accounts.returning(500, 300, "13800138000", "246810", "buyer@example.com", "张三");
		login();
		Constants.needReLoadMine = true;
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		// 500 集分宝 count as 5.00 and 300 fen as 3.00, which gives 8.00.
		waitFor(() -> "8.00".equals(text(mine, R.id.account_total_score)));
		mine.findViewById(R.id.jfb_layout).performClick();
		Intent toWallet = shadowOf(mine).getNextStartedActivity();
		MywalletActivity wallet = Robolectric.buildActivity(MywalletActivity.class, toWallet).setup().get();
		assertEquals("500", text(wallet, R.id.score_text));
		assertEquals("3.00", text(wallet, R.id.money_text));
		assertEquals("8.00", text(wallet, R.id.remain_total_score));

		wallet.findViewById(R.id.exchange_jfb_layout).performClick();
		Intent toApply = shadowOf(wallet).getNextStartedActivity();
		assertEquals(ApplyPayJFBActivity.class.getName(), toApply.getComponent().getClassName());
		ApplyPayJFBActivity apply = Robolectric.buildActivity(ApplyPayJFBActivity.class, toApply).setup().get();
		// The whole score of 500 is offered for exchange.
		assertEquals("可兑换500个集分宝", text(apply, R.id.total_text));
		((EditText) apply.findViewById(R.id.amount_text)).setText("200");
		((EditText) apply.findViewById(R.id.password_text)).setText("246810");
		apply.findViewById(R.id.btnSubmit).performClick();
		waitFor(apply::isFinishing);
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
		// The server takes the 200 exchanged from the score (500 down to 300) and records a cash
		// request for the same amount.
		assertEquals(300, user.get("Score").getAsInt());
		assertEquals(200, server().cashRecords.get(0).get("CashScore").getAsInt());

		shadowOf(wallet).receiveResult(toApply, Activity.RESULT_OK, shadowOf(apply).getResultIntent());
		// The wallet closes itself once the exchange reports success, passing its own result on to
		// Mine.
		assertTrue(wallet.isFinishing());
		shadowOf(mine).receiveResult(toWallet, Activity.RESULT_OK, shadowOf(wallet).getResultIntent());
		// Mine reloads after the result: the 300 集分宝 left count as 3.00, plus 3.00 of money, which
		// gives 6.00.
		waitFor(() -> "6.00".equals(text(mine, R.id.account_total_score)));
	}

	@Test
	public void withdrawingMoreThanTheBalanceOrWithAWrongPasswordIsRefused() throws Exception {
		Accounts.returning(0, 300, "13800138000", "246810", "buyer@example.com", "张三");
		login();
		MywalletActivity wallet = Robolectric.buildActivity(MywalletActivity.class, fromMine(0, "3.00")).setup().get();
		wallet.findViewById(R.id.exchange_money_layout).performClick();
		Intent toApply = shadowOf(wallet).getNextStartedActivity();
		assertEquals(ApplyPayMoneyActivity.class.getName(), toApply.getComponent().getClassName());
		ApplyPayMoneyActivity apply = Robolectric.buildActivity(ApplyPayMoneyActivity.class, toApply).setup().get();
		EditText amount = apply.findViewById(R.id.amount_text);

		// 3.50 is more than the 3.00 balance, so the form refuses it locally and sends nothing.
		amount.setText("3.50");
		((EditText) apply.findViewById(R.id.password_text)).setText("246810");
		apply.findViewById(R.id.btnSubmit).performClick();
		assertEquals("余额不足", amount.getError().toString());

		// 2.50 fits the balance, so the request is sent and the wrong password is refused by the
		// server.
		amount.setText("2.50");
		((EditText) apply.findViewById(R.id.password_text)).setText("135790");
		apply.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> "提现密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(apply.isFinishing());
	}

	@Test
	public void asksToBindFirstAndOpensTheMallAndJfbPages() throws Exception {
		// No mobile and no Alipay account, which makes the wallet ask for binding first.
		Accounts.returning(500, 300, null, null, null, null);
		login();
		MywalletActivity wallet = Robolectric.buildActivity(MywalletActivity.class, fromMine(500, "3.00")).setup().get();

		wallet.findViewById(R.id.exchange_jfb_layout).performClick();
		assertEquals("您未设置密保或绑定支付宝帐号，请立即设置可有效保障您的奖励收益安全。", confirmLatestDialog());
		Intent toInfo = shadowOf(wallet).getNextStartedActivity();
		assertEquals(MyInfoActivity.class.getName(), toInfo.getComponent().getClassName());

		// bound there without the account's real name: withdrawing asks for it
		sp.setValue("mobile", "13800138000");
		// These preference values stand for the binding done on the profile; the account name is
		// left unset.
		sp.setValue("alipay_account", "buyer@example.com");
		// An empty result intent is enough here, because the next click reads the preferences just
		// set.
		shadowOf(wallet).receiveResult(toInfo, Activity.RESULT_OK, new Intent());
		wallet.findViewById(R.id.exchange_money_layout).performClick();
		assertEquals("支付宝提现需要设置支付宝帐号姓名，赶紧设置下吧", confirmLatestDialog());
		Intent toBind = shadowOf(wallet).getNextStartedActivity();
		assertEquals(BindAlipayAccountActivity.class.getName(), toBind.getComponent().getClassName());
		// The bind screen receives the account already stored, so only the name is left to fill
		// in.
		assertEquals("buyer@example.com", toBind.getStringExtra("alipayAccount"));

		wallet.findViewById(R.id.jfb_tag_layout).performClick();
		Intent page = shadowOf(wallet).getNextStartedActivity();
		assertEquals(FloorActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("关于集分宝", page.getStringExtra("title"));
		// Visible because of the exchange mall flag set before the test.
		assertEquals(View.VISIBLE, wallet.findViewById(R.id.exchange_mall_layout).getVisibility());
		wallet.findViewById(R.id.exchange_mall_layout).performClick();
		page = shadowOf(wallet).getNextStartedActivity();
		assertEquals("兑换商城", page.getStringExtra("title"));
		// The mall link carries the outer code the returning user was given.
		assertTrue(page.getStringExtra("url").matches("https://.*/sp/DuibaLogin.ashx\\?.*taobao_outer_code=800001.*"));
		// Fetches the mall page from the local server and checks that it shows the user's 500 集分宝.
		assertTrue(new Scanner(new URL(page.getStringExtra("url")).openStream(), "UTF-8").useDelimiter("\\A").next().contains("我的集分宝：500"));
	}

	/** The extras MineActivity passes (no rewards yet). */
	private static Intent fromMine(int score, String money) {
		return new Intent().putExtra("TotalScore", score).putExtra("total_money", money)
				.putExtra("EncourageScore", 0).putExtra("EncourageMoney", "0.00");
	}

	/**
	 * Reads the message before confirming, so the caller can check both the text and the screen
	 * that the OK button started.
	 */
	private static String confirmLatestDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		String message = ((TextView) dialog.findViewById(R.id.g_alert_dialog_message)).getText().toString();
		dialog.findViewById(R.id.button_ok).performClick();
		return message;
	}
}
