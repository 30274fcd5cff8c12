/*
 * Handles uncaught exceptions by logging the message and stack frames and pausing. When the
 * failing thread's string form equals the application's stored mainThreadId, it also pauses again,
 * stops the file logger and pops every activity; other threads get only the log and the pause.
 */
package com.zenbedor.utils;

import android.content.Context;

import com.zenbedor.service.ActivityStackMgr;
import com.zenbedor.service.MyApplication;

public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "DefaultExceptionHandler";
    
	private Context act = null;

	public DefaultExceptionHandler(Context act) {
		this.act = act;
	}

	public void uncaughtException(Thread t, Throwable ex) {
		// 记录崩溃日志，方便定位至何处崩溃。
		sendCrashReport(ex);
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			LogUtils.printStackTrace(e);
		} 
		handleException();
		// 判断是否是主线程
		if (t.toString().equals(MyApplication.getInstance().mainThreadId)) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				LogUtils.printStackTrace(e);
			}
			// This runs after sendCrashReport, so the crash report is written before file logging
			// stops.
			LogUtils.stopFileLogger();
			// 主线程直接退出FC应用程序即可。
			ActivityStackMgr.getActivityStackMgr().popAllActivity();
		}
	}

	private void sendCrashReport(Throwable e) {
		// Builds the message followed by each frame's text with no separators; a null message is
		// appended as the text null.
		StringBuffer sb = new StringBuffer();
		sb.append(e.getMessage());
		StackTraceElement[] stackArray = e.getStackTrace();
		for (int i = 0; i < stackArray.length; i++) {
			StackTraceElement element = stackArray[i];
			sb.append(element.toString());
		}
		LogUtils.e(TAG, "uncaughtException:"+sb);
		LogUtils.printStackTrace(e);
	}
	
	
	private void handleException() {
	}
}
