/*
 * Covers app downloads offered by a page. The first test fires the WebView's DownloadListener in a
 * FloorActivity with viewtype 19. A dialog names the file from the last segment of the URL, and
 * confirming saves it under SDcard's root path and starts an ACTION_VIEW intent with the package
 * MIME type. The second test adds jobs to DownloadJobManager directly. It checks that an https
 * address keeps its scheme, that a failing job does not block the next one, and that no manager
 * thread is still RUNNABLE after finishing. job finds a FileDownloader by id, or returns null.
 */
package com.zenbedor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.ServerTest;
import com.zenbedor.api.net.XMAPIClient;
import com.zenbedor.download.DownloadJobManager;
import com.zenbedor.download.DownloadState;
import com.zenbedor.download.FileDownloader;
import com.zenbedor.ui.FloorActivity;
import com.zenbedor.utils.SDcard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

/** A page in FloorFragment offers an app: the user confirms and DownloadJobManager fetches it, then the installer opens. */
public class WebPageDownloadTest extends ServerTest {

	@Test
	public void aPagesDownloadIsConfirmedThenDownloadedAndInstalled() throws Exception {
		Intent intent = new Intent().putExtra("url", "http://sp.shop-assist.example/quick/lunch.html").putExtra("viewtype", 19);
		FloorActivity page = Robolectric.buildActivity(FloorActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webview);
		String apk = "https://" + XMAPIClient.DOMAN_NAME + "/download/fanli_7.25.apk";
		// The content length passed here, 65536 bytes, is the size the saved file must have at the
		// end.
		shadowOf(web).getDownloadListener().onDownloadStart(apk, "Mozilla/5.0", "", "application/vnd.android.package-archive", 65536);

		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("下载提示", ((TextView) confirm.findViewById(R.id.g_alert_dialog_title)).getText().toString());
		assertEquals("即将下载应用：\nfanli_7.25.apk", ((TextView) confirm.findViewById(R.id.g_alert_dialog_message)).getText().toString());
		confirm.findViewById(R.id.button_ok).performClick();

		File file = new File(SDcard.getRootPath(page), "fanli_7.25.apk");
		Intent[] install = new Intent[1];
		// The one-element array lets the lambda keep the intent it polls. getNextStartedActivity
		// removes what it returns, so a second call would give null.
		waitFor(() -> (install[0] = shadowOf(page).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertTrue(file.exists());
		assertEquals(65536, file.length());
	}

	@Test
	public void aFailedDownloadDoesNotHoldUpTheNextAndAFinishedOneLeavesTheDownloaderIdle() throws Exception {
		DownloadJobManager jobs = DownloadJobManager.getInstance();
		Context app = RuntimeEnvironment.getApplication();
		File dir = new File(SDcard.getRootPath(app));
		String host = XMAPIClient.DOMAN_NAME;
		// an https address keeps its scheme (a closed port, so the job fails at once)
		int secure = jobs.AddJob(app, "https://127.0.0.1:1/download/secure.apk", dir, 1, false);
		assertEquals("https://127.0.0.1:1/download/secure.apk", job(jobs, secure).getDownloadUrl());
		jobs.RemoveJob(secure);

		// a job that fails first doesn't hold up the next, and once they are done the downloader rests
		int missing = jobs.AddJob(app, "https://" + host + "/download/missing.apk", dir, 1, false);
		FileDownloader apk = job(jobs, jobs.AddJob(app, "https://" + host + "/download/fanli_7.25.apk", dir, 1, false));
		long end = System.currentTimeMillis() + 20000;
		while (apk.getDownloadState() != DownloadState.FINEISHED && System.currentTimeMillis() < end) Thread.sleep(20);
		assertEquals(DownloadState.FINEISHED, apk.getDownloadState());
		// After a short rest, any thread running a frame of a DownloadJobManager nested class ("$"
		// in the name) must be waiting or blocked, not RUNNABLE.
		Thread.sleep(300);
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : t.getValue()) {
				if (frame.getClassName().startsWith(DownloadJobManager.class.getName() + "$")) {
					assertNotEquals(Thread.State.RUNNABLE, t.getKey().getState());
				}
			}
		}
		// Both jobs are removed so later tests start without them in the manager.
		jobs.RemoveJob(missing);
		jobs.RemoveJob(apk.getJobId());
	}

	private static FileDownloader job(DownloadJobManager jobs, int id) {
		for (FileDownloader job : jobs.getJobList()) if (job.getJobId() == id) return job;
		return null;
	}
}
