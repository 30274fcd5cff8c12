/*
 * Static lookups of device identifiers through the application instance. getUTDID is the only one
 * that stores state: it reads "UTDID" from SpHelper, and on first use creates a random UUID and
 * saves it, so later calls return the same value for as long as that stored entry lasts.
 */
package com.zenbedor.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.zenbedor.db.SpHelper;
import com.zenbedor.service.MyApplication;

import java.util.UUID;

/**
 * 设备标识
 */
public class PhoneHelper {

	/**
	 * 本机标识：安装时生成并保存在文件中
	 */
	public static String getIMEI() {
		return Installation.getIMEI(MyApplication.getInstance());
	}

	public static String getMac() {
		WifiManager wifi = (WifiManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	public static String getAndroidId() {
		// Reads the ANDROID_ID value from the system secure settings.
		return Settings.Secure.getString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getSerialId() {
		return Build.SERIAL;
	}

	/**
	 * 设备唯一标识：第一次使用时生成并保存
	 */
	public static String getUTDID() {
		SpHelper sp = new SpHelper(MyApplication.getInstance());
		String utdid = sp.getValue("UTDID", "");
		// The "" default makes a missing entry come back with length 0, which triggers generation
		// and saving.
		if (utdid.length() == 0) {
			utdid = UUID.randomUUID().toString();
			sp.setValue("UTDID", utdid);
		}
		return utdid;
	}
}
