/*
 * Shows the bound account's profile: nickname or masked user id, avatar, phone number and masked
 * payment account, all read once in onCreate from TaobaoAccount. The phone and payment rows open
 * binding screens whose results come back to onActivityResult, updating both the cached strings
 * and the labels; those strings are what later binding screens receive. Logout, once confirmed,
 * clears the account, notifies the login manager, broadcasts the logout action and closes the
 * screen. finish returns the caller's intent as RESULT_OK when the caller set EXTRA_IS_SET_RESULT.
 */
package com.zenbedor.ui.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.controls.RemoteImageView;
import com.zenbedor.service.MyApplication;
import com.zenbedor.service.TaobaoLoginManager;
import com.zenbedor.ui.BaseActivity;
import com.zenbedor.utils.SysUtil;
import com.zenbedor.utils.UIUtils;
import com.xm.core.glide.GlideUtils;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
	
	public static final String TAG = "MyInfoActivity ";
	public static final String EXTRA_IS_SET_RESULT = "is_set_result";

	private TextView taobao_nick_text;
	private TextView mobile_text;
	private TextView alipay_account_text;
	private Button btnBack;
	private Button btnLogout;
	private LinearLayout bind_phone_layout;
	private LinearLayout bind_alipay_account_layout;
	private RemoteImageView img_mytb_user_icon;
	
	TaobaoAccount taobaoAccount = null;
	/**
	 * Cached copies of the stored values. They are overwritten by binding results and passed on to
	 * the next binding screen.
	 */
	String mobile;
	String alipayAccount;
	String alipayUserName;
	
	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void addListener() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_info);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnLogout = (Button) findViewById(R.id.btnLogout);
		bind_phone_layout = (LinearLayout) findViewById(R.id.bind_phone_layout);
		bind_alipay_account_layout = (LinearLayout) findViewById(R.id.bind_alipay_account_layout);
		taobao_nick_text = (TextView) findViewById(R.id.taobao_nick_text);
		mobile_text = (TextView) findViewById(R.id.mobile_text);
		alipay_account_text = (TextView) findViewById(R.id.alipay_account_text);
		img_mytb_user_icon = (RemoteImageView) findViewById(R.id.img_mytb_user_icon);
		
		btnBack.setOnClickListener(this);
		btnLogout.setOnClickListener(this);
		bind_phone_layout.setOnClickListener(this);
		bind_alipay_account_layout.setOnClickListener(this);
		taobaoAccount = new TaobaoAccount(this);
		mobile = taobaoAccount.getMobile();
		alipayAccount = taobaoAccount.getAlipayAccount();
		alipayUserName = taobaoAccount.getAlipayUserName();
		String taobaoImg = taobaoAccount.getTaobaoImg();
		String taobaoNick = taobaoAccount.getTaobaoNick();

		if (!TextUtils.isEmpty(mobile)) {
			mobile_text.setText(mobile);
		}else{
			mobile_text.setText("未设置");
		}

		setAlipayAccount(alipayAccount);

		if (TextUtils.isEmpty(taobaoNick)) {
			// With no nickname, the user id is shown masked through SysUtil.hideString with 3 and
			// "*". With neither nickname nor id, the label keeps its layout text.
			if (!TextUtils.isEmpty(taobaoAccount.getTaobaoUserId())) {
				String taobaoId = SysUtil.hideString(taobaoAccount.getTaobaoUserId(), 3, "*");
				taobao_nick_text.setText("id:" + taobaoId);
			}
		} else {
			taobao_nick_text.setText(taobaoNick);
		}
		
		// An empty image string leaves the icon view as the layout defines it, with no Glide
		// request made.
		if (!TextUtils.isEmpty(taobaoImg)) {
			GlideUtils.getInstance().setCircleImage(MyApplication.getInstance(), taobaoImg, img_mytb_user_icon, GlideUtils.IMAGE_DEFAULT_BG_NO_HEAD);
		}
	}

	private void setAlipayAccount(String alipayAccount) {
		if (!TextUtils.isEmpty(alipayAccount)) {
			// Masked the same way as the user id, but with 4 as the hideString argument.
			String maskedAccount = SysUtil.hideString(alipayAccount, 4, "*");
			alipay_account_text.setText(maskedAccount);
		}else{
			alipay_account_text.setText("未设置");
		}
	}

	@Override
	public void finish() {
		Intent intent = getIntent();
		// The caller's own intent, extras included, is sent back as the result data, and only when
		// the caller asked for it.
		if (intent.getBooleanExtra(EXTRA_IS_SET_RESULT, false)) {
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.bind_phone_layout:
			//绑定手机
			intent.setClass(MyInfoActivity.this, BindPhoneActivity.class);
			intent.putExtra("mobile", mobile);
			// Same key as EXTRA_IS_SET_RESULT, asking the binding screen to report back under
			// request code 1238.
			intent.putExtra("is_set_result", true);
			startActivityForResult(intent, 1238);
		
			break;
		case R.id.bind_alipay_account_layout:
			//绑定支付宝账号
			UIUtils.toBindAlipayAccountActivity(MyInfoActivity.this, alipayAccount, alipayUserName, mobile);
			
			break;
		case R.id.btnLogout:
			showLogoutDialog();
			break;
		default:
			break;
		}
	}

	private void showLogoutDialog() {
		UIUtils.showDialog(MyInfoActivity.this, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button logs out. Local account data is cleared first, then the
				// login manager is told, then the logout broadcast goes out before this screen
				// closes.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					taobaoAccount.logOut();
					TaobaoLoginManager.getInstance().logout();
					Intent intent = new Intent();
					intent.setAction("com.zenbedor.taobao_logout_account");
			        sendBroadcast(intent);
					MyInfoActivity.this.finish();
				}
			}}, "提示", "确认要退出当前帐号吗？","确定","取消");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null)
		{
			return;
		}
		
		if (requestCode == 1238) {
            mobile = data.getStringExtra("mobile");
            // An empty returned number leaves the label unchanged, even though the cached mobile
            // has already been replaced with it.
            if ( !TextUtils.isEmpty(mobile) ) {
            	mobile_text.setText(mobile);
            }
        }
		// A 1239 result carries the new payment account and user name. An empty account leaves the
		// label as it was.
		if (requestCode == 1239) {
			
			alipayAccount = data.getStringExtra("alipayAccount");
			alipayUserName = data.getStringExtra("alipayUsername");
            if ( !TextUtils.isEmpty(alipayAccount) ) {
            	setAlipayAccount(alipayAccount);
            }
            
        }
	}


}
