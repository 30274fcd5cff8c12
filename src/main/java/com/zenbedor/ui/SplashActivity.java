/*
 * Entry screen that checks the stored "agreement_confirmed" flag in SpHelper. When the flag is
 * set, enterApp runs at once. Otherwise the agreement dialog is shown, and only its confirm button
 * stores the flag before continuing. enterApp opens the guide or the main tab screen, depending on
 * a second stored flag that defaults to true.
 */
package com.zenbedor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenbedor.controls.GAgreementDialog;
import com.zenbedor.db.SpHelper;

/**
 * 启动页: 首次运行先同意用户协议,然后进入引导页或首页
 *
 */
public class SplashActivity extends Activity {
	private SpHelper spHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spHelper = new SpHelper(this);
		if (spHelper.getValue("agreement_confirmed", false)) {
			enterApp();
			// Returning here keeps the dialog from being built after this activity has already
			// started the next screen and finished.
			return;
		}
		final GAgreementDialog dialog = new GAgreementDialog(this);
		dialog.setConfirm(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				spHelper.setValue("agreement_confirmed", true);
				dialog.dismiss();
				enterApp();
			}
		});
		dialog.setCanncel(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Cancel closes the splash without storing the flag, so the dialog appears again
				// on the next launch.
				finish();
			}
		});
		dialog.show();
	}

	private void enterApp() {
		Intent intent = new Intent();
		if (spHelper.getValue("need_show_guide_5.7.5", true)) {
			intent.setClass(this, GuidePageActivity.class);
		} else {
			intent.setClass(this, MainTabActivity.class);
		}
		startActivity(intent);
		finish();
	}
}
