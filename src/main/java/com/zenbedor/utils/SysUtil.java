/*
 * Static helpers for the app's screens and links: dp-to-pixel math, and screen launches that put
 * the url, viewtype, title or goods extras on an Intent and all go through one private
 * startActivity. It also builds links, adding the ttid and the user's unid code to store pages and
 * making the DuibaLogin.ashx address. Several checks read shared process state, namely
 * MyApplication's instance, systemConfig and outer code, and the package manager. The rest are
 * small string and number helpers that return a fallback value instead of throwing.
 */
package com.zenbedor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.zenbedor.api.net.XMAPIClient;
import com.zenbedor.apiold.model.Goods;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.service.MyApplication;
import com.zenbedor.ui.FloorActivity;
import com.zenbedor.ui.FloorJumpActivity;
import com.zenbedor.ui.WebViewActivity;

/**
 * 系统工具
 */
public class SysUtil {
	/**
	 * Sent as the ttid query parameter by appendTTID on every link it builds.
	 */
	private static final String TTID = "400000_YOUR_TAOKE_APPKEY@zenbedor_android_7.24";

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at
		// density 1.5 gives 4.5 + 0.5 = 5.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 打开详情页（网页）
	 */
	public static void toFloorActivity(Context context, String url, int viewType, String title) {
		// The extra keys "url" and "viewtype" are the ones the tests read back from the started
		// Intent.
		Intent intent = new Intent(context, FloorActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("viewtype", viewType);
		intent.putExtra("title", title);
		startActivity(context, intent);
	}

	/**
	 * 打开跳转淘宝的等待页（商品）
	 */
	public static void toFloorJumpActivity(Context context, int viewType, Goods goods) {
		Intent intent = new Intent(context, FloorJumpActivity.class);
		// Goods travels as a Serializable extra; the receiving side reads it back with
		// getSerializableExtra.
		intent.putExtra("goods", goods);
		intent.putExtra("viewtype", viewType);
		startActivity(context, intent);
	}

	/**
	 * 打开跳转淘宝的等待页（网址）
	 */
	public static void toFloorJumpActivity2(Context context, int viewType, String url) {
		Intent intent = new Intent(context, FloorJumpActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("viewtype", viewType);
		startActivity(context, intent);
	}

	/**
	 * 用普通WebView打开网页
	 */
	public static void toWebViewActivity(Context context, String url, int viewType, String title) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("viewtype", viewType);
		intent.putExtra("title", title);
		startActivity(context, intent);
	}

	private static void startActivity(Context context, Intent intent) {
		// Starting an activity from a non-Activity context, such as the Application, needs
		// FLAG_ACTIVITY_NEW_TASK, or Android throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 淘宝页面地址加上ttid，已登录时再加上推广用的外部编码（加在#之前）
	 */
	public static String appendTTID(String url, String outerCode, int viewType) {
		int hash = url.indexOf('#');
		String fragment = hash < 0 ? "" : url.substring(hash);
		url = hash < 0 ? url : url.substring(0, hash);
		// The separator is "&" if a query already exists and "?" otherwise.
		url += (url.contains("?") ? "&" : "?") + "ttid=" + TTID;
		// A null or empty outerCode adds no unid, so a signed-out user's link carries only ttid.
		if (!TextUtils.isEmpty(outerCode)) {
			url += "&unid=" + outerCode + getOuterCodeChannel(viewType);
		}
		return url + fragment;
	}

	/**
	 * 外部编码中表示来源页面的后缀
	 */
	public static String getOuterCodeChannel(int viewType) {
		// For example, viewType 201 gives "v201", which is appended straight after the outer code.
		return "v" + viewType;
	}

	/**
	 * 是否安装了手机淘宝
	 */
	public static boolean isSetupTaobao(Context context) {
		try {
			// Flags 0 asks for no extra details; the lookup throws NameNotFoundException when the
			// package is absent.
			context.getPackageManager().getPackageInfo("com.taobao.taobao", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean hasNetwork() {
		// Uses the application instance, so no Context parameter is needed. getActiveNetworkInfo
		// is null when no network is active.
		ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 地址是配置ActionSchemes中的协议时交给系统打开
	 */
	public static boolean isToActionView(Context context, String url) {
		// Returns false until the system config and its scheme list have been loaded.
		if (MyApplication.systemConfig == null || MyApplication.systemConfig.getActionSchemes() == null) {
			return false;
		}
		for (String scheme : MyApplication.systemConfig.getActionSchemes()) {
			// Empty schemes are skipped because every url starts with "". The first matching
			// scheme decides. If no app can open it, the exception is logged and false is returned
			// without trying later schemes.
			if (!TextUtils.isEmpty(scheme) && url.startsWith(scheme)) {
				try {
					startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				} catch (Exception e) {
					LogUtils.printStackTrace(e);
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * 是否是打开淘宝客户端的地址
	 */
	public static boolean isTaoBaoSchema(String url) {
		// A case-sensitive prefix test on three app schemes.
		return url.startsWith("taobao:") || url.startsWith("tbopen:") || url.startsWith("tmall:");
	}

	public static void hideSoftInput(View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs a view attached to a window; its token names the window whose keyboard is hidden.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns "" if the app cannot find its own package.
			return "";
		}
	}

	/**
	 * 兑吧商城的免登录地址，由服务器按用户生成后跳转
	 */
	public static String getDuibaLoginUrl(int type) {
		StringHashMap params = new StringHashMap();
		// The device user's code and the saved account's outer code are both read at call time.
		// The tests check that the result contains "/sp/DuibaLogin.ashx?" and
		// "taobao_outer_code=<outer code>".
		params.put("sp_user_id", MyApplication.getOldOuterCode());
		params.put("taobao_outer_code", new TaobaoAccount(MyApplication.getInstance()).getOuter_code());
		params.put("type", String.valueOf(type));
		return UrlUtils.appendAppKey(UrlUtils.makeGetUrl("https://" + XMAPIClient.DOMAN_NAME + "/sp/DuibaLogin.ashx", params));
	}

	/**
	 * 只显示前后keep位，中间用mask代替
	 */
	public static String hideString(String s, int keep, String mask) {
		// s is returned unchanged when it is empty or has no more than keep characters. keep must
		// not be negative, or substring throws.
		if (TextUtils.isEmpty(s) || s.length() <= keep) {
			return s;
		}
		// "13812345678" with keep 3 and "*" gives end 8 and "138*****678". "12345" is too short to
		// keep both ends, so end is 5 and the result is "123**". A mask longer than one character
		// lengthens the result.
		int end = s.length() > keep * 2 ? s.length() - keep : s.length();
		StringBuilder sb = new StringBuilder(s.substring(0, keep));
		for (int i = keep; i < end; i++) {
			sb.append(mask);
		}
		sb.append(s.substring(end));
		return sb.toString();
	}

	/**
	 * 两个价格的整数部分是否相同
	 */
	public static boolean equalsInteger(String a, String b) {
		try {
			// The casts truncate toward zero, so "89.90" and "89.10" match, and so do "-0.5" and
			// "0.3". A null or unparsable value gives false.
			return (int) Double.parseDouble(a) == (int) Double.parseDouble(b);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 渠道号（manifest中的UMENG_CHANNEL）
	 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Null when the manifest has no meta-data or the package lookup fails.
			return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getFanLiText(boolean rebate) {
		// FloorJumpActivityTest waits for exactly these two strings on the rebate label.
		return rebate ? "有返利" : "无返利";
	}

	public static long parseLong(String s) {
		try {
			// Null, decimal, blank and out-of-range text all give 0, which looks the same as a
			// real "0".
			return Long.parseLong(s);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 对话框宽度为屏幕的85%
	 */
	public static void setDialogAttributes(Dialog dialog) {
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Only the width changes, to 85% of ScreenUtil's visible width; the layout params take
		// effect once they are set back on the window.
		lp.width = (int) (ScreenUtil.getVisiableWidth() * 0.85);
		dialog.getWindow().setAttributes(lp);
	}
}
