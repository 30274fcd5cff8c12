/*
 * ViewPager that jumps straight from the last page back to the first instead of animating across
 * every page.
 */
package com.xm.core.widgets.viewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 可循环的ViewPager：最后一页之后接回第一页
 */
public class LoopViewPager extends ViewPager {

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 同setCurrentItem(item, smoothScroll)，但从count页中的最后一页回到第一页时
	 * 直接跳转，而非逐页滚动回去
	 */
	public void setCurrentItemWithLoop(int item, boolean smoothScroll, int count) {
		// With count 5 and current page 4, item 0 sets wrap, so the move is instant; in every
		// other case smoothScroll is kept as passed.
		boolean wrap = item == 0 && getCurrentItem() >= count - 1;
		setCurrentItem(item, smoothScroll && !wrap);
	}
}
