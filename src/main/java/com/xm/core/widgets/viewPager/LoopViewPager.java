package com.xm.core.widgets.viewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that goes round: from the last page on to the first.
 */
public class LoopViewPager extends ViewPager {

	public LoopViewPager(Context context) {
		super(context);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Like setCurrentItem(item, smoothScroll), but going from the last of count pages back to the first
	 * jumps there instead of scrolling back over every page.
	 */
	public void setCurrentItemWithLoop(int item, boolean smoothScroll, int count) {
		boolean wrap = item == 0 && getCurrentItem() >= count - 1;
		setCurrentItem(item, smoothScroll && !wrap);
	}
}
