/*
 * Hosts the settings screen: it binds each row to this one click handler, which sends analytics
 * events and opens help and agreement pages, the About screen or the store page. It also clears
 * the image cache on a background task and checks for updates. The update check is asynchronous:
 * getConfig shows a loading dialog, and the response either reports the latest version or opens an
 * update prompt. Accepting that prompt asks for storage permissions before SystemUpdate starts the
 * download.
 */
package com.zenbedor.ui.more;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenbedor.R;
import com.zenbedor.api.home.RxHomeAPI;
import com.zenbedor.api.home.pojo.Config;
import com.zenbedor.api.home.pojo.ItemCache;
import com.zenbedor.download.SystemUpdate;
import com.zenbedor.service.MyApplication;
import com.zenbedor.ui.BaseActivity;
import com.zenbedor.utils.SysUtil;
import com.zenbedor.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.xm.core.datamodel.BaseData;
import com.xm.core.glide.GlideCacheUtil;
import com.xm.core.net.KJJSubscriber;
import com.xm.core.tools.TypeParseUtils;

import java.util.ArrayList;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "SettingActivity";

	private LinearLayout help_layout;
	private LinearLayout update_check_layout;
	private LinearLayout clear_cache_layout;
	private LinearLayout about_layout;
	private LinearLayout agreement_layout;
	private LinearLayout protocol_layout;
	private LinearLayout good_appraise_layout;
	private Button btnBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setting);

		// The views only exist once setContentView has inflated the layout, so these lookups must
		// stay after it.
		help_layout = (LinearLayout) findViewById(R.id.help_layout);
		good_appraise_layout = (LinearLayout) findViewById(R.id.good_appraise_layout);
		update_check_layout = (LinearLayout) findViewById(R.id.update_check_layout);
		clear_cache_layout = (LinearLayout) findViewById(R.id.clear_cache_layout);
		about_layout = (LinearLayout) findViewById(R.id.about_layout);
		agreement_layout = (LinearLayout) findViewById(R.id.agreement_layout);
		protocol_layout = (LinearLayout) findViewById(R.id.protocol_layout);
		btnBack = (Button) findViewById(R.id.btnBack);

		// Every row and the back button share this activity as listener, so onClick tells them
		// apart by view id.
		help_layout.setOnClickListener(this);
		update_check_layout.setOnClickListener(this);
		good_appraise_layout.setOnClickListener(this);
		clear_cache_layout.setOnClickListener(this);
		about_layout.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		agreement_layout.setOnClickListener(this);
		protocol_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the About branch fills in this intent; the other branches ignore it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		case R.id.help_layout:
			MobclickAgent.onEvent(this, "click_setting_item", "帮助中心");
			SysUtil.toFloorActivity(this, "http://sp.example/" + "help/AppHelp.html", ItemCache.VIEW_TYPE_DEFAULT, "帮助中心");
			break;
		case R.id.update_check_layout:
			MobclickAgent.onEvent(this, "click_setting_item", "检查更新");
			// The request runs asynchronously, and both onSuccess and onFail dismiss the loading
			// dialog shown on the next line.
			getConfig();
			UIUtils.showLoadingWithMsg(this,"正在检测版本数据...");
			break;
		case R.id.clear_cache_layout:// 清空缓存
			MobclickAgent.onEvent(this, "click_setting_item", "清空缓存");
			new ClearCacheTask().execute();
			break;
		case R.id.about_layout:// 关于我们
			MobclickAgent.onEvent(this, "click_setting_item", "关于");
			intent.setClass(SettingActivity.this, HelpAboutActivity.class);
			startActivity(intent);
			break;
		case R.id.agreement_layout:
			SysUtil.toFloorActivity(this, "http://sp.example/" + "agreement/privacy.html", ItemCache.VIEW_TYPE_DEFAULT, "隐私协议");
			break;
		case R.id.protocol_layout:
			SysUtil.toFloorActivity(
					this,
					"http://sp.example/"
							+ "agreement/service_agreement.html", ItemCache.VIEW_TYPE_DEFAULT, "用户协议");
			break;
		case R.id.good_appraise_layout:// 赏个好评
			MobclickAgent.onEvent(this, "click_setting_item", "赏个好评");
			try {
				// If no installed app handles the market scheme, startActivity throws
				// ActivityNotFoundException, and the catch shows a toast instead.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent mintent = new Intent(Intent.ACTION_VIEW, uri);
				mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(mintent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "目前您没有安装可评价市场，感谢您的支持", Toast.LENGTH_LONG).show();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Runs the cache work off the UI thread: onPreExecute shows a loading dialog, doInBackground
	 * measures then clears, and onPostExecute dismisses the dialog and reports the size.
	 */
	private class ClearCacheTask extends AsyncTask<Void, Integer, Void> {
		private String size;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showLoadingWithMsg(SettingActivity.this,"正在清除缓存...");
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// The size is read before clearing so the toast reports what was freed; reading it
			// afterwards would measure the emptied cache.
			size = GlideCacheUtil.getInstance().getCacheSize(
					MyApplication.getInstance());
			GlideCacheUtil.getInstance().clearImageAllCache(
					MyApplication.getInstance());
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			UIUtils.dismissLoadingWithMsg();
			String msg = "您已成功清理" + size + "缓存";
			Toast.makeText(SettingActivity.this, msg, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Fetches the config list for this page and uses only its first item, which is stored in
	 * MyApplication.systemConfig even when null. A response that is not OK or has no items only
	 * dismisses the loading dialog.
	 */
	private void getConfig() {
		RxHomeAPI.getConfig(getPageId(), new KJJSubscriber<BaseData<ArrayList<Config>>>() {
			@Override
			public void onSuccess(BaseData<ArrayList<Config>> baseData) {
				super.onSuccess(baseData);
				UIUtils.dismissLoadingWithMsg();
				if (baseData.isOK() && baseData.getBody().getItems() != null && !baseData.getBody().getItems().isEmpty()) {
					Config config = baseData.getBody().getItems().get(0);
					MyApplication.systemConfig = config;
					// A missing config or version ends here without showing any dialog.
					if(config == null || config.getVersion() == null) return;
					double serverVersion = TypeParseUtils.parseDouble(config.getVersion().getVersionCode());
					String  apkUrl = config.getVersion().getUrl();
					// Both versions are compared as doubles. For example, a server code of "1.3"
					// against a local name of "1.2" gives 1.3 > 1.2, so the update prompt opens;
					// equal values show the already-latest dialog.
					if (serverVersion > TypeParseUtils.parseDouble(SysUtil.getVersionName(SettingActivity.this))) {
						UIUtils.alertUpdate(SettingActivity.this,
								new MyDialogOnClickListener(SettingActivity.this,apkUrl),
								config.getVersion().getUpdateLog());
					}else{
						UIUtils.showDialog(SettingActivity.this, null,"当前版本已经是最新版本！","确定");
					}
				}
			}

			@Override
			public void onFail(Throwable e) {
				UIUtils.dismissLoadingWithMsg();
				super.onFail(e);
			}
		});
	}

	/**
	 * Carries the download URL from getConfig to the dialog's button handler, which checks storage
	 * permission before downloading.
	 */
	public class MyDialogOnClickListener implements
			DialogInterface.OnClickListener {
		Context context;

		MyDialogOnClickListener(Context c, String url) {
			context = c;
			appUrl = url;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Any button other than the positive one does nothing.
			if (which == DialogInterface.BUTTON_POSITIVE) {// 确定
				checkSdCardPermission();
			}
		}

		private void checkSdCardPermission() {
			// Asks for read and write external storage. When both are granted, SystemUpdate queues
			// the APK URL and shows its dialog; otherwise a toast asks the user to enable the
			// permission manually.
			performCodeWithPermission("请求存储权限，存储图片资源",
					new PermissionCallback() {
						@Override
						public void hasPermission() {
							SystemUpdate update = new SystemUpdate(context);
							update.addAPK(appUrl, false);
							update.ShowDlg();
						}

						@Override
						public void noPermission() {
							UIUtils.Toast(context, "请自行开启存储权限");
						}
					}, Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		/**
		 * Set only by the constructor and read when the permission is granted.
		 */
		String appUrl;
	}

	/**
	 * These three hooks are left empty because onCreate does all view setup and listener binding
	 * itself.
	 */
	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void addListener() {
		
	}
}
