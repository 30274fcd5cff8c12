package com.zenbedor.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenbedor.service.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
	private HttpServer server;
	private final byte[] apk = new byte[100003];
	private final List<int[]> reports = new CopyOnWriteArrayList<>();

	@Before
	public void startServer() throws Exception {
		new Random(7).nextBytes(apk);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/files/", exchange -> serve(exchange));
		server.start();
		DownloadJobManager.getInstance().OnReceive(new DownloadProgressListener() {
			@Override
			public void onDownloadSize(int jobId, int size) {
				reports.add(new int[] { jobId, size });
			}
		});
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void downloadsTheFileInThreadsAndReportsTheEnd() throws Exception {
		MyApplication app = MyApplication.getInstance();
		File dir = new File(app.getCacheDir(), "apk");
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/rebate-7.25.apk";
		FileDownloader downloader = new FileDownloader(app, url, dir, 3, 0L, true);
		downloader.setJobId(7);

		assertEquals(apk.length, downloader.download());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(DownloadState.FINEISHED, downloader.getDownloadState());
		assertEquals(apk.length, downloader.getFileSize());
		assertEquals("rebate-7.25.apk", downloader.getFilename());
		assertArrayEquals(apk, Files.readAllBytes(new File(dir, "rebate-7.25.apk").toPath()));
		int[] last = reports.get(reports.size() - 1);
		assertEquals(7, last[0]);
		assertEquals(-1, last[1]);
		// the per-thread log is cleared once the file is complete
		Cursor c = app.getDbHelper().rawQuery("select * from filedownlog where downpath=?", new String[] { url });
		assertFalse(c.moveToNext());
		c.close();
	}

	private void serve(HttpExchange exchange) throws java.io.IOException {
		int from = 0;
		int to = apk.length - 1;
		String range = exchange.getRequestHeaders().getFirst("Range");
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range != null) {
			String[] bounds = range.substring("bytes=".length()).split("-");
			from = Integer.parseInt(bounds[0]);
			if (bounds.length > 1) {
				to = Integer.parseInt(bounds[1]);
			}
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
			exchange.sendResponseHeaders(206, to - from + 1);
		} else {
			exchange.sendResponseHeaders(200, apk.length);
		}
		exchange.getResponseBody().write(apk, from, to - from + 1);
		exchange.close();
	}
}
