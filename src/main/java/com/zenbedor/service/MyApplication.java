/*
 * Application singleton that installs a crash handler, lazily opens the database helper, and
 * resolves the outer code that identifies the user. That code is the bound account's code when one
 * exists; otherwise it is a per-device code fetched once and cached.
 */
package com.zenbedor.service;

import android.app.Application;
import android.text.TextUtils;

import com.zenbedor.api.home.RxHomeAPI;
import com.zenbedor.api.home.pojo.Config;
import com.zenbedor.api.home.pojo.UserResult;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.db.DBHelper;
import com.zenbedor.db.SpHelper;
import com.zenbedor.utils.DefaultExceptionHandler;
import com.zenbedor.utils.PhoneHelper;

public class MyApplication extends Application {
	/**
	 * This text serves as both the preference key and the placeholder value meaning the code is
	 * not known yet.
	 */
	private static final String OLD_OUTER_CODE = "OLD_OUTER_CODE"; // 设备用户编码未知时的值

	private static MyApplication instance;
	private static String oldOuterCode;

	public static Config systemConfig; // 服务器配置
	public static boolean isShowUpload = false; // 本次运行是否已检查过配置和更新

	public String mainThreadId;
	private DBHelper dbHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Stores the thread's string form, taken here on the main thread.
		mainThreadId = Thread.currentThread().toString();
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(this));
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public synchronized DBHelper getDbHelper() {
		if (dbHelper == null) {
			dbHelper = new DBHelper(this);
		}
		return dbHelper;
	}

	/**
	 * 设备用户的编码，未取得时为"OLD_OUTER_CODE"
	 */
	public static String getOldOuterCode() {
		// Read once from preferences and then kept in memory; this requires onCreate to have set
		// instance.
		if (oldOuterCode == null) {
			oldOuterCode = new SpHelper(instance).getValue(OLD_OUTER_CODE, OLD_OUTER_CODE);
		}
		return oldOuterCode;
	}

	/**
	 * 同步向服务器获取（或创建）设备用户并保存其编码
	 */
	public static synchronized String getSyncOldOuterCode() {
		// Calls the server only while the value is still the placeholder. A null user or an empty
		// code leaves the placeholder in place, so the next call tries again.
		if (getOldOuterCode().equals(OLD_OUTER_CODE)) {
			UserResult user = RxHomeAPI.getOrCreateDeviceUser(PhoneHelper.getIMEI(), "", "android");
			if (user != null && !TextUtils.isEmpty(user.getOuterCode())) {
				// Saved to both preferences and memory, so later reads skip the server.
				new SpHelper(instance).setValue(OLD_OUTER_CODE, user.getOuterCode());
				oldOuterCode = user.getOuterCode();
			}
		}
		return oldOuterCode;
	}

	/**
	 * 淘宝用户的编码，未登录时用设备用户的编码
	 */
	public static String getNewOuterCode() {
		TaobaoAccount taobaoAccount = new TaobaoAccount(instance);
		return taobaoAccount.isBind() ? taobaoAccount.getOuter_code() : getOldOuterCode();
	}
}
