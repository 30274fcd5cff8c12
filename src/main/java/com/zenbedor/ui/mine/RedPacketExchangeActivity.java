/*
 * Takes a red packet exchange code, submits it through RxMineAPI and reports the outcome to the
 * launching screen. setExchangeSuccess sets RESULT_OK with the EXTRA_EXCHANGE_SUCCESS flag and
 * closes the screen, and RedPacketActivity reads that flag to decide whether to refresh.
 */
package com.zenbedor.ui.mine;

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
import com.zenbedor.ui.BaseActivity;
import com.zenbedor.utils.SysUtil;
import com.zenbedor.utils.UIUtils;
import com.xm.core.datamodel.BaseData;
import com.xm.core.log.ALog;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

/**
 * @ClassName: RedPacketExchangeActivity
 * @Description: 红包兑换
 */
public class RedPacketExchangeActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "RedPacketExchangeActivity";
	/**
	 * This key is shared with RedPacketActivity.onActivityResult, so both sides must use this
	 * constant.
	 */
	public static final String EXTRA_EXCHANGE_SUCCESS = "exchnge_success";

	private Button btn_back;
	private Button btnSubmit;
	private EditText exchange_codde_text;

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
		setContentView(R.layout.red_packet_exchange);

		exchange_codde_text = (EditText) findViewById(R.id.exchange_codde_text);
		btn_back = (Button) findViewById(R.id.btn_back);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);

		btn_back.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	/**
	 * The result code is always RESULT_OK. The outcome travels only in the boolean extra: false
	 * for back and true after an accepted code.
	 */
	private void setExchangeSuccess(boolean success) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_EXCHANGE_SUCCESS, success);
		setResult(RESULT_OK, intent);
		this.finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back: {
			setExchangeSuccess(false);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(exchange_codde_text.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
			break;
		case R.id.btnSubmit: {
			String exchangeCode = exchange_codde_text.getText().toString();
			// An empty code marks the field with an error and sends no request.
			if (TextUtils.isEmpty(exchangeCode)) {
				exchange_codde_text.setError("请填写红包兑换码");
				break;
			}
			SysUtil.hideSoftInput(exchange_codde_text, this);

			// Both callbacks dismiss the loading indicator, so it stays up until the request ends
			// either way.
			UIUtils.showLoadingWithMsg(this, "请稍等...");
			exchangeRedPacket(exchangeCode);
		}
			break;
		}
	}

	private void exchangeRedPacket(String exchangeCode) {
		RxMineAPI.exchangeRedPacket(getPageId(), exchangeCode, new KJJSubscriber<BaseData<ArrayList<String>>>() {
			@Override
			public void onSuccess(BaseData<ArrayList<String>> data) {
				UIUtils.dismissLoadingWithMsg();

				super.onSuccess(data);
				if (data.isOK()) {
					Toast.makeText(RedPacketExchangeActivity.this, "恭喜您,兑换成功,请到奖励明细中查看", Toast.LENGTH_SHORT).show();
					setExchangeSuccess(true);
				} else {
					Toast.makeText(RedPacketExchangeActivity.this, data.getMessage(), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFail(Throwable e) {
				super.onFail(e);
				// A failed request only closes the indicator and logs the error. The user sees no
				// message and the screen stays open.
				UIUtils.dismissLoadingWithMsg();
				ALog.printStackTrace(e);
			}
		});
	}
}
