/*
 * Lets the user withdraw money to the Alipay account stored in TaobaoAccount. The withdrawable
 * total arrives in yuan as the "TotalMoney" extra and is held as score units. The entered amount
 * is converted the same way and checked against it. It is then sent as a CashRecord, with a
 * password when the "ApplyCashNeedPwd" preference is set. Success returns RESULT_OK with
 * EXTRA_APPLY_SUCCESS and closes the screen. Meanwhile the account state is fetched so an account
 * problem can be shown.
 */
package com.zenbedor.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbedor.R;
import com.zenbedor.api.mine.RxMineAPI;
import com.zenbedor.api.mine.pojo.AlipayAccountState;
import com.zenbedor.api.mine.pojo.CashRecord;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.db.SpHelper;
import com.zenbedor.ui.BaseActivity;
import com.zenbedor.utils.UIUtils;
import com.xm.core.datamodel.BaseData;
import com.xm.core.net.KJJSubscriber;
import com.xm.core.webcmd.Utils;

import java.util.ArrayList;

/**
 * 兑换现金(提现到支付宝)
 *
 */
public class ApplyPayMoneyActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "ApplyPayMoneyActivity";
	public static final String EXTRA_APPLY_SUCCESS = "apply_success";

	protected TextView title_text;
	protected TextView total_text;
	protected EditText amount_text;
	private EditText password_text;
	private TextView account_error_text;

	protected int cashType;
	/**
	 * initApply fixes this to PAY_MONEY here; both types are protected so an overriding initApply
	 * can set them.
	 */
	protected int payType;
	// 可用额度(集分宝,100集分宝=1元)
	protected int totalScore;
	private boolean needPwd;
	private TaobaoAccount taobaoAccount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_pay);
		title_text = (TextView) findViewById(R.id.title_text);
		total_text = (TextView) findViewById(R.id.total_text);
		amount_text = (EditText) findViewById(R.id.amount_text);
		password_text = (EditText) findViewById(R.id.password_text);
		account_error_text = (TextView) findViewById(R.id.account_error_text);
		TextView alipay_account_text = (TextView) findViewById(R.id.alipay_account_text);

		taobaoAccount = new TaobaoAccount(this);
		alipay_account_text.setText(taobaoAccount.getAlipayAccount() + " " + taobaoAccount.getAlipayUserName());
		needPwd = new SpHelper(this).getValue("ApplyCashNeedPwd", false);
		password_text.setVisibility(needPwd ? View.VISIBLE : View.GONE);
		// initApply runs after the views are found, so an overriding version can use them; the
		// account check then runs asynchronously.
		initApply();
		getAlipayAccountState();
	}

	protected void initApply() {
		cashType = getIntent().getIntExtra("cash_type", CashRecord.CASH_MONEY);
		payType = CashRecord.PAY_MONEY;
		String totalMoney = getIntent().getStringExtra("TotalMoney");
		totalScore = toScore(totalMoney);
		total_text.setText("可提现" + totalMoney + "元");
	}

	/**
	 * 输入的金额(元)换算成集分宝
	 */
	protected int toScore(String amount) {
		// Rounds to the nearest unit: a parsed 12.5 gives 1250 and a parsed 0.004 gives 0.
		return (int) Math.round(Utils.parseStr2Double(amount) * 100);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
			case R.id.btnSubmit:
				int score = toScore(amount_text.getText().toString());
				String pwd = password_text.getText().toString();
				// Checks stop at the first failure. They test a non-positive amount (including one
				// that rounds to 0), then an amount above totalScore, then a missing password only
				// when one is required.
				if (score <= 0) {
					amount_text.setError("请输入金额");
				} else if (score > totalScore) {
					amount_text.setError("余额不足");
				} else if (needPwd && pwd.length() == 0) {
					password_text.setError("请输入提现密码");
				} else {
					// The password text is passed even when its field is hidden.
					CashRecord record = new CashRecord(taobaoAccount.getAlipayAccount(), score, pwd);
					record.setAlipayUserName(taobaoAccount.getAlipayUserName());
					record.setCashType(cashType);
					record.setPayType(payType);
					// applyMoney's success and failure callbacks both dismiss the dialog opened
					// here.
					UIUtils.showLoadingWithMsg(this, "请稍等...");
					applyMoney(record);
				}
				break;
		}
	}

	private void getAlipayAccountState() {
		RxMineAPI.getAlipayAccountState(getPageId(), new KJJSubscriber<BaseData<ArrayList<AlipayAccountState>>>() {
			@Override
			public void onSuccess(BaseData<ArrayList<AlipayAccountState>> data) {
				super.onSuccess(data);
				// Only the first item is used, and the error line appears only when it reports
				// isIsCashSuccess as false; an empty or rejected reply changes nothing.
				if (data.isOK() && data.getBody().getItems() != null && !data.getBody().getItems().isEmpty()) {
					AlipayAccountState state = data.getBody().getItems().get(0);
					if (!state.isIsCashSuccess()) {
						// 支付宝帐号有误,提示用户修改
						account_error_text.setText(state.getAcccountErrorInfo());
						account_error_text.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	private void applyMoney(CashRecord record) {
		RxMineAPI.applyMoney(getPageId(), record, new KJJSubscriber<BaseData<String>>() {
			@Override
			public void onSuccess(BaseData<String> data) {
				super.onSuccess(data);
				UIUtils.dismissLoadingWithMsg();
				// Success reports the result to the caller and closes the screen; a rejection
				// keeps it open with the server message.
				if (data.isOK()) {
					Toast.makeText(ApplyPayMoneyActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra(EXTRA_APPLY_SUCCESS, true);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Toast.makeText(ApplyPayMoneyActivity.this, data.getMessage(), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFail(Throwable e) {
				super.onFail(e);
				UIUtils.dismissLoadingWithMsg();
				Toast.makeText(ApplyPayMoneyActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
