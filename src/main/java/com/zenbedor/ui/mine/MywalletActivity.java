/*
 * Shows a wallet summary built from intent extras: a point score, a money total and their
 * encourage counterparts, with points converted at 100 per unit of money into combined totals.
 * Stored flags decide whether the money-to-points row and the mall row appear. Taps lead to
 * exchange screens, help pages or the mall, but the exchange rows first require a bound account
 * and mobile. That binding state is read from TaobaoAccount in settingMineInfoInit, at creation
 * and again when certain results return. A successful exchange reported under request 1237 is
 * passed back to this screen's caller.
 */
package com.zenbedor.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.api.home.pojo.ItemCache;
import com.zenbedor.api.mine.pojo.CashRecord;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.db.SpHelper;
import com.zenbedor.service.MyApplication;
import com.zenbedor.ui.BaseActivity;
import com.zenbedor.utils.MathExtend;
import com.zenbedor.utils.ScreenUtil;
import com.zenbedor.utils.SysUtil;
import com.zenbedor.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.xm.core.webcmd.Utils;

public class MywalletActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout exchange_jfb_from_money_layout;
	private RelativeLayout exchange_money_layout;
	private RelativeLayout exchange_jfb_layout;
	private LinearLayout exchange_jfb_from_money_line;
	private RelativeLayout exchange_mall_layout;
	private View exchange_mall_top_line;
	private View exchange_mall_bottom_line;
	public static final String EXTRA_ENCOURAGE_MONEY = "EncourageMoney";
	public static final String EXTRA_ENCOURAGE_SCORE = "EncourageScore";
	public static final String EXTRA_TOTAL_MONEY = "total_money";
	public static final String EXTRA_CASH_SCORE = "cash_score";
	public static final String EXTRA_CASH_MONEY = "cash_money";
	public static final int PAGE_TYPE_APPLY_ALIPAY = 0;
	public static final int PAGE_TYPE_RECORD = 1;
	private Button btnBack;
	public static final String TAG = "MywalletActivity ";
	public static final String EXTRA_TOTAL_SCORE = "TotalScore";
	private LinearLayout jfb_tag_layout;

	private String bindMobile;
	private String bindAlipayUserName;
	private String bindAlipayAccount;
	private boolean isSettingMineInfo;
	private TaobaoAccount taobaoAccount = null;
	private int encourageScore;
	private String totalMoney;
	private TextView apply_money_desc_text;
	private int totalScore;
	private String encourageMoney;
	/**
	 * Static, so it is created once when the class loads, using the application context rather
	 * than any activity.
	 */
	private static SpHelper spHelper = new SpHelper(MyApplication.getInstance());
	private TextView score_text;
	private TextView score2_text;
	private TextView money_text;
	private TextView money2_text;
	private TextView remain_total_score;
	private TextView txtEncourageAllMoney;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// narrow screens use a compact layout
		if(ScreenUtil.getVisiableWidth()<=480) {
			setContentView(R.layout.mine_wallet_480);	
		}else {
			setContentView(R.layout.mine_wallet);	
		}
		 exchange_jfb_layout = (RelativeLayout) findViewById(R.id.exchange_jfb_layout);
		exchange_jfb_from_money_layout = (RelativeLayout) findViewById(R.id.exchange_jfb_from_money_layout);
		exchange_money_layout = (RelativeLayout) findViewById(R.id.exchange_money_layout);
		exchange_jfb_from_money_line = (LinearLayout) findViewById(R.id.exchange_jfb_from_money_line);
		exchange_mall_top_line = findViewById(R.id.exchange_mall_top_line);
		exchange_mall_layout = (RelativeLayout) findViewById(R.id.exchange_mall_layout);
		exchange_mall_bottom_line = findViewById(R.id.exchange_mall_bottom_line);
		jfb_tag_layout = (LinearLayout) findViewById(R.id.jfb_tag_layout);
		score_text = (TextView) findViewById(R.id.score_text);
		score2_text= (TextView) findViewById(R.id.score2_text);
		money_text = (TextView) findViewById(R.id.money_text);
		money2_text = (TextView) findViewById(R.id.money2_text);
		txtEncourageAllMoney = (TextView) findViewById(R.id.txtEncourageAllMoney);
		remain_total_score =(TextView) findViewById(R.id.remain_total_score);
		apply_money_desc_text = (TextView) findViewById(R.id.apply_money_desc_text);

		btnBack = (Button) findViewById(R.id.btnBack);

		btnBack.setOnClickListener(this);
		exchange_jfb_layout.setOnClickListener(this);
		exchange_jfb_from_money_layout.setOnClickListener(this);
		exchange_money_layout.setOnClickListener(this);
		jfb_tag_layout.setOnClickListener(this);
		exchange_mall_layout.setOnClickListener(this);

		// Missing int extras fall back to 0, but missing string extras leave totalMoney and
		// encourageMoney null, and those strings feed the MathExtend arithmetic below.
		totalScore = getIntent().getIntExtra(EXTRA_TOTAL_SCORE, 0);
		encourageScore = getIntent().getIntExtra(EXTRA_ENCOURAGE_SCORE, 0);
		totalMoney = getIntent().getStringExtra(EXTRA_TOTAL_MONEY);
		encourageMoney = getIntent().getStringExtra(EXTRA_ENCOURAGE_MONEY);

		score_text.setText(String.valueOf(totalScore));
		score2_text.setText(totalScore+"个集分宝(100集分宝=1元)");
		money_text.setText(totalMoney);
		money2_text.setText(totalMoney+"元返利");
		// Both rows stay at their layout default unless their flag is stored as true; a missing
		// flag reads as false.
		if(spHelper.getValue("is_allow_exchange_jfb_from_money", false)) {
			exchange_jfb_from_money_line.setVisibility(View.VISIBLE);
			exchange_jfb_from_money_layout.setVisibility(View.VISIBLE);
		}
		if(spHelper.getValue("is_exchange_mall", false)) {
			exchange_mall_top_line.setVisibility(View.VISIBLE);
			exchange_mall_layout.setVisibility(View.VISIBLE);
			exchange_mall_bottom_line.setVisibility(View.VISIBLE);
		}
		// Points are shown in money terms at 100 points per unit, so a score of 250 becomes 2.5,
		// and with totalMoney "3" the remaining total is numerically 5.5.
		String remain_total_score_di = MathExtend.divide(String.valueOf(totalScore), 100);
		String remain_total_score = MathExtend.add(remain_total_score_di, this.totalMoney);
		

		this.remain_total_score.setText(remain_total_score);
		
		// Same conversion for the encourage values: an encourageScore of 150 gives 1.5, added to
		// encourageMoney.
		String encourage_all_money =  MathExtend.divide(String.valueOf(encourageScore), 100);
		String encourage_all_money_count = MathExtend.add(encourageMoney, encourage_all_money);
		txtEncourageAllMoney.setText(encourage_all_money_count+"元");
		// The account must exist before settingMineInfoInit reads binding fields from it.
		taobaoAccount = new TaobaoAccount(this);
		settingMineInfoInit();
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void addListener() {

	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		// Back, the help tag and the mall open without binding; any other row shows the setup
		// dialog and stops when either the Alipay account or the mobile is empty.
		if (view.getId() != R.id.btnBack && view.getId() != R.id.jfb_tag_layout && view.getId() != R.id.exchange_mall_layout && !isSettingMineInfo) {
			UIUtils.showSettingMineInfoDialog(this);
			return;
		}

		switch (view.getId()) {

		case R.id.btnBack:
			finish();
			break;
		case R.id.exchange_jfb_layout:
			enterApplyPayJFBActivity(intent,CashRecord.PAY_JFB,totalScore);
			break;
		case  R.id.exchange_jfb_from_money_layout:

			// Money is converted to points at 100 per unit and truncated by the int cast, so
			// "12.345" gives 1234.5 and then 1234; this local shadows the totalScore field only
			// inside this case.
			int totalScore = (int) Utils.parseStr2Double(MathExtend.multiply(this.totalMoney, "100"));
			enterApplyPayJFBActivity(intent,CashRecord.PAY_MONEY,totalScore);
			break;
		case R.id.jfb_tag_layout:
			SysUtil.toFloorActivity(this,
					"http://sp.wallet-app.example/help/jfb_help.html", ItemCache.VIEW_TYPE_DEFAULT, "关于集分宝");
			break;
		case R.id.exchange_mall_layout:
			String duibaLoginUrl = SysUtil.getDuibaLoginUrl(0);
			SysUtil.toFloorActivity(this, duibaLoginUrl, ItemCache.VIEW_TYPE_DEFAULT, "兑换商城");
			MobclickAgent.onEvent(this, "click_mine", "我的-兑换商城");
			break;
		case R.id.exchange_money_layout:
			// Cash exchange also needs a user name, beyond the account and mobile checked by the
			// gate above.
			if(TextUtils.isEmpty(bindAlipayUserName)) {
				UIUtils.showSettingAlipayUserNameDialog(this, bindAlipayAccount, bindAlipayUserName, bindMobile);
				return;
			}
			intent.setClass(this, ApplyPayMoneyActivity.class);
			intent.putExtra("TotalMoney", this.totalMoney);
			intent.putExtra("cash_type", CashRecord.CASH_MONEY);
			// Uses the same request code 1237 as the points exchanges, so onActivityResult handles
			// all three the same way.
			startActivityForResult(intent, 1237);
			MobclickAgent.onEvent(this, "click_mine", "我的-兑换现金");
			break;
		
		}
	}

	@Override
	protected void initData() {
	}
	private void settingMineInfoInit() {
		bindAlipayAccount = taobaoAccount.getAlipayAccount();
		bindMobile = taobaoAccount.getMobile();
		bindAlipayUserName = taobaoAccount.getAlipayUserName();
		// The user name is read here but left out of this flag; it is checked only on the cash
		// row.
		isSettingMineInfo = !TextUtils.isEmpty(bindAlipayAccount)&& !TextUtils.isEmpty(bindMobile);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent returns here, so the refresh for requests 1239 and 1240 below is
		// skipped too.
		if (data == null) {
			return;
		}
		if (requestCode == 1237 && resultCode == RESULT_OK) {
			boolean isApplySuccess = data.getBooleanExtra("apply_success",false);
			// Only an explicit apply_success of true closes the wallet, handing the child's result
			// intent to this screen's caller; a plain RESULT_OK without it keeps the wallet open.
			if(isApplySuccess) {

				setResult(RESULT_OK, data);
				finish();
			}
		}
		// Rereads the binding fields so the gate in onClick sees changes made on the screen that
		// returned.
		if(requestCode==1240 || requestCode == 1239) {
			settingMineInfoInit();
		}

	}

	/**
	 * The caller passes in the intent it already built; the score sent is either the stored point
	 * total or one converted from money, and type picks the cash_type and the analytics event
	 * suffix.
	 */
	private void enterApplyPayJFBActivity(Intent intent,int type,int totalScore) {
		intent.setClass(this,ApplyPayJFBActivity.class);
		intent.putExtra("TotalScore", totalScore);
		intent.putExtra("cash_type", type);
		startActivityForResult(intent, 1237);
		MobclickAgent.onEvent(this, "click_mine", "我的-兑换集分宝-"+type);

	}
	

}
