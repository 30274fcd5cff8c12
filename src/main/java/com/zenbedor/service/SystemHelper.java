/*
 * Posts or replaces the app's single notification, which opens an Activity in the package's ui
 * subpackage when tapped.
 */
package com.zenbedor.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 通知栏
 */
public class SystemHelper {
	private static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "download";

	/**
	 * 显示通知，点击打开com.zenbedor.ui下的targetActivity；isvisible为true时提醒用户并可清除，否则为静默更新的进度
	 */
	public static void shownotification(Context context, String targetActivity, String title, String content, boolean isvisible) {
		if (context == null) {
			// A null context falls back to the application instance.
			context = MyApplication.getInstance();
		}
		Intent intent = new Intent();
		// targetActivity "MainActivity" resolves to <package>.ui.MainActivity.
		intent.setClassName(context, context.getPackageName() + ".ui." + targetActivity);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Newer Android releases require PendingIntents to declare mutability; FLAG_IMMUTABLE
			// exists from M on.
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel that already exists leaves it unchanged, so repeating this on
			// each call has no further effect.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// When isvisible is false the notification is ongoing and alerts only once, so progress
		// updates under the fixed id replace it silently.
		builder.setSmallIcon(isvisible ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download)
				.setContentTitle(title)
				.setContentText(content)
				.setContentIntent(pendingIntent)
				.setOnlyAlertOnce(!isvisible)
				.setOngoing(!isvisible)
				.setAutoCancel(isvisible);
		if (isvisible) {
			builder.setTicker(content);
		}
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
