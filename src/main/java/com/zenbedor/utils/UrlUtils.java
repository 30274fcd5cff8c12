/*
 * Builds request URLs by turning a parameter map into a query string, and by adding a userkey and
 * an encrypted appkey token made from the current timestamp and the device IMEI.
 */
package com.zenbedor.utils;

import com.xm.core.log.ALog;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 链接拼装工具类
 * 
 */
public class UrlUtils {
	private static String TAG = "UrlUtils";

	public static String makeGetUrl(String url, StringHashMap stringHashMap) {
		// 拼装URL
		StringBuffer sb = new StringBuffer();
		sb.append(url);
		if (stringHashMap != null && stringHashMap.size() > 0) {
			if (!url.contains("?")) {
				sb.append("?");
			}
			// When the URL has no '?', one is added first. The "?&" this leaves is collapsed
			// later, so "h/a" with {x=1} becomes "h/a?x=1".
			return RegroupParams(sb, stringHashMap);
		} else {
			return sb.toString();
		}
	}
	
	/**
	 * 参数拼装
	 * 
	 * @param sb
	 * @param stringHashMap
	 * @return
	 */
	private static String RegroupParams(StringBuffer sb, StringHashMap stringHashMap) {
		for (Map.Entry entry : stringHashMap.entrySet()) {
			sb.append( "&" + entry.getKey() + "=");
			// 空参数的处理
			if(entry.getValue()!=null) {
				sb.append(entry.getValue().toString());
			}
		}
		String currentUrl = sb.toString();
		// Every pair starts with '&', so this removes the '&' right after a '?'; "h?b=2" with
		// {x=1} ends as "h?b=2&x=1".
		currentUrl = currentUrl.replace("?&", "?");
		return currentUrl;
	}

	/**
	 * 系统接口访问毫秒验证参数拼接
	 * 
	 * @param url
	 * @return
	 */
	public static String appendAppKey(String url) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.SSS");

		// 当前日期时间串
		String dateTimeStr = dateFormat.format(new Date());

		String encryptData = dateTimeStr + "$"+PhoneHelper.getIMEI();

		try {
			encryptData =  URLEncoder.encode(encryptData, "utf-8");
			// Lowercasing also changes percent escapes, so "%3A" becomes "%3a" before encryption.
			encryptData = encryptData.toLowerCase();
			ALog.i(TAG, "request url :" + url + " datatime:" + dateTimeStr);
			ALog.i("加密数据:" + encryptData);
			byte[] encrypted = Des.encrypt(encryptData, "YOUR_KEY");
			encryptData = Des.toHexString(encrypted).toUpperCase();

			if (url.contains("?")) {
				url = url + "&userkey=" + "YOUR_USER_KEY" + "&appkey=" + encryptData;
			} else {
				url = url + "?" + "userkey=" + "YOUR_USER_KEY" + "&appkey=" + encryptData;
			}
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}

		return url;
	}

}
