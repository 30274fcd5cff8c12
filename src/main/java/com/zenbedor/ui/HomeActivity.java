/*
 * Builds a home screen whose tabs are hot categories fetched through RxHomeAPI: each category
 * becomes a ChnnelHotFragment in a ViewPager, and a TabPageIndicator shows the category names.
 * updateData shows loading, hides the tabs and requests the list. On success bindData builds the
 * pages and a one-time prompt to log in may appear, and the NoNetView runs updateData again when
 * the network returns. The sign button and the search bar first need a bound account and start the
 * login otherwise. The back key jumps to the first tab when this activity is embedded in a parent.
 */
package com.zenbedor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zenbedor.R;
import com.zenbedor.api.home.RxHomeAPI;
import com.zenbedor.api.home.pojo.ChnnelHot;
import com.zenbedor.api.home.pojo.HotCate;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.controls.NoNetView;
import com.zenbedor.db.SpHelper;
import com.zenbedor.service.TaobaoLoginManager;
import com.zenbedor.ui.adapter.MyFragmentPagerAdapter;
import com.zenbedor.ui.fragment.ChnnelHotFragment;
import com.zenbedor.utils.LogUtils;
import com.zenbedor.utils.UIUtils;
import com.viewpagerindicator.TabPageIndicator;
import com.xm.core.datamodel.BaseCateData;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity implements
		View.OnClickListener {

    private String TAG = "HomeActivity";
    private Button btnToSign;
    private FrameLayout home_search_layout;
    private NoNetView noNetView;
    TabPageIndicator indicator;
    /**
     * Null until a successful load runs bindData; onKeyDown checks it before use.
     */
    public ViewPager pager;
    SpHelper spHelper;
    /**
     * Created in onCreate and checked on every click.
     */
    TaobaoAccount taobaoAccount = null;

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
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.home);
	btnToSign = (Button) findViewById(R.id.btnToSign);
	indicator = (TabPageIndicator) findViewById(R.id.indicator);
	home_search_layout = (FrameLayout) findViewById(R.id.home_search_layout);
	btnToSign.setOnClickListener(this);
	home_search_layout.setOnClickListener(this);
	spHelper = new SpHelper(this);
	taobaoAccount = new TaobaoAccount(HomeActivity.this);
	// The first load starts before noNetView is wired; updateData only needs indicator, which is
	// already found.
	updateData();
	noNetView = (NoNetView) findViewById(R.id.noNetView);
	noNetView.setNetViewListener(new NoNetView.NetViewListener() {
	    @Override
	    public void onNetAvailable() {
		updateData();
	    }
	});
    }

    @Override
    protected void onStart() {
	super.onStart();
    }

    private void updateData() {
	UIUtils.showLoading(this);
	// Tabs stay hidden until bindData shows them.
	indicator.setVisibility(View.GONE);
	getChnnelHotList();
    }

    private void bindData(ArrayList<HotCate> cates) {
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	// One page per category, each given its HotCate under "Hot_Cate".
	for (int i = 0; i < cates.size(); i++) {
	    HotCate cate = cates.get(i);
	    Fragment fragment = new ChnnelHotFragment();
	    Bundle bundle = new Bundle();
	    bundle.putSerializable("Hot_Cate", cate);
	    fragment.setArguments(bundle);
	    fragments.add(fragment);
	}
	final TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager(),
		fragments, cates);
	pager = (ViewPager) findViewById(R.id.pager);
	// The limit equals the page count, so the pager keeps every page alive instead of destroying
	// off-screen ones.
	pager.setOffscreenPageLimit(fragments.size());
	pager.setAdapter(adapter);
	indicator.setVisibility(View.VISIBLE);
	indicator.setViewPager(pager);

	// 监听viewpager的改变事件
	indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

	    @Override
	    public void onPageSelected(final int position) {
		// Calls createView on the ChnnelHotFragment of the selected tab, passing this activity.
		Fragment fragment = adapter.getItem(position);
		if (fragment instanceof ChnnelHotFragment) {
		    ((ChnnelHotFragment) fragment).createView(HomeActivity.this);
		}
	    }

	    @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	    }

	    @Override
	    public void onPageScrollStateChanged(int state) {
	    }
	});
    }

    class TabPageIndicatorAdapter extends MyFragmentPagerAdapter {

	ArrayList<HotCate> cates;

	public TabPageIndicatorAdapter(FragmentManager fm, ArrayList<Fragment> fragments,
		ArrayList<HotCate> cates) {
	    super(fm, fragments);
	    this.cates = cates;
	}

	@Override
	public CharSequence getPageTitle(int position) {
	    // Titles come from the same cates list as the fragments, so title i names the page built
	    // from category i; the modulo keeps the index within the list.
	    return cates.get(position % cates.size()).getName();
	}
    }

    @Override
    public void onResume() {
	super.onResume();
	// Checked on every resume, so a change made in SignActivity shows on return.
	if (SignActivity.isNoticeUserSign()) {
	    btnToSign.setBackgroundResource(R.drawable.s_btn_home_sign_notice);
	} else {
	    btnToSign.setBackgroundResource(R.drawable.s_btn_home_sign);
	}
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
    }

    @Override
    public void onClick(View v) {
	// Any click without a bound account starts the login and returns, so neither screen opens
	// until an account is bound.
	if (!taobaoAccount.isBind()) {
	    TaobaoLoginManager.getInstance().login();
	    return;
	}
	Intent intent = null;
	switch (v.getId()) {
	case R.id.btnToSign:
	    intent = new Intent();
	    intent.setClass(this, SignActivity.class);
	    startActivity(intent);
	    break;
	case R.id.home_search_layout:
	    intent = new Intent();
	    intent.setClass(this, SearchActivity.class);
	    startActivity(intent);
	    break;
	}
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.i(TAG, "onKeyDown keyCode:" + keyCode);
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
    	// Not embedded in a parent: break falls through to super.onKeyDown.
    	if (getParent()==null) {
    	    //没有放在另一个activity中时按默认处理
    	    break;
    	}
    	// Returning false leaves the key unhandled for the parent activity.
    	if (pager == null) {
    	    //不拦截，交给父activity处理
    	    return false;
    	}
    	// Example: on tab 3, back jumps to tab 0 and is consumed; a second back on tab 0 returns
    	// false.
    	if (pager.getCurrentItem() > 0) {
    	    pager.setCurrentItem(0);
    	    //回到第一页并拦截返回键
    	    return true;
    	} else {
    	    return false;
    	}
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getChnnelHotList() {
    	RxHomeAPI.getChnnelHotList(getPageId(), 0, 1, 1, new KJJSubscriber<BaseCateData<ArrayList<HotCate>, ArrayList<ChnnelHot>>>() {
		@Override
		public void onSuccess(BaseCateData<ArrayList<HotCate>, ArrayList<ChnnelHot>> result) {
			super.onSuccess(result);
			// Loading is dismissed on both success and failure.
			UIUtils.dismissLoading();
			if (result.isOK()) {
				// Tabs and the login prompt appear only when isOK; otherwise the server message
				// shows in a long toast and the pager is never set.
				bindData(result.getCates());
				firstNoticeLogin();
			} else {
				Toast.makeText(HomeActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	    @Override
	    public void onFail(Throwable e) {
		super.onFail(e);
		UIUtils.dismissLoading();
	    }
	});
    }

    private void firstNoticeLogin() {
	// 第一次提示是否绑定淘宝账号
	if (!spHelper.getValue("bind_taobao_notice", false)) {
	    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		    switch (which) {
		    case DialogInterface.BUTTON_POSITIVE:
			spHelper.setValue("bind_taobao_notice", true);
			// The positive button also starts the login right away.
			TaobaoLoginManager.getInstance().login();
			break;
		    case DialogInterface.BUTTON_NEGATIVE:
			spHelper.setValue("bind_taobao_notice", true);
			break;
		    }
		}
	    };
	    UIUtils.showDialog(this, listener, "提示", getText(R.string.get_usermsg_notice).toString(), "立即登陆",
		    "以后再说");
	}
    }
}
