/*
 * Exercises the main tab screen. On start, it fetches the app config, stores its settings and
 * offers a newer version; the download is written to a file and handed to the package installer. A
 * filtered account is signed out and not offered the update, while the settings screen's manual
 * check still compares versions. The tab tests click each tab, start the tab's own activity from
 * its intent, and use the back key, which either returns to Home or asks to exit. Static flags on
 * MyApplication and Constants carry state between screens, so several tests set or check them.
 */
package com.zenbedor.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.constants.Constants;
import com.zenbedor.db.SpHelper;
import com.zenbedor.service.MyApplication;
import com.zenbedor.service.TaobaoLoginManager;
import com.zenbedor.ui.mine.MineActivity;
import com.zenbedor.ui.more.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class MainTabActivityTest extends ServerTest {

	@Test
	public void theConfigIsKeptAndANewerVersionIsDownloadedAndInstalled() throws Exception {
		// Storage permissions are granted first so the update download can write its file; the
		// last test omits this and gets only a permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// The update dialog shows after the config request completes, so the test waits for any
		// dialog before inspecting it.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);

		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本", text(update, R.id.g_alert_dialog_title));
		assertTrue(text(update, R.id.g_alert_dialog_message).contains("新增超级吃货频道"));
		// The config is kept in the static systemConfig and copied into SpHelper preferences. They
		// are read back here with defaults that differ from the expected values, so a missing key
		// fails.
		assertEquals("7.25", MyApplication.systemConfig.getVersion().getVersionCode());
		SpHelper sp = new SpHelper(main);
		assertEquals(10, sp.getValue("TaskMaxClickCount", 0));
		assertEquals("12345678", sp.getValue("adzone_id", ""));
		assertTrue(sp.getValue("IsSupportQueryOrder", false));
		assertEquals("下单后订单没有出现？输入订单号试试", sp.getValue("QueryOrderTip", ""));

		// 马上更新: the progress dialog, then the installer for the downloaded file
		update.findViewById(R.id.button_ok).performClick();
		// The dialog shown right after the tap is the download progress dialog, and it must be
		// showing while the download runs.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The installer intent is started when the download ends, so its arrival marks completion.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("fanli_7.25.apk", apk.getName());
		// The file must be the full 65536 bytes and begin with the server's header line, so a
		// partial or wrong write fails here.
		assertEquals(65536, apk.length());
		assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("fanli update 7.25\n"));
		assertEquals(0, MyApplication.getInstance().getDbHelper().rawQuery("select * from filedownlog", null).getCount()); // its log is cleared
		assertFalse(progress.isShowing());
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("下载完成,准备安装", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
	}

	@Test
	public void aFilteredAccountIsLoggedOutAndTheNewestVersionIsNotOffered() throws Exception {
		TaobaoAccount account = login();
		JsonObject config = server().data.getAsJsonObject("Config");
		// Changing the shared config before the activity starts makes this start see IsFilter true
		// and a version code of 7.24, which is not offered as newer, while 7.25 later in this test
		// is.
		config.addProperty("IsFilter", true);
		config.getAsJsonObject("Version").addProperty("VersionCode", "7.24");

		Robolectric.buildActivity(MainTabActivity.class).setup();
		// The logout happens after the config answer arrives, so the test polls the account's bind
		// state.
		waitFor(() -> !account.isBind());
		assertTrue(new SpHelper(MyApplication.getInstance()).getValue("IsFilter", false));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The logout must be the last broadcast sent, which lets listening screens react to it.
		assertEquals(TaobaoLoginManager.ACTION_TAOBAO_LOGOUT_ACCOUNT, sent.get(sent.size() - 1).getAction());
		// No dialog at all means the update offer was never shown.
		assertNull(ShadowDialog.getLatestDialog());

		// Settings → 检查更新 says it is the newest, and offers the next one
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.update_check_layout).performClick();
		// The manual check shows a dialog even with no update, its message saying the current
		// version is the newest.
		waitFor(() -> "当前版本已经是最新版本！".equals(text(ShadowDialog.getLatestDialog(), R.id.g_alert_dialog_message)));
		// Raising the server's version between the two clicks shows that each click fetches the
		// config again instead of reusing the first answer.
		config.getAsJsonObject("Version").addProperty("VersionCode", "7.25");
		settings.findViewById(R.id.update_check_layout).performClick();
		waitFor(() -> "发现新版本".equals(text(ShadowDialog.getLatestDialog(), R.id.g_alert_dialog_title)));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theTabBarSwitchesBetweenTheFourTabs() throws Exception {
		MyApplication.isShowUpload = true; // the config was checked earlier in this process
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		MainTabActivity main = controller.get();
		TabHost host = (TabHost) main.findViewById(android.R.id.tabhost);
		// Home is the tab selected when the screen opens.
		assertEquals(MainTabActivity.HOME, host.getCurrentTabTag());

		// The four arrays are parallel: index i gives a tab's layout, its text view, its tag and
		// its screen class. Home comes last, so the loop ends on the tab it started from.
		int[] tabs = { R.id.favorite_tab_layout, R.id.invite_tab_layout, R.id.mine_tab_layout, R.id.home_tab_layout };
		int[] texts = { R.id.favorite_tab_text, R.id.invite_tab_text, R.id.mine_tab_text, R.id.home_tab_text };
		String[] tags = { MainTabActivity.FAVORITE, MainTabActivity.INVITE, MainTabActivity.MINE, MainTabActivity.HOME };
		Class<?>[] screens = { FavoriteActivity.class, InviteActivity.class, MineActivity.class, HomeActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			assertEquals(tags[i], host.getCurrentTabTag());
			// Exactly one text view, the clicked tab's, is selected after each click.
			for (int t : texts) {
				assertEquals(t == texts[i], main.findViewById(t).isSelected());
			}
			// the tab's own screen, started by its intent as the tab host would
			Intent content = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
			assertEquals(screens[i].getName(), content.getComponent().getClassName());
			boolean mine = screens[i] == MineActivity.class;
			// needReLoadMine is true right after the Mine tab is chosen and false after any other;
			// building the tab's activity leaves it false, as the next assertion checks.
			assertEquals(mine, Constants.needReLoadMine); // Mine reloads when it is selected
			// This unchecked cast is why the method suppresses the warning; the intent is the one
			// the tab spec carries.
			Robolectric.buildActivity((Class<? extends Activity>) screens[i], content).setup();
			assertFalse(Constants.needReLoadMine);
		}

		// back on another tab goes to Home; an empty red packet list sends the user to Invite
		main.findViewById(R.id.mine_tab_layout).performClick();
		// The dialog count is taken before pressing back, so the later assertion proves back on a
		// non-Home tab opens no exit dialog.
		int dialogs = ShadowDialog.getShownDialogs().size();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainTabActivity.HOME, host.getCurrentTabTag());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		Constants.needToInvite = true;
		// Pausing and resuming runs the resume path, which reads needToInvite, switches to the
		// Invite tab and clears the flag.
		controller.pause().resume();
		assertEquals(MainTabActivity.INVITE, host.getCurrentTabTag());
		assertFalse(Constants.needToInvite);
	}

	@Test
	public void backOnHomeAsksAndConfirmingFinishesEveryActivity() throws Exception {
		MyApplication.isShowUpload = true; // the config was checked earlier in this process
		// Two other activities are started before the main screen so that confirming exit can be
		// seen finishing activities other than the main one.
		Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// On the Home tab, back opens the exit dialog instead of switching tabs.
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals("确定要退出吗?", text(exit, R.id.g_alert_dialog_message));
		exit.findViewById(R.id.button_ok).performClick();
		assertTrue(mine.isFinishing());
		assertTrue(settings.isFinishing());
		// the process kill, 100 ms later, is left unrun: the main looper's clock isn't advanced
	}

	/**
	 * Returns null for a missing dialog and for an id that is absent or not a TextView, so callers
	 * can use it inside waitFor before any dialog exists.
	 */
	private static String text(Dialog dialog, int id) {
		View view = dialog == null ? null : dialog.findViewById(id);
		return view instanceof TextView ? ((TextView) view).getText().toString() : null;
	}

	@Test
	public void anUpdateWithoutStorageAsksOnlyForTheStoragePermissions() throws Exception {
		// Unlike the first test, no storage permission is granted here, so tapping the update
		// button asks for both storage permissions in one request.
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		assertArrayEquals(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE },
				shadowOf(main).getLastRequestedPermission().requestedPermissions);
	}
}
