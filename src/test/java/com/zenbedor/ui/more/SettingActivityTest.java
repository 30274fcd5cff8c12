/*
 * Tests the Settings rows. The help, privacy and agreement rows open FloorActivity with a title
 * and URL. Clearing the cache empties Glide's photo cache and reports its size. The about row
 * shows the version name, and rating opens a market intent or, with none installed, toasts and
 * starts nothing. Checking for an update asks for the two storage permissions and toasts when they
 * are denied.
 */
package com.zenbedor.ui.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.ui.FloorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class SettingActivityTest extends ServerTest {

	@Test
	public void opensThePagesClearsTheImageCacheShowsTheVersionAndOpensAMarket() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Each row must start FloorActivity with this title and a URL ending in this path.
		assertPage(setting, R.id.help_layout, "帮助中心", "help/AppHelp.html");
		assertPage(setting, R.id.agreement_layout, "隐私协议", "agreement/privacy.html");
		assertPage(setting, R.id.protocol_layout, "用户协议", "agreement/service_agreement.html");

		File cache = Glide.getPhotoCacheDir(setting);
		try (FileOutputStream out = new FileOutputStream(new File(cache, "cached.0"))) {
			// 2048 zero bytes, so the toast reports 2048 / 1024 = 2KB.
			out.write(new byte[2048]);
		}
		setting.findViewById(R.id.clear_cache_layout).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("您已成功清理2KB缓存", ShadowToast.getTextOfLatestToast());
		// Either outcome counts as cleared: the directory is gone, or it holds no files.
		assertTrue(!cache.exists() || cache.listFiles().length == 0);

		setting.findViewById(R.id.about_layout).performClick();
		Intent toAbout = shadowOf(setting).getNextStartedActivity();
		HelpAboutActivity about = Robolectric.buildActivity(HelpAboutActivity.class, toAbout).setup().get();
		assertEquals("7.24", ((TextView) about.findViewById(R.id.version_name_text)).getText().toString());

		setting.findViewById(R.id.good_appraise_layout).performClick();
		Intent market = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The market URI is built from the app's own package name.
		assertEquals("market://details?id=" + setting.getPackageName(), market.getDataString());
	}

	@Test
	public void ratingWithoutAMarketSaysNoneIsInstalled() {
		// With checkActivities on, Robolectric makes startActivity throw ActivityNotFoundException
		// for an intent no activity resolves, as on a device without a market.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.good_appraise_layout).performClick();
		assertEquals("目前您没有安装可评价市场，感谢您的支持", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(setting).getNextStartedActivity());
	}

	private static void assertPage(SettingActivity setting, int row, String title, String path) {
		setting.findViewById(row).performClick();
		Intent page = shadowOf(setting).getNextStartedActivity();
		assertEquals(FloorActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(title, page.getStringExtra("title"));
		// Only the path suffix is checked, so the base URL is not fixed by the test.
		assertTrue(page.getStringExtra("url").endsWith(path));
	}

	@Test
	public void updatingAsksOnlyForTheStoragePermissionsAndADenialSaysSo() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.update_check_layout).performClick();
		// Polls for a dialog that has an OK button, the confirmation that leads to the request.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.button_ok) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		// The last permission request gives both the permissions asked for and the request code
		// needed below.
		ShadowActivity.PermissionsRequest asked = shadowOf(setting).getLastRequestedPermission();
		String[] storage = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
		assertArrayEquals(storage, asked.requestedPermissions);
		// Robolectric does not answer permission requests, so the test delivers the result itself,
		// with the same request code and both permissions denied.
		setting.onRequestPermissionsResult(asked.requestCode, storage, new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED });
		assertEquals("请自行开启存储权限", ShadowToast.getTextOfLatestToast());
	}
}
