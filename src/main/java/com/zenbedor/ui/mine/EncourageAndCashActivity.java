/*
 * Shows two swipeable pages in a ViewPager, an encouragement list and a cash-withdrawal record
 * list. A tab strip highlights the current page, and a header shows totals taken from the
 * launching intent. Tab taps and page swipes both go through onClick. A tap moves the pager; a
 * swipe's onPageSelected calls onClick for the matching tab, which restyles the tabs and skips
 * setCurrentItem because the pager is already on that page. Selecting the cash page also calls
 * createView on its fragment each time.
 */
package com.zenbedor.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.ui.BaseActivity;
import com.zenbedor.ui.adapter.MyFragmentPagerAdapter;
import com.zenbedor.ui.fragment.CashrecordFragment;
import com.zenbedor.ui.fragment.EncourageFragment;

import java.util.ArrayList;

/**
 * 鼓励金/提现记录页面
 * 
 * @ClassName: [EncourageAndCashActivity]
 */
public class EncourageAndCashActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Log tag.
	 */
	public static final String TAG = "EncourageAndCashActivity";

	/**
	 * Keys the caller uses to pass the header totals: the score as an int and the money as an
	 * already formatted string.
	 */
	public static final String EXTRA_TOTAL_SCORE = "total_score";
	public static final String EXTRA_TOTAL_MONEY = "total_money";

	/**
	 * 鼓励金
	 */
	private static final int LIST_ENCOURAGE = 0;
	/**
	 * 提现记录
	 */
	private static final int LIST_CASH = 1;

	/**
	 * 鼓励金菜单布局
	 */
	private FrameLayout encourage_tab_layout;
	/**
	 * 鼓励金菜单图片
	 */
	private ImageView encourage_tab_image;
	/**
	 * 提现记录菜单布局
	 */
	private FrameLayout cash_tab_layout;
	/**
	 * 提现记录菜单图片
	 */
	private ImageView cash_tab_image;
	/**
	 * 鼓励金菜单文字
	 */
	private TextView encourage_tab_text;
	/**
	 * 提现记录菜单文字
	 */
	private TextView cash_tab_text;

	/**
	 * 各页面的Fragment列表
	 */
	private ArrayList<Fragment> fragmentsList;

	/**
	 * 页面切换的ViewPager
	 */
	public ViewPager mPager;

	private Button btn_back;

	private TextView txtTotalScore;// 积分
	private TextView txtTotalMoney;// 红包
	private int totalScore;
	private String totalMoney;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.encourage_and_cash_activity);
		mPager = (ViewPager) findViewById(R.id.vPager);
		encourage_tab_layout = (FrameLayout) findViewById(R.id.encourage_tab_layout);
		encourage_tab_image = (ImageView) findViewById(R.id.encourage_tab_image);
		cash_tab_layout = (FrameLayout) findViewById(R.id.cash_tab_layout);
		cash_tab_image = (ImageView) findViewById(R.id.cash_tab_image);
		encourage_tab_text = (TextView) findViewById(R.id.encourage_tab_text);
		cash_tab_text = (TextView) findViewById(R.id.cash_tab_text);
		txtTotalScore = (TextView) findViewById(R.id.txtTotalScore);
		txtTotalMoney = (TextView) findViewById(R.id.txtTotalMoney);
		btn_back = (Button) findViewById(R.id.btn_back);
		mPager.setOnPageChangeListener(onPageChangeListener);
		encourage_tab_layout.setOnClickListener(this);
		cash_tab_layout.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		// A missing score shows as 0. The money string is displayed exactly as given, with no
		// formatting.
		totalScore = getIntent().getIntExtra(EXTRA_TOTAL_SCORE, 0);
		totalMoney = getIntent().getStringExtra(EXTRA_TOTAL_MONEY);
		txtTotalScore.setText(String.valueOf(totalScore));
		txtTotalMoney.setText(totalMoney);
		fragmentsList = new ArrayList<Fragment>();
		EncourageFragment encourageFragment = new EncourageFragment();
		CashrecordFragment cashFragment = new CashrecordFragment();
		fragmentsList.add(encourageFragment);
		fragmentsList.add(cashFragment);
		// Page positions follow the list order: position 0 is EncourageFragment and position 1 is
		// CashrecordFragment, matching LIST_ENCOURAGE and LIST_CASH.
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		mPager.setCurrentItem(0);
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
		int id = v.getId();
		if (id == R.id.encourage_tab_layout) {
			// The selected tab shows its marker and the highlight colour, and the other tab turns
			// grey. INVISIBLE keeps the hidden marker's space, so the tabs do not shift.
			encourage_tab_image.setVisibility(View.VISIBLE);
			cash_tab_image.setVisibility(View.INVISIBLE);
			encourage_tab_text.setTextColor(Color.parseColor("#FF941A"));
			cash_tab_text.setTextColor(Color.parseColor("#999999"));
			// This guard keeps the tab and page callbacks from looping. When onPageSelected calls
			// this, the pager is already on this page, so setCurrentItem is skipped.
			if (mPager.getCurrentItem() != LIST_ENCOURAGE) {
				mPager.setCurrentItem(LIST_ENCOURAGE);
			}

		} else if (id == R.id.cash_tab_layout) {
			encourage_tab_image.setVisibility(View.INVISIBLE);
			cash_tab_image.setVisibility(View.VISIBLE);
			encourage_tab_text.setTextColor(Color.parseColor("#999999"));
			cash_tab_text.setTextColor(Color.parseColor("#FF941A"));
			if (mPager.getCurrentItem() != LIST_CASH) {
				mPager.setCurrentItem(LIST_CASH);
			}
			// Runs on every selection of the cash tab, by tap or by swipe, so createView is called
			// each time with this activity as its argument.
			Fragment fragmentCash = fragmentsList.get(LIST_CASH);
			if (fragmentCash instanceof CashrecordFragment) {
				((CashrecordFragment) fragmentCash).createView(EncourageAndCashActivity.this);
			}
		} else if (id == R.id.btn_back) {
			this.finish();

		}
	}

	protected ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		/**
		 * 页面切换时同步选项卡
		 */
		@Override
		public void onPageSelected(int position) {
			// Only positions 0 and 1 restyle a tab; any other position is ignored.
			if (position == LIST_ENCOURAGE) {
				onClick(encourage_tab_layout);// 鼓励金菜单
			} else if (position == LIST_CASH) {
				onClick(cash_tab_layout);// 提现记录菜单
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

}
