/*
 * Collects an order number and hands it to OrderTrackerResultActivity, then closes itself once
 * that screen reports a successful lookup. Submit checks the field, hides the keyboard and sends
 * this activity's own intent on to the result screen under request code 1245. onActivityResult
 * passes the returned intent to this screen's caller when it carries query_success true.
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

import com.zenbedor.R;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.ui.BaseActivity;
import com.zenbedor.utils.SysUtil;

public class OrderTrackerActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String TAG = "OrderTrackerActivity ";

	private Button btnBack, btnSubmit;
	private EditText orderid_text;

	TaobaoAccount taobaoAccount = null;

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void addListener() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_tracker);

		orderid_text = (EditText) findViewById(R.id.orderid_text);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		taobaoAccount = new TaobaoAccount(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A null intent leaves nothing to read, so this screen stays open.
		if (data == null) {
			return;
		}

		switch (requestCode) {
		case 1245: {
			if (RESULT_OK == resultCode) {
				if (data.getBooleanExtra("query_success", false)) {
					// Passes the result screen's intent through unchanged, so the caller receives
					// order_id and query_success along with the extras this screen was started
					// with.
					setResult(RESULT_OK, data);
					this.finish();
				}
			}
		}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnBack: {
			this.finish();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(orderid_text.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
			break;
		case R.id.btnSubmit: {
			String orderId = orderid_text.getText().toString();
			if (TextUtils.isEmpty(orderId)) {
				orderid_text.setError("请填写订单号");
				break;
			}
			SysUtil.hideSoftInput(orderid_text, this);

			// Reusing the launching intent instead of a new one keeps its original extras on the
			// request, and they come back through OrderTrackerResultActivity.finish.
			Intent intent = getIntent();
			intent.putExtra(OrderTrackerResultActivity.EXTRA_ORDER_ID, orderId);
			intent.setClass(this, OrderTrackerResultActivity.class);
			this.startActivityForResult(intent, 1245);
		}
			break;
		}
	}
}
