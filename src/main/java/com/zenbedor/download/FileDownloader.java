/*
 * Downloads one URL into a file by splitting it into byte ranges that parallel threads fetch. Each
 * thread's progress goes into the filedownlog table, keyed by the URL, so a later download() call
 * can resume. download() probes the server, then restores or resets progress and preallocates the
 * file. It then starts the workers and polls them until all stop, saving and reporting progress on
 * the main thread. Workers update downLengths and downloadSize through the synchronized append,
 * and stop early once setPause moves isPause off 0.
 */
package com.zenbedor.download;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.zenbedor.db.DBHelper;
import com.zenbedor.service.MyApplication;
import com.zenbedor.utils.LogUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

/**
 * 多线程断点下载，每个线程的进度记在filedownlog表中
 */
public class FileDownloader {
	private static final String TAG = "FileDownloader";

	/**
	 * Volatile so a value set by setPause is seen by the worker loops on their next check.
	 */
	public volatile int isPause = 0; // 0 运行，1 暂停，2 等待，3 删除

	private DBHelper dbHelper;
	private String downloadUrl;
	private File fileSaveDir;
	private File saveFile;
	private String filename;
	private int threadNum;
	private int fileSize;
	private int downloadSize;
	private int[] downLengths; // 各线程已下载的长度
	private boolean error;
	private boolean initCancel;
	private boolean notificationBarVisible;
	private int jobId;
	private DownloadState downloadState = DownloadState.WAIT;
	private Handler handler = new Handler(Looper.getMainLooper());

