/*
 * Static helpers that show the app's dialogs, loading spinners and toasts, build a mall rule URL,
 * and open account screens. Most dialog helpers go through one of the showDialog overloads, which
 * log the context, build a GAlertDialog and return null instead of throwing when building or
 * showing fails. Action dialogs pass a listener that acts only on the positive button. The two
 * loading dialogs and the toast live in static fields shared by every caller, so a show and its
 * dismiss may come from different screens.
 */
package com.zenbedor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.zenbedor.R;
import com.zenbedor.api.mine.pojo.MallItem;
import com.zenbedor.controls.FanliTipDialog;
import com.zenbedor.controls.GAlertDialog;
import com.zenbedor.controls.LoadingDialog;
import com.zenbedor.controls.LoadingWithMsgDialog;
import com.zenbedor.download.SystemUpdate;
import com.zenbedor.service.ActivityStackMgr;
import com.zenbedor.service.MyApplication;
import com.zenbedor.service.TaobaoLoginManager;
import com.zenbedor.ui.mine.BindAlipayAccountActivity;
import com.zenbedor.ui.mine.MyInfoActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UIUtils {
	/**
	 * Last plain loading dialog, read by showLoading to avoid stacking spinners and by
	 * dismissLoading to close it.
	 */
	private static Dialog dialogLoading;
	private static Dialog dialogLoadingWithMsg;
	public static final String TAG = "UIUtils";
    /**
     * Last toast shown, kept so the next Toast call can cancel it.
     */
    private static Toast myToast;
	//显示通用dialog对话框
	public static GAlertDialog showDialog(Context ctx,
			DialogInterface.OnClickListener listener, CharSequence message,
			String btnText) {
		// Any exception while building or showing is logged and becomes a null return, so callers
		// that use the result must allow null.
		try {
			LogUtils.i(TAG, "showDialog:" + ctx.toString());
			GAlertDialog.Builder builder = new GAlertDialog.Builder(ctx);
			builder.setMessage(message);
			builder.setPositiveButton(btnText, listener);
			builder.setCancelable(true);
			return builder.show();
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
			return null;
		}
	}
	
	//显示通用dialog对话框
	public static GAlertDialog showDialog(Context ctx,
			DialogInterface.OnClickListener listener, CharSequence title,
			CharSequence message, String btnText) {
		try {
			LogUtils.i(TAG, "showDialog:" + ctx.toString());
			GAlertDialog.Builder builder = new GAlertDialog.Builder(ctx);
			// The title is set only when non-null, so callers may pass null to skip it.
			if (title != null) {
				builder.setTitle(title);
			}
			builder.setMessage(message);
			builder.setPositiveButton(btnText, listener);
			builder.setCancelable(true);
			return builder.show();
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
			return null;
		}
	}

	//显示自定义dialog对话框（两个按钮）
	public static GAlertDialog showDialog(Context ctx,
			DialogInterface.OnClickListener listener, String title,
			CharSequence message, String positiveText, String negativeText) {
		try {
			LogUtils.i(TAG, "showDialog:" + ctx.toString());
			GAlertDialog.Builder builder = new GAlertDialog.Builder(ctx);
			if (title != null) {
				builder.setTitle(title);
			}
			builder.setMessage(message);
			builder.setPositiveButton(positiveText, listener);
			// Both buttons share one listener, so it must tell them apart by its which argument,
			// as the helpers below do by checking BUTTON_POSITIVE.
			builder.setNegativeButton(negativeText, listener);
			builder.setCancelable(true);
			return builder.show();
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
			return null;
		}
	}
	//显示登陆dialog
	public static void showLoginDialog(final Context ctx){
		showDialog(ctx, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the confirm button starts the Taobao login; the other button triggers
				// nothing here.
				if(which == DialogInterface.BUTTON_POSITIVE) {
					TaobaoLoginManager.getInstance().login();
				}
			}
		}, "提示", "您还没有登录淘宝帐号，是否登录？", "立即登录", "以后再说");
	}
	
	//显示升级dialog
	public static void alertUpdate(Context ctx,
			DialogInterface.OnClickListener listener, String appContent) {
		// Html.fromHtml turns markup in appContent into styled text before it reaches the dialog.
		showDialog(ctx, listener, "发现新版本", Html.fromHtml(appContent),
				"马上更新", "取消");
	}

	//显示下载dialog
	public static void alertDownload(final Context ctx, final String appUrl,
			String appContent) {
		showDialog(ctx, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON_POSITIVE) {
					// On confirm, a new SystemUpdate bound to ctx is given the package URL to
					// fetch.
					SystemUpdate systemUpdate = new SystemUpdate(ctx);
					systemUpdate.addAPK(appUrl, true);
				}
			}
		}, "下载提示", Html.fromHtml(appContent), "确认", "取消");
	}
	
	//显示购买dialog
	public static void showNoticeBuy(Context ctx,DialogInterface.OnClickListener listener){
		showDialog(ctx, listener, "重要提示", "仅支持15天内通过\"返利助手\"添加到淘宝收藏或购物车内提示“有返利”的商品，下单有返利。", "知道了");
	}
	
	//显示退出dialog
	public static void ExitDialog(final Context ctx) {
		showDialog(ctx, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON_POSITIVE) {
					// Every tracked activity is popped first. The shutdown runs 100 ms later
					// through a Handler on the clicking thread, so it starts only after this click
					// handling has returned; it then tears down the trade SDK before killing the
					// process.
					ActivityStackMgr.getActivityStackMgr().popAllActivity();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							AlibcTradeSDK.destory();
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);
						}
					},100);
					
				}
			}
		}, "退出程序", "确定要退出吗?", "确定", "取消");
	}
	//显示SD卡上内存不足对话框
	public static void DialogShowCardStoregeLow(final Context ctx,
			final boolean isFinish) {
		showDialog(ctx, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// ctx is cast to Activity only when isFinish is true, so such callers must
					// pass an Activity or the click throws ClassCastException.
					if (isFinish){
						((Activity) ctx).finish();
					}
				}
			}
		}, ctx.getText(R.string.disk_no_space).toString(), "确定");
	}
	
	//显示等待对话框
	public static void showLoading(final Context ctx){
		// A new spinner is made when none is stored, the stored one is hidden, or it is of another
		// class. While one is showing, further calls do nothing and their ctx is ignored; for
		// example, two quick calls show one dialog and a single dismissLoading closes it.
		if (dialogLoading == null || !dialogLoading.isShowing() || !(dialogLoading instanceof LoadingDialog)) {
			dialogLoading = new LoadingDialog(ctx).setWatchOutsideTouch(false).setDimBehindEnabled(false);
			dialogLoading.show();
		}
	}
	
	public static void dismissLoading() {
		// Does nothing when no spinner was ever shown or it is already hidden.
		if (dialogLoading!=null&&dialogLoading.isShowing()) {
			dialogLoading.dismiss();
		}
	}
	
	//显示等待对话框(可自定义msg)
	public static void showLoadingWithMsg(final Context ctx, String msg){
		// Same rule as showLoading, so msg is applied only when a new dialog is made; a call while
		// one is showing keeps the old text.
		if (dialogLoadingWithMsg == null || !dialogLoadingWithMsg.isShowing() || !(dialogLoadingWithMsg instanceof LoadingWithMsgDialog)) {
			dialogLoadingWithMsg = new LoadingWithMsgDialog(ctx).setWatchOutsideTouch(false).setDimBehindEnabled(false).setMsg(msg);
			dialogLoadingWithMsg.show();
		}
	}
	
	public static void dismissLoadingWithMsg() {
		if (dialogLoadingWithMsg!=null&&dialogLoadingWithMsg.isShowing()) {
			dialogLoadingWithMsg.dismiss();
		}
	}
	
	public static String getMallUrl(MallItem mall) {

		// Fallback returned without parameters if encoding throws.
		String url = "http://sp.mall-rules.example/MallRule/MallRebateRule.aspx";
		try {
			StringHashMap param = new StringHashMap();
			param.put("id", String.valueOf(mall.getId()));
			// Each text value is percent-encoded as UTF-8 before going into the query map passed
			// to UrlUtils.makeGetUrl.
			param.put("imgUrl", URLEncoder.encode(mall.getLogo_url(), "utf-8"));
			param.put("fl",URLEncoder.encode(mall.getCommision_rate(), "utf-8"));
			param.put("linkUrl",URLEncoder.encode(mall.getClick_url(), "utf-8"));
			param.put("shopname",URLEncoder.encode(mall.getMall_name(), "utf-8"));
			url = UrlUtils
					.makeGetUrl(
							"http://sp.mall-rules.example/MallRule/MallRebateRule.aspx",
							param);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}
	
	//跳转至绑定账号界面
	public static void toBindAlipayAccountActivity(Activity ctx,String alipayAccount,String alipayUserName,String Mobile){
		Intent intent = new Intent();
		intent.setClass(ctx, BindAlipayAccountActivity.class);
		intent.putExtra("alipayAccount", alipayAccount);
		intent.putExtra("mobile", Mobile);
		intent.putExtra("alipayUsername", alipayUserName);
		// Request code 1239 comes back to ctx's onActivityResult when the bind screen finishes;
		// the extra key is alipayUsername, with a lowercase n.
		ctx.startActivityForResult(intent, 1239);
	}
	
	//提示用户设置密保或绑定支付宝帐号
	public static void showSettingMineInfoDialog(final Activity ctx) {
		showDialog(ctx, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					Intent intent = new Intent();
					intent.setClass(ctx, MyInfoActivity.class);
					// Sends is_set_result set to true to MyInfoActivity; its answer returns to ctx
					// under request code 1240.
					intent.putExtra("is_set_result", true);
					ctx.startActivityForResult(intent, 1240);
				}
			}
		}, "提示", "您未设置密保或绑定支付宝帐号，请立即设置可有效保障您的奖励收益安全。", "立即设置", "再看看");
	}

	/**
	 * Asks the user to set the Alipay account holder name and, on confirm, opens the bind screen
	 * with the given account, name and mobile through toBindAlipayAccountActivity.
	 */
	public static void showSettingAlipayUserNameDialog(final Activity ctx,final String alipayAccount,final String alipayUserName,final String mobile) {
		showDialog(ctx, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					UIUtils.toBindAlipayAccountActivity(ctx,alipayAccount,alipayUserName,mobile);
				}
			}
		}, "提示", "支付宝提现需要设置支付宝帐号姓名，赶紧设置下吧", "立即设置", "再看看");
	}

	/**
	 * Shows a FanliTipDialog on which only cancelability is set, leaving its content to the
	 * builder; any failure is logged and gives null.
	 */
	public static FanliTipDialog showDialog(final Activity activity) {
		try {
			LogUtils.i(TAG, "showDialog:" + activity.toString());
			FanliTipDialog.Builder builder = new FanliTipDialog.Builder(activity);

			builder.setCancelable(true);
			return builder.show();
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
			return null;
		}
	}

	public static void Toast(Context context, String msg) {
		if (context != null) {
			// Cancelling the previous toast makes rapid messages replace each other instead of
			// queueing. The toast always uses the application context, so the passed context only
			// decides whether anything is shown.
			if(myToast != null){
				myToast.cancel();
				myToast = Toast.makeText(MyApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT);
			}else{
				myToast = Toast.makeText(MyApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT);
			}
			myToast.show();
		}
	}
}
