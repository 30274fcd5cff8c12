package com.zenbedor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.ui.FloorActivity;
import com.zenbedor.utils.SDcard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.RebateServer;

/** A page in FloorFragment offers an app: the user confirms and DownloadJobManager fetches it, then the installer opens. */
public class WebPageDownloadTest extends ServerTest {

	@Test
	public void aPagesDownloadIsConfirmedThenDownloadedAndInstalled() throws Exception {
		Intent intent = new Intent().putExtra("url", "http://sp.shop-assist.example/quick/lunch.html").putExtra("viewtype", 19);
		FloorActivity page = Robolectric.buildActivity(FloorActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webview);
		String apk = "http://" + RebateServer.filesHost() + "/download/fanli_7.25.apk";
		shadowOf(web).getDownloadListener().onDownloadStart(apk, "Mozilla/5.0", "", "application/vnd.android.package-archive", 65536);

		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("下载提示", ((TextView) confirm.findViewById(R.id.g_alert_dialog_title)).getText().toString());
		assertEquals("即将下载应用：\nfanli_7.25.apk", ((TextView) confirm.findViewById(R.id.g_alert_dialog_message)).getText().toString());
		confirm.findViewById(R.id.button_ok).performClick();

		File file = new File(SDcard.getRootPath(page), "fanli_7.25.apk");
		Intent[] install = new Intent[1];
		waitFor(() -> (install[0] = shadowOf(page).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertTrue(file.exists());
		assertEquals(65536, file.length());
	}
}
