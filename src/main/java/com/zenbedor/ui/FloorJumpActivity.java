/*
 * Shows a small centered window with a frame animation and a tip while a FloorFragment, not
 * otherwise shown to the user, loads the given url. The fragment gets the same goods, url, view
 * type and title extras that the activity reads from its intent, under its own fragment tag. The
 * tip text depends on whether goods is present and whether it is a ticket item. When the activity
 * stops after the fragment has set isToTaobaoNative, it finishes itself.
 */
package com.zenbedor.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.apiold.model.Goods;
import com.zenbedor.ui.fragment.FloorFragment;

/**
 * 跳转淘宝的等待页
 *
 */
public class FloorJumpActivity extends BaseActivity implements View.OnClickListener{
	private final static String TAG = "FloorJumpActivity";
	FloorFragment floorFragment;
	Goods goods;
	String title = "";
	private String firstUrl;
	int viewType;
	
	ImageView iv_jump_taobao_progress;
	TextView tv_jump_taobao_tip;
	
	@Override
	protected void initView() {
		Intent intent = getIntent();
		goods = (Goods) getIntent().getSerializableExtra("goods");
		firstUrl = intent.getStringExtra("url");
		
		viewType = intent.getIntExtra("viewtype", 0);
		title = intent.getStringExtra("title");
		tv_jump_taobao_tip = (TextView) findViewById(R.id.tv_jump_taobao_tip);
		// findViewById finds these views only once onCreate has set activity_floor_jump as the
		// content view.
		iv_jump_taobao_progress = (ImageView) findViewById(R.id.iv_jump_taobao_progress);
		iv_jump_taobao_progress.setImageResource(R.drawable.jump_taobao_progress);
		// The cast works only while jump_taobao_progress is an animation-list drawable; start
		// begins cycling its frames.
		final AnimationDrawable mAnimationDrawable = (AnimationDrawable) iv_jump_taobao_progress
			    .getDrawable();
		mAnimationDrawable.start();
	}

	@Override
	protected void addListener() {
	}

	@Override
	protected void initData() {
	    // Tip choice: null goods gives "please wait"; a ticket item reminds the user to claim the
	    // coupon before ordering; any other item says the rebate applies only when buying this
	    // item.
	    if (goods != null) {
		if (goods.isTicket()) {
		    tv_jump_taobao_tip.setText("记得先领券，再下单哟~");
		} else {
		    tv_jump_taobao_tip.setText("只有购买本商品才返利");
		}
	    } else {
		tv_jump_taobao_tip.setText("请稍等...");
	    }
		startFloorFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_floor_jump);
		
		Window win = this.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		winParams.gravity = Gravity.CENTER;
        // Example: on a display 1080 pixels wide the window is (int)(1080 × 0.65) = 702 pixels
        // wide, wraps its content in height and is centered.
        winParams.width = (int) (this.getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.65);
        winParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(winParams);
        
	}

	@Override
	public void onClick(View v) {
	}

	private void startFloorFragment() {
	    FragmentManager fragmentManager = getSupportFragmentManager();
	    // Reuses a fragment the FragmentManager restored under this tag instead of adding a second
	    // one.
	    floorFragment = (FloorFragment) getSupportFragmentManager().findFragmentByTag("FloorJumpActivityFloorFragment");
	    if (floorFragment == null) {
		floorFragment = new FloorFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("goods", goods);
		bundle.putString("url", firstUrl);
		bundle.putInt("viewtype", viewType);
		bundle.putString("title", title);
		floorFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_floor_root, floorFragment, "FloorJumpActivityFloorFragment");
        fragmentTransaction.commitAllowingStateLoss();
        // Runs the replace at once; commitAllowingStateLoss avoids the exception commit throws
        // after state is saved.
        fragmentManager.executePendingTransactions();
	    }
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
	    // onStop runs when another screen covers this one; the flag limits finishing to the case
	    // where the fragment has set isToTaobaoNative.
	    if(floorFragment != null && floorFragment.isToTaobaoNative){
	        finish();
	    }
	}
}
