/*
 * Lets the user enter an Alipay account, the account holder's name and a withdrawal password, and
 * sends them to the server through RxMineAPI.alipayAccountBind. On a server OK it saves the
 * account and name with SpHelper and returns them to the caller as a RESULT_OK intent. An account
 * and name passed in the launching intent prefill the fields. The forgot-password button opens
 * BindPhoneActivity with the mobile number that was passed in. The loading dialog shown before the
 * request is dismissed in both the success and the failure callback.
 */
package com.zenbedor.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenbedor.R;
import com.zenbedor.api.mine.RxMineAPI;
import com.zenbedor.db.SpHelper;
import com.zenbedor.ui.BaseActivity;
import com.zenbedor.utils.LogUtils;
import com.zenbedor.utils.UIUtils;
import com.xm.core.datamodel.BaseData;
import com.xm.core.net.KJJSubscriber;

public class BindAlipayAccountActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Log tag.
	 */
	public static final String TAG = "BindAlipayAccountActivity";

	private EditText alipayAccount_text;
	private EditText pwd_text;
	private EditText alipayAccount_user_name;
	private Button btnOK;
	private Button btn_forget_password;
	private Button btnBack;
	/**
	 * These keys are used both for the extras this screen reads on start and for the result intent
	 * it returns, so a caller reads the bound values back with the same constants.
	 */
	public static final String EXTRA_ALIPAY_ACCOUNT = "alipayAccount";
	public static final String EXTRA_ALIPAY_USERNAME = "alipayUsername";
	public static final String EXTRA_MOBILE = "mobile";

	String alipayAccount;
	String alipayUsername;
	String mobile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_alipay_account);
		btnOK = (Button) findViewById(R.id.btnOK);
		btnBack = (Button) findViewById(R.id.btnBack);
		alipayAccount_text = (EditText) findViewById(R.id.alipayAccount_text);
		alipayAccount_user_name = (EditText) findViewById(R.id.alipayAccount_user_name);
		pwd_text = (EditText) findViewById(R.id.password_text);
		btn_forget_password = (Button) findViewById(R.id.btn_forget_password);
		btnOK.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btn_forget_password.setOnClickListener(this);
		alipayAccount = getIntent().getStringExtra(EXTRA_ALIPAY_ACCOUNT);
		alipayUsername = getIntent().getStringExtra(EXTRA_ALIPAY_USERNAME);
		mobile = getIntent().getStringExtra(EXTRA_MOBILE);
		// The name is prefilled only when an account exists; with an empty or missing account,
		// both fields keep their layout state.
		if (!TextUtils.isEmpty(alipayAccount)) {
			alipayAccount_text.setText(alipayAccount);
			alipayAccount_user_name.setText(alipayUsername);
		}
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void addListener() {
	}

	@Override
	protected void initData() {
	}

	/**
	 * Runs only after the server reports success. It reads the current field text, persists it
	 * under alipay_account and alipay_username, and hands the same values back as the activity
	 * result before closing. The withdrawal password goes to the server but is not stored here.
	 */
	private void setAlipayAccountSuccess() {
		alipayAccount = alipayAccount_text.getText().toString();
		alipayUsername = alipayAccount_user_name.getText().toString();
		SpHelper spHelper = new SpHelper(BindAlipayAccountActivity.this);
		spHelper.setValue("alipay_account", alipayAccount);
		spHelper.setValue("alipay_username", alipayUsername);
		Intent data = new Intent();
		data.putExtra(EXTRA_ALIPAY_ACCOUNT, alipayAccount);
		data.putExtra(EXTRA_ALIPAY_USERNAME, alipayUsername);
		BindAlipayAccountActivity.this.setResult(Activity.RESULT_OK, data);
		finish();
	}

	/**
	 * Hides the soft keyboard after finishing. getCurrentFocus can return null when no view has
	 * focus, and any exception from this lookup is logged instead of escaping.
	 */
	@Override
	public void finish() {
		super.finish();
		try {
			InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Fields are checked in the order account, name, password. The first empty one gets an
		// error marker and stops the submit, so only one field is flagged per tap.
		if (id == R.id.btnOK) {
			String pwd = pwd_text.getText().toString();
			String alipayAccount = alipayAccount_text.getText().toString();
			String alipayAccountUserName = alipayAccount_user_name.getText().toString();
			if(TextUtils.isEmpty(alipayAccount)){
				alipayAccount_text.setError("请输入支付宝帐号");
				return;
			}
			if(TextUtils.isEmpty(alipayAccountUserName)){
				alipayAccount_user_name.setError("请输入姓名");
				return;
			}
			if (TextUtils.isEmpty(pwd)) {
				pwd_text.setError("请输入提现密码");
				return;
			}
			String loadingMsg = BindAlipayAccountActivity.this.getText(R.string.loading_with_default_msg).toString();
			UIUtils.showLoadingWithMsg(BindAlipayAccountActivity.this, loadingMsg);
			alipayAccountBind(alipayAccount, alipayAccountUserName, pwd);

		} else if (id == R.id.btnBack) {
			this.finish();

		} else if (id == R.id.btn_forget_password) {
			Intent intent = new Intent();
			intent.setClass(BindAlipayAccountActivity.this, BindPhoneActivity.class);
			// Only the mobile number is forwarded; EXTRA_IS_SET_RESULT is left unset, so
			// BindPhoneActivity finishes without returning a result here.
			intent.putExtra(BindPhoneActivity.EXTRA_MOBILE, mobile);
			startActivity(intent);

		}
	}

	/**
	 * 绑定支付宝帐号
	 */
	private void alipayAccountBind(final String alipayAccount, final String alipayAccountUserName, String password) {

		RxMineAPI.alipayAccountBind(this.getPageId(), alipayAccount, alipayAccountUserName, password,
        new KJJSubscriber<BaseData<String>>(){
			@Override
			public void onSuccess(BaseData<String> response) {
				super.onSuccess(response);
				UIUtils.dismissLoadingWithMsg();
				// A delivered response can still be a server rejection. Only isOK leads to saving;
				// otherwise the server's message is shown and the screen stays open for another
				// try.
				if (response.isOK()) {
					Toast.makeText(BindAlipayAccountActivity.this, "绑定支付宝帐号成功", Toast.LENGTH_SHORT)
					        .show();
					setAlipayAccountSuccess();
				} else {
					Toast.makeText(BindAlipayAccountActivity.this, response.getMessage(),
					        Toast.LENGTH_SHORT).show();

				}
			}

			@Override
			public void onFail(Throwable tr) {
				super.onFail(tr);
				// Failures of the request itself land here, so the dialog has to be dismissed on
				// this path as well as in onSuccess.
				UIUtils.dismissLoadingWithMsg();
				Toast.makeText(BindAlipayAccountActivity.this, "未知错误", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}


	
}