	public FileDownloader(Context context, String downloadUrl, File fileSaveDir, int threadNum, long fileSize, boolean notificationBarVisible) {
		this.dbHelper = ((MyApplication) context.getApplicationContext()).getDbHelper();
		this.downloadUrl = downloadUrl;
		this.fileSaveDir = fileSaveDir;
		this.threadNum = threadNum;
		this.fileSize = (int) fileSize;
		this.notificationBarVisible = notificationBarVisible;
		// Drops query and fragment, then takes the last path segment; ".../b%20c.apk?x=1" becomes
		// "b c.apk" after GBK URL decoding. getName() keeps only the final component, and a
		// decoding failure falls back to the raw segment.
		String path = downloadUrl.replaceAll("[?#].*$", "");
		try {
			this.filename = new File(URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "GBK")).getName();
		} catch (Exception e) {
			this.filename = path.substring(path.lastIndexOf('/') + 1);
		}
		this.saveFile = new File(fileSaveDir, filename);
	}

	/**
	 * 开始下载，返回已下载的字节数
	 */
	public int download() throws Exception {
		error = false;
		setState(DownloadState.CONNING, downloadSize);
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		boolean acceptRanges;
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// A non-200 reply or a missing length ends this attempt in ERRO, returning the size
			// known so far.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK || conn.getContentLength() <= 0) {
				setState(DownloadState.ERRO, downloadSize);
				return downloadSize;
			}
			fileSize = conn.getContentLength();
			// Ranges count as supported only when the header is exactly "bytes".
			acceptRanges = "bytes".equals(conn.getHeaderField("Accept-Ranges"));
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
			setState(DownloadState.ERRO, downloadSize);
			return downloadSize;
		} finally {
			conn.disconnect();
		}

		// 不支持断点时只能用一个线程从头下载
		int threads = acceptRanges ? threadNum : 1;
		// Saved progress is reused only with range support and a complete log. Otherwise every
		// thread starts at zero and saveLog overwrites the old rows.
		downLengths = acceptRanges ? readLog(threads) : null;
		if (downLengths == null) {
			downLengths = new int[threads];
			saveLog();
		}
		downloadSize = 0;
		for (int len : downLengths) {
			downloadSize += len;
		}

		setState(DownloadState.SETTING, downloadSize);
		try {
			fileSaveDir.mkdirs();
			RandomAccessFile randOut = new RandomAccessFile(saveFile, "rw");
			// Preallocating the full length lets each worker seek straight to its own offset.
			randOut.setLength(fileSize);
			randOut.close();
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
			setState(DownloadState.SETERRO, downloadSize);
			return downloadSize;
		}
		// A cancel requested before this point removes the log and the preallocated file before
		// any worker starts.
		if (initCancel) {
			deleteLog();
			saveFile.delete();
			setState(DownloadState.DELETE, downloadSize);
			return downloadSize;
		}

		setState(DownloadState.DOWDING, downloadSize);
		// Ceiling division: fileSize 10 with 3 threads gives block 4 and ranges 0-3, 4-7 and 8-9.
		int block = (fileSize + threads - 1) / threads;
		Thread[] workers = new Thread[threads];
		for (int i = 0; i < threads; i++) {
			int end = Math.min(block * (i + 1), fileSize) - 1;
			// Only ranges with bytes left get a thread. Finished ranges, and ranges past the end
			// when threads exceed fileSize, leave null slots that the wait loop skips.
			if (block * i + downLengths[i] <= end) {
				workers[i] = new DownloadThread(i, block * i, end);
				workers[i].start();
			}
		}
		for (Thread worker : workers) {
			while (worker != null && worker.isAlive()) {
				// Every 900 ms of waiting, progress is written to the table and reported while
				// workers run.
				worker.join(900);
				saveLog();
				if (worker.isAlive()) {
					setState(DownloadState.DOWDING, downloadSize);
				}
			}
		}
		saveLog();

		// Delete outranks pause, and pause outranks error. The log survives pause and error so a
		// later call can resume, and FINEISHED reports size -1.
		if (isPause == 3) {
			deleteLog();
			setState(DownloadState.DELETE, downloadSize);
		} else if (isPause != 0) {
			setState(DownloadState.PASUE, downloadSize);
		} else if (error) {
			setState(DownloadState.ERRO, downloadSize);
		} else {
			deleteLog();
			setState(DownloadState.FINEISHED, -1);
		}
		return downloadSize;
	}

	/**
	 * 下载一段数据的线程，从start + 已下载长度 到 end
	 */
	private class DownloadThread extends Thread {
		private int index;
		private int start;
		private int end;

		DownloadThread(int index, int start, int end) {
			this.index = index;
			this.start = start;
			this.end = end;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream in = null;
			RandomAccessFile out = null;
			try {
				int from = start + downLengths[index];
				conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setRequestProperty("Range", "bytes=" + from + "-" + end);
				in = conn.getInputStream();
				// "rwd" writes file content to storage synchronously with each write.
				out = new RandomAccessFile(saveFile, "rwd");
				out.seek(from);
				byte[] buffer = new byte[8192];
				int len;
				// The flag is checked before every read, so a pause or delete stops the thread
				// before its next read.
				while (isPause == 0 && (len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					append(index, len);
				}
			} catch (Exception e) {
				LogUtils.printStackTrace(e);
				error = true;
			} finally {
				try {
					if (out != null) out.close();
					if (in != null) in.close();
				} catch (Exception e) {
					LogUtils.printStackTrace(e);
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	/**
	 * Called by every worker; sharing saveLog's lock keeps a saved row set from catching an update
	 * half applied.
	 */
	private synchronized void append(int index, int len) {
		downLengths[index] += len;
		downloadSize += len;
	}

	/**
	 * The listener is looked up on each call and run on the main thread with the size passed in.
	 */
	private void setState(DownloadState state, final int size) {
		downloadState = state;
		final DownloadProgressListener listener = DownloadJobManager.getInstance().getListener();
		if (listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onDownloadSize(jobId, size);
				}
			});
		}
	}

	private int[] readLog(int threads) {
		int[] lengths = new int[threads];
		int count = 0;
		Cursor cursor = dbHelper.rawQuery("select threadid, downlength from filedownlog where downpath=?", new String[]{downloadUrl});
		while (cursor.moveToNext()) {
			int threadId = cursor.getInt(0);
			if (threadId >= 0 && threadId < threads) {
				lengths[threadId] = cursor.getInt(1);
				count++;
			}
		}
		cursor.close();
		// Rows with thread ids in 0..threads-1 are counted and must equal threads; a log from 2
		// threads is discarded when resuming with 3.
		return count == threads ? lengths : null;
	}

	private synchronized void saveLog() {
		// Replaces this URL's rows with one row per thread.
		deleteLog();
		for (int i = 0; i < downLengths.length; i++) {
			dbHelper.execSQL("insert into filedownlog(downpath, threadid, downlength) values(?, ?, ?)",
					new Object[]{downloadUrl, i, downLengths[i]});
		}
	}

	private void deleteLog() {
		dbHelper.execSQL("delete from filedownlog where downpath=?", new Object[]{downloadUrl});
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public int getJobId() {
		return jobId;
	}

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	public void setPause(int isPause) {
		this.isPause = isPause;
	}

	public DownloadState getDownloadState() {
		return downloadState;
	}

	public void setInitCancel(boolean initCancel) {
		this.initCancel = initCancel;
	}

	public File getSaveFile() {
		return saveFile;
	}

	public File getFileSaveDir() {
		return fileSaveDir;
	}

	public String getFilename() {
		return filename;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getDownloadSize() {
		return downloadSize;
	}

	public boolean isNotificationBarVisible() {
		return notificationBarVisible;
	}
}
