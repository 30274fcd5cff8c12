/*
 * Hosts one FloorFragment that shows a page in a web view, giving it the goods, url, view type and
 * title read from the launching intent. initView copies the intent extras into fields, and
 * startFloorFragment, called from initData, forwards them as the fragment's arguments. The back
 * key steps back through the fragment's web view history and finishes the activity once no history
 * is left. Finishing slides the screen down and tries to hide the soft keyboard.
 */
package com.zenbedor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenbedor.R;
import com.zenbedor.apiold.model.Goods;
import com.zenbedor.ui.fragment.FloorFragment;
import com.zenbedor.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 详情页
 *
 */
public class FloorActivity extends BaseActivity implements View.OnClickListener{
	private final static String TAG = "FloorActivity";
	/**
	 * Set by startFloorFragment; while it is null, onKeyDown leaves the back key to the default
	 * handling.
	 */
	FloorFragment floorFragment;
	Goods goods;
	String title = "";
	private String firstUrl;
	int viewType;
	@Override
	protected void initView() {
		Intent intent = getIntent();
		// Stays null when the caller sent no "goods" extra; onKeyDown checks for that before
		// calling setFanliState.
		goods = (Goods) getIntent().getSerializableExtra("goods");
		firstUrl = intent.getStringExtra("url");
		
		// Defaults to 0 when the extra is absent.
		viewType = intent.getIntExtra("viewtype", 0);
		title = intent.getStringExtra("title");
	}

	@Override
	protected void addListener() {
	}

	@Override
	protected void initData() {
		startFloorFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Enter animation, paired with the exit animation set in finish.
		overridePendingTransition(R.anim.push_down_in, R.anim.push_default);
		setContentView(R.layout.activity_floor);
	}

	@Override
	public void onClick(View v) {
	}

	private void startFloorFragment() {
	    FragmentManager fragmentManager = getSupportFragmentManager();
	    // Looks the fragment up by tag first, so a fragment the FragmentManager restored after
	    // recreation is reused instead of a second copy being added.
	    floorFragment = (FloorFragment) getSupportFragmentManager().findFragmentByTag("FloorActivityFloorFragment");
	    if (floorFragment == null) {
		floorFragment = new FloorFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("goods", goods);
		bundle.putString("url", firstUrl);
		bundle.putInt("viewtype", viewType);
		bundle.putString("title", title);
		floorFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_floor_root, floorFragment, "FloorActivityFloorFragment");
        // commitAllowingStateLoss does not throw if state was already saved;
        // executePendingTransactions then runs the replace at once, so floorFragment is attached
        // before this method returns.
        fragmentTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
	    }
	}
	@Override
	public void finish() {
		super.finish();
		// Set after super.finish() so this exit animation replaces the default one.
		overridePendingTransition(0, R.anim.push_down_out);
		
		// getCurrentFocus returns null when no view has focus; the exception that follows is
		// caught and logged, so finishing is not interrupted.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    LogUtils.i(TAG, "onKeyDown keyCode:" + keyCode);
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK:
		if (floorFragment != null) {
		    // Example: two pages deep, back loads the first page; canGoBack is then false, so
		    // setFanliState runs when goods is present. The key is consumed in both branches.
		    if (floorFragment.mWebView.canGoBack()) {
			floorFragment.mWebView.goBack();
			if (!floorFragment.mWebView.canGoBack()
				&& goods != null) {
			    floorFragment.setFanliState();
			}
			MobclickAgent
				.onEvent(this, "click_detail_button", "网页后退");
		    } else {
			finish();
		    }
		    return true;
		}
		// No fragment: falls through to super.onKeyDown.
		break;
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
