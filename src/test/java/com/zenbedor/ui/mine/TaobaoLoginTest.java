/*
 * Tests signing in with Taobao through Home's first-run prompt and signing out from the profile.
 * Invite, Favorite and Mine are built before each change and kept alive, so the checks show they
 * follow the account without being rebuilt. Sign-in is checked on both the stored TaobaoAccount
 * and the server's user record. Sign-out is checked on the account, the Baichuan session, and the
 * visibility of each tab's logged-in and not-logged-in views. The helpers assertShown and text
 * serve both tests.
 */
package com.zenbedor.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.google.gson.JsonObject;
import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.constants.Constants;
import com.zenbedor.controls.GAlertDialog;
import com.zenbedor.service.MyApplication;
import com.zenbedor.ui.FavoriteActivity;
import com.zenbedor.ui.HomeActivity;
import com.zenbedor.ui.InviteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 and 5: signing in with Taobao and out again, and the tabs that follow the account. */
public class TaobaoLoginTest extends ServerTest {

	@Test
	public void homesFirstRunPromptSignsInBindsTheUserAndTheTabsRefresh() throws Exception {
		// These three are created while no account is bound, so each starts in its not-bound
		// state.
		Activity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
		Activity favorite = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		assertShown(true, invite, R.id.noBindView);
		assertShown(true, favorite, R.id.noBindView);
		assertShown(true, mine, R.id.login_tip_layout);

		Robolectric.buildActivity(HomeActivity.class).setup();
		// The wait is for a GAlertDialog specifically, the prompt's type, which the end of the
		// test also uses to tell the prompt apart from other dialogs.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof GAlertDialog);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("提示", text(prompt, R.id.g_alert_dialog_title));
		assertEquals(MyApplication.getInstance().getString(R.string.get_usermsg_notice), text(prompt, R.id.g_alert_dialog_message));
		// Confirming the prompt starts the Taobao sign-in.
		prompt.findViewById(R.id.button_ok).performClick();

		TaobaoAccount account = new TaobaoAccount(MyApplication.getInstance());
		// A fresh TaobaoAccount is polled until it reports being bound.
		waitFor(() -> account.isBind());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// the server bound the Baichuan account to this device's user
		assertEquals(1, server().users.size());
		JsonObject user = server().users.get(0);
		assertEquals(user.get("OuterCode").getAsString(), account.getOuter_code());
		assertEquals("local_open_id", user.get("openId").getAsString());
		assertEquals("taobao_user", user.get("taobao_user_nick").getAsString());
		assertEquals(MyApplication.getOldOuterCode(), user.get("SpUserId").getAsString());
		assertEquals("taobao_user", account.getTaobaoNick());

		// the login broadcast refreshed Invite, Mine and My Like
		waitFor(() -> text(invite, R.id.invite_code_text).equals(user.get("InviteCode").getAsString()));
		assertShown(false, invite, R.id.noBindView);
		assertEquals("taobao_user", text(mine, R.id.txt_mytaobao_count));
		// Mine shows the score loaded after sign-in, formatted with two decimals.
		waitFor(() -> text(mine, R.id.account_total_score).equals("0.00"));
		assertShown(false, favorite, R.id.noBindView);
		assertShown(true, favorite, R.id.mylikeList);

		// the prompt comes once only
		int dialogs = ShadowDialog.getShownDialogs().size();
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The visible indicator marks Home's second start as loaded before its dialogs are
		// checked.
		waitFor(() -> again.findViewById(R.id.indicator).getVisibility() == View.VISIBLE);
		for (Dialog shown : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
			assertFalse(shown instanceof GAlertDialog);
		}
	}

	@Test
	public void loggingOutFromTheProfileShowsTheNotLoggedInState() throws Exception {
		login();
		Activity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
		Activity favorite = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		Constants.needReLoadMine = true; // as selecting the Mine tab does
		ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class).setup();
		// Mine is loaded in its signed-in state before the logout starts.
		waitFor(() -> text(mine.get(), R.id.account_total_score).equals("0.00"));

		mine.get().findViewById(R.id.head_layout).performClick();
		Intent profile = shadowOf(mine.get()).getNextStartedActivity();
		assertEquals(MyInfoActivity.class.getName(), profile.getComponent().getClassName());
		// Mine is paused and stopped as when the profile covers it, so the later restart and
		// resume run the lifecycle it goes through on return.
		mine.pause().stop();
		Activity info = Robolectric.buildActivity(MyInfoActivity.class, profile).setup().get();
		info.findViewById(R.id.btnLogout).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确认要退出当前帐号吗？", text(confirm, R.id.g_alert_dialog_message));
		confirm.findViewById(R.id.button_ok).performClick();

		assertTrue(info.isFinishing());
		// After the logout the stored outer code is empty and the Baichuan session is gone.
		assertEquals("", new TaobaoAccount(info).getOuter_code());
		assertNull(AlibcLogin.getInstance().getSession());
		// Runs the tasks queued on the main looper, so work posted by the logout happens before
		// the tabs are checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		mine.restart().resume(); // back on Mine
		assertShown(true, mine.get(), R.id.login_tip_layout);
		assertShown(false, mine.get(), R.id.head_layout);
		assertShown(true, invite, R.id.noBindView);
		assertShown(false, invite, R.id.context_scrollview);
		assertShown(true, favorite, R.id.noBindView);
	}

	/**
	 * Only VISIBLE counts as shown, so INVISIBLE and GONE both mean not shown.
	 */
	private static void assertShown(boolean shown, Activity screen, int id) {
		assertEquals(shown, screen.findViewById(id).getVisibility() == View.VISIBLE);
	}

	private static String text(Object screen, int id) {
		// Dialog and Activity share no findViewById supertype, hence the instanceof; any other
		// type throws ClassCastException.
		View view = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
		return ((TextView) view).getText().toString();
	}
}
