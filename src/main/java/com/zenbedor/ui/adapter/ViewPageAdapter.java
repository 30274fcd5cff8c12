/*
 * A ViewPager adapter whose pages are the given Views themselves. instantiateItem adds the view at
 * a position to the pager and returns that same view as the page key, so isViewFromObject can
 * compare by identity. destroyItem removes the view again.
 */
package com.zenbedor.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * 以View列表为页面的ViewPager适配器
 *
 */
public class ViewPageAdapter extends PagerAdapter {
	private ArrayList<View> pageViews;

	/**
	 * The caller's list is stored by reference, so changing it later needs the usual PagerAdapter
	 * notifyDataSetChanged call.
	 */
	public ViewPageAdapter(ArrayList<View> pageViews) {
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = pageViews.get(position);
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
