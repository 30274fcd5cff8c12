/*
 * Tests the Mine tab screen. Logged out, it shows a login tip and a card click offers to log in.
 * Logged in, it shows the nickname, the avatar and the balance, and each card starts its own
 * screen with the balance in the extras. When the server no longer knows the account the balance
 * is refused, the wallet card opens nothing, and cards that need no balance still open.
 */
package com.zenbedor.ui.mine;

import static com.zenbedor.ui.mine.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.constants.Constants;
import com.zenbedor.ui.more.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MineActivityTest extends ServerTest {

	@Test
	public void showsTheLoginTipThenTheAccountAndItsBalanceAndOpensEachCard() throws Exception {
		// 250 集分宝 and 100 fen, with no mobile or Alipay binding.
		Accounts.returning(250, 100, null, null, null, null);
		Constants.needReLoadMine = true; // as selecting the Mine tab does
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		// Before login only the tip shows; the header with the account stays hidden until the
		// balance loads.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.login_tip_layout).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.head_layout).getVisibility());
		ImageView avatar = mine.findViewById(R.id.img_mytb_user_icon);
		// The placeholder drawable is kept so the check further down can prove the view was given
		// a new one.
		Drawable noAvatar = avatar.getDrawable();

		// logged out, a card asks to log in; logging in there shows the account and its balance
		mine.findViewById(R.id.fanliOrderLayout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您还没有登录淘宝帐号，是否登录？", ((TextView) dialog.findViewById(R.id.g_alert_dialog_message)).getText().toString());
		dialog.findViewById(R.id.button_ok).performClick();
		// The total adds both parts: 250 集分宝 count as 2.50 and 100 fen as 1.00, which gives 3.50.
		waitFor(() -> "3.50".equals(text(mine, R.id.account_total_score)));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.head_layout).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.login_tip_layout).getVisibility());
		assertEquals("taobao_user", text(mine, R.id.txt_mytaobao_count));
		assertNotSame(noAvatar, avatar.getDrawable()); // Glide loads the avatar into it

		Intent info = open(mine, R.id.head_layout);
		assertEquals(MyInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("taobao_user", text(Robolectric.buildActivity(MyInfoActivity.class, info).setup().get(), R.id.taobao_nick_text));
		Intent wallet = open(mine, R.id.jfb_layout);
		assertEquals(MywalletActivity.class.getName(), wallet.getComponent().getClassName());
		// The wallet receives the raw score, and the money as yuan with two decimals: 100 fen
		// becomes 1.00.
		assertEquals(250, wallet.getIntExtra("TotalScore", 0));
		assertEquals("1.00", wallet.getStringExtra("total_money"));
		assertEquals(MyOrderActivity.class.getName(), open(mine, R.id.fanliOrderLayout).getComponent().getClassName());
		Intent income = open(mine, R.id.encourageLayout);
		assertEquals(EncourageAndCashActivity.class.getName(), income.getComponent().getClassName());
		assertEquals(250, income.getIntExtra("total_score", 0));
		assertEquals(RedPacketActivity.class.getName(), open(mine, R.id.redPackageLayout).getComponent().getClassName());
		assertEquals(SettingActivity.class.getName(), open(mine, R.id.setting_Layout).getComponent().getClassName());
	}

	/**
	 * Returns the intent the click started, or null when the click started nothing, as the
	 * refused-balance test relies on.
	 */
	private static Intent open(MineActivity mine, int card) {
		mine.findViewById(card).performClick();
		return shadowOf(mine).getNextStartedActivity();
	}

	@Test
	public void opensTheCardsThatNeedNoBalanceWhenTheBalanceIsRefused() throws Exception {
		login();
		server().users.clear(); // the server no longer knows the account
		Constants.needReLoadMine = true;
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		// The refusal is reported as a toast asking the user to log in again.
		waitFor(() -> "请先登录淘宝账号".equals(ShadowToast.getTextOfLatestToast()));
		// Without a balance the wallet card starts nothing, while the profile and order cards
		// below still open.
		assertNull(open(mine, R.id.jfb_layout));
		assertEquals(MyInfoActivity.class.getName(), open(mine, R.id.head_layout).getComponent().getClassName());
		assertEquals(MyOrderActivity.class.getName(), open(mine, R.id.fanliOrderLayout).getComponent().getClassName());
	}
}
