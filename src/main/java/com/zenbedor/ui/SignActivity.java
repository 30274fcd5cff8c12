/*
 * Daily check-in screen. It loads the sign state and the tool list from the server, lets the user
 * check in, and opens whichever screen is chosen in the tool grid. A static helper tells other
 * screens whether to prompt for check-in, using the same signed_date preference this screen writes
 * after a check-in. Every request passes this page's id.
 */
package com.zenbedor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbedor.R;
import com.zenbedor.api.home.RxHomeAPI;
import com.zenbedor.api.home.pojo.SignState;
import com.zenbedor.api.home.pojo.SignTool;
import com.zenbedor.constants.Constants;
import com.zenbedor.db.SpHelper;
import com.zenbedor.service.MyApplication;
import com.zenbedor.ui.adapter.SignToolGrid3Adapter;
import com.zenbedor.ui.mine.EncourageAndCashActivity;
import com.zenbedor.utils.SysUtil;
import com.zenbedor.utils.UIUtils;
import com.xm.core.datamodel.BaseData;
import com.xm.core.net.KJJSubscriber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 每日签到
 *
 */
public class SignActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String TAG = "SignActivity";

	/**
	 * Static and built from the application instance, so the application must exist before this
	 * class loads.
	 */
	private static SpHelper spHelper = new SpHelper(MyApplication.getInstance());

	private TextView sign_count_text;
	private TextView sign_message_text;
	private Button btn_sign;
	private ListView tool_listview;
	private SignToolGrid3Adapter toolAdapter;

	/**
	 * 今天还没签到(且已到签到开始时间),提示用户签到
	 */
	public static boolean isNoticeUserSign() {
		// If the stored date is already today, there is no prompt.
		if (getToday().equals(spHelper.getValue("signed_date", ""))) {
			return false;
		}
		// Otherwise the prompt appears once the hour reaches sign_start_hour. With a start hour of
		// 8, 7:30 gives false and 8:00 gives true; a missing value defaults to 0, so it always
		// prompts.
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= spHelper.getValue("sign_start_hour", 0);
	}

	private static String getToday() {
		// Uses the local date as yyyy-MM-dd, the same text stored in signed_date, so equals
		// compares whole days.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign);
		sign_count_text = (TextView) findViewById(R.id.sign_count_text);
		sign_message_text = (TextView) findViewById(R.id.sign_message_text);
		btn_sign = (Button) findViewById(R.id.btn_sign);
		tool_listview = (ListView) findViewById(R.id.tool_listview);
		toolAdapter = new SignToolGrid3Adapter(this);
		tool_listview.setAdapter(toolAdapter);
		tool_listview.setOnItemClickListener(this);

		// Only the sign-state request dismisses this loading view; the tool list loads alongside
		// it.
		UIUtils.showLoading(this);
		getSignState();
		getToolList();
	}

	/**
	 * View setup is done in onCreate, so these hooks stay empty.
	 */
	@Override
	protected void initView() {
	}

	@Override
	protected void addListener() {
	}

	@Override
	protected void initData() {
	}

	private void bindSignState(SignState state) {
		sign_count_text.setText("已连续签到" + state.getConnectSignCount() + "天");
		sign_message_text.setText(state.getSignMessage());
		if (state.isTodayIsSigned()) {
			// Storing today keeps isNoticeUserSign from prompting again once the server reports a
			// check-in.
			spHelper.setValue("signed_date", getToday());
			btn_sign.setText("今日已签到");
			btn_sign.setEnabled(false);
		} else {
			btn_sign.setText("签到");
			// The button is enabled only when the server says signing is possible now.
			btn_sign.setEnabled(state.isNowCaSign());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
			case R.id.btn_sign:
				UIUtils.showLoadingWithMsg(this, "请稍等...");
				addSign();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row holds an array of tools, and the element chosen is the one at
		// toolAdapter.onToouchTag; a null slot is ignored.
		if (id < toolAdapter.getCount() && id > -1) {
			SignTool tool = ((SignTool[]) parent.getAdapter().getItem(position))[toolAdapter.onToouchTag];
			if (tool == null) {
				return;
			}
			switch (tool.getTypeId()) {
				case SignTool.TOOL_TASK:
					startActivity(new Intent(this, TaskListActivity.class));
					break;
				case SignTool.TOOL_INVITE:
					// 回到首页的邀请栏
					Constants.needToInvite = true;
					finish();
					break;
				case SignTool.TOOL_QUICK_RED_PACKET:
					startActivity(new Intent(this, QuickRedPacketActivity.class));
					break;
				case SignTool.TOOL_ENCOURRAGE:
					startActivity(new Intent(this, EncourageAndCashActivity.class));
					break;
				case SignTool.TOOL_DUIBA_LOGIN:
					SysUtil.toWebViewActivity(this, SysUtil.getDuibaLoginUrl(0), tool.getViewType(), tool.getName());
					break;
				case SignTool.TOOL_SIGN:
					// Reuses the button handler only while checking in is allowed.
					if (btn_sign.isEnabled()) {
						onClick(btn_sign);
					}
					break;
				default:
					// Any other type opens the tool's click URL with its view type and name.
					SysUtil.toFloorActivity(this, tool.getClickUrl(), tool.getViewType(), tool.getName());
					break;
			}
		}
	}

	private void getSignState() {
		RxHomeAPI.getSignState(getPageId(), new KJJSubscriber<BaseData<ArrayList<SignState>>>() {
			@Override
			public void onSuccess(BaseData<ArrayList<SignState>> data) {
				// super posts the api_base_error event for responses that are not OK.
				super.onSuccess(data);
				UIUtils.dismissLoading();
				if (data.isOK() && data.getBody().getItems() != null) {
					// Only the first state in the list is shown.
					bindSignState(data.getBody().getItems().get(0));
				} else {
					Toast.makeText(SignActivity.this, data.getMessage(), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFail(Throwable e) {
				super.onFail(e);
				// A failure only hides the loading view; no message is shown.
				UIUtils.dismissLoading();
			}
		});
	}

	private void addSign() {
		RxHomeAPI.addSign(getPageId(), new KJJSubscriber<BaseData<ArrayList<String>>>() {
			@Override
			public void onSuccess(BaseData<ArrayList<String>> data) {
				super.onSuccess(data);
				UIUtils.dismissLoadingWithMsg();
				if (data.isOK()) {
					// Records today first, then reloads the state to update the count and the
					// button.
					spHelper.setValue("signed_date", getToday());
					Toast.makeText(SignActivity.this, "签到成功", Toast.LENGTH_SHORT).show();
					getSignState();
				} else {
					Toast.makeText(SignActivity.this, data.getMessage(), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFail(Throwable e) {
				super.onFail(e);
				UIUtils.dismissLoadingWithMsg();
			}
		});
	}

	private void getToolList() {
		RxHomeAPI.getToolList(getPageId(), "sign", new KJJSubscriber<BaseData<ArrayList<SignTool>>>() {
			@Override
			public void onSuccess(BaseData<ArrayList<SignTool>> data) {
				super.onSuccess(data);
				// There is no onFail override, so a failed tool request leaves the list as it was.
				if (data.isOK() && data.getBody().getItems() != null) {
					// The adapter receives the result of SignTool.ConvertToList, whose rows
					// onItemClick reads as SignTool arrays.
					toolAdapter.setList(SignTool.ConvertToList(data.getBody().getItems()));
				}
			}
		});
	}
}
