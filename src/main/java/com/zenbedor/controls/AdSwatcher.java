/*
 * Builds the home header: a looping banner pager with dot indicators, above a grid of tool icons.
 * The constructor only inflates the two layouts. adSwatcherInit must run before sendFocus, because
 * it looks up the pager and creates the four placeholder AdView pages that the network result
 * later fills. sendFocus picks an image argument from the bound account and calls getFocus. On
 * success, getFocus pushes up to four HOME_BANNER items into the existing pages and rebuilds the
 * tool grid adapter from the HOME_TOOLS items. Each grid tap is handled by a fresh
 * AdOnClickListener.
 */
package com.zenbedor.controls;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbedor.R;
import com.zenbedor.api.home.RxHomeAPI;
import com.zenbedor.api.home.pojo.SimpleFocus;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.service.MyApplication;
import com.zenbedor.ui.adapter.AdView;
import com.zenbedor.ui.adapter.HomeToolsAdapter;
import com.zenbedor.ui.adapter.ViewPageAdapter;
import com.zenbedor.utils.LogUtils;
import com.xm.core.datamodel.BaseData;
import com.xm.core.log.ALog;
import com.xm.core.net.KJJSubscriber;
import com.xm.core.widgets.viewPager.LoopViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class AdSwatcher extends LinearLayout {
	public static final String TAG = "AdSwatcher";

	private Activity context;
	/**
	 * Holds the four AdViews made in adSwatcherInit; getFocus indexes into it by position, so it
	 * must be filled first.
	 */
	private ArrayList<View> pageViews;

	MyGridView tools_gridview;
	HomeToolsAdapter homeToolsAdapter;
	EnableChildSlideFrameLayout enableChildSlideFrameLayout;
	TaobaoAccount taobaoAccount = null;

	private LoopViewPager banner_pager;
	private LinearLayout ll_indicatior_container;


	public AdSwatcher(Activity context) {
		super(context);
		init(context);
	}

	private void init(Activity context) {
		setOrientation(VERTICAL);
		this.context=context;
		taobaoAccount = new TaobaoAccount(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE); 
		// The banner layout is added first, so it sits above the tools layout in this vertical
		// LinearLayout.
		View view = inflater.inflate(R.layout.ad_swatcher, null);
		addView(view);
		View home_view = inflater.inflate(R.layout.ad_home, null);
		tools_gridview = (MyGridView) home_view.findViewById(R.id.tools_gridview);

		addView(home_view);
	}
	public void adSwatcherInit(){
		// These lookups run on this view after both layouts were added, so the ids must exist in
		// one of the two inflated layouts.
		enableChildSlideFrameLayout = (EnableChildSlideFrameLayout) findViewById(R.id.framelayout);
		banner_pager = (LoopViewPager) findViewById(R.id.banner_pager);
		ll_indicatior_container = (LinearLayout) findViewById(R.id.ll_indicatior_container);
		// This must follow the banner_pager lookup, because the scroller is built from the pager's
		// context.
		setViewpagerScrollSpeed();
		pageViews = new ArrayList<>();
		ArrayList<SimpleFocus> bannerList = new ArrayList<>();
		// Four placeholder pages with empty SimpleFocus items fill the banner before data arrives;
		// getFocus caps its loop at the same count.
		int count = 4;
		for (int i = 0; i < count; i++) {
			SimpleFocus focus = new SimpleFocus();
			bannerList.add(focus);
			AdView view = new AdView(context);
			view.setfocusItem(focus);
			pageViews.add(view);
		}

		banner_pager.setAdapter(new ViewPageAdapter(pageViews));
		banner_pager.setOnPageChangeListener(new BannerChangeListener());

		// The indicator count matches the four pages, with the first dot selected.
		createIndicator(count, 0);
		// Hands the pager to the frame layout, which starts the timed auto scroll.
		enableChildSlideFrameLayout.init(banner_pager);
	}
	public void sendFocus(){
		// The request argument comes from the account: its stored image value when bound, an empty
		// string otherwise.
		if (taobaoAccount.isBind()) {
			getFocus(taobaoAccount.getTaobaoImg());
		} else {
			getFocus("");
		}
	}
	/**
	 * 设置viewpager轮播控件的切换速度
	 */
	private void setViewpagerScrollSpeed() {
		try {
			Field mScroller = null;
			// Swaps ViewPager's private mScroller field for a FixedSpeedScroller by reflection; if
			// the field is missing or cannot be set, the exception is swallowed and the default
			// speed stays.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					banner_pager.getContext());
			mScroller.set(banner_pager, scroller);
		} catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
		}
	}

	/**
	 * 创建viewpager轮播控件的标志
	 * 
	 * @param count
	 *            要创建的标志数目
	 * @param selectIndex
	 *            选中哪个
	 */
	private void createIndicator(int count, int selectIndex) {
		// 删除所有indicator
		ll_indicatior_container.removeAllViews();
		//设置间距
		int padding = dip2px(context, 10);
		// The padding is 10dp on three sides and half that at the bottom; each dot also gets a
		// 10dp left margin and equal weight.
		ll_indicatior_container.setPadding(padding, padding, padding, padding/2);

		for (int i = 0; i < count; i++) {
			ImageView img = new ImageView(context);
			if (i == selectIndex) {
				img.setImageResource(R.drawable.dot_selected);
			} else {
				img.setImageResource(R.drawable.dot_normal);
			}
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.weight = 1;
			lp.setMargins(padding, 0, 0, 0);
			ll_indicatior_container.addView(img, lp);
		}
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel, e.g. 10dp at density 2.75
		// gives 27.5 + 0.5 = 28px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 改变viewpager轮播控件的正在显示哪项
	 */
	private void changeBannerIndicator() {
		if (ll_indicatior_container == null)
			return;
		// The pager's current item is compared directly with each dot's index, so the dots follow
		// whatever index LoopViewPager reports.
		int position = banner_pager.getCurrentItem();
		for (int i = 0; i < ll_indicatior_container.getChildCount(); i++) {
			ImageView img = (ImageView) ll_indicatior_container.getChildAt(i);
			if (img != null) {
				if (i == position) {
					img.setImageResource(R.drawable.dot_selected);
				} else {
					img.setImageResource(R.drawable.dot_normal);
				}
			}
		}
	}
	/**
	 * 广告条切换监听
	 */
	private class BannerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The position argument is ignored; the indicator rereads the current item from the
			// pager.
			changeBannerIndicator();
		}
	}
	//首页工具栏点击事件
	public AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			// This cast relies on the grid adapter returning SimpleFocus items from getItem.
			SimpleFocus simpleFocus=(SimpleFocus)adapterView.getAdapter().getItem(position);
			LogUtils.i(TAG,"position="+simpleFocus.getPid());
			AdOnClickListener listener=new AdOnClickListener(simpleFocus,context);
			// The click runs at once with a null view; AdOnClickListener.onClick never reads its
			// view argument.
			listener.onClick(null);

		}
	};

	// 网络请求
	private void getFocus(String tagetImg) {
		// 轮播图
		RxHomeAPI.getFocus(MyApplication.getInstance().hashCode(),tagetImg,
				new KJJSubscriber<BaseData<ArrayList<SimpleFocus>>>() {
					@Override
					public void onSuccess(BaseData<ArrayList<SimpleFocus>> data) {
						super.onSuccess(data);
						// A non-OK response leaves the placeholder pages and any earlier tool grid
						// as they are.
						if (data.isOK()) {
							ArrayList<SimpleFocus> simpleFocusList =
									SimpleFocus.getBanner(data.getBody().getItems(),SimpleFocus.HOME_BANNER);
							// Fills at most four pages by index; with fewer banner items, the
							// remaining pages keep their previous focus items.
							for (int i = 0; i < 4 && i < simpleFocusList.size(); i++) {
								SimpleFocus simpleFocus = simpleFocusList.get(i);
								((AdView) pageViews.get(i)).setfocusItem(simpleFocus);
							}
							//获取首页工具栏数据
							ArrayList<SimpleFocus> topBannerList=
									SimpleFocus.getBanner(data.getBody().getItems(),SimpleFocus.HOME_TOOLS);

							// Every successful response creates a new adapter, replacing the
							// grid's previous one.
							homeToolsAdapter = new HomeToolsAdapter(context);
							homeToolsAdapter.setList(topBannerList);
							tools_gridview.setAdapter(homeToolsAdapter);
							tools_gridview.setOnItemClickListener(listener);
							
							
						}
					}

					@Override
					public void onFail(Throwable e) {
						super.onFail(e);
						// Failures are only logged; the banner keeps showing its current pages.
						ALog.printStackTrace(e);
					}
				});
	}
}
