/*
 * A ViewPager whose swiping can be switched off with setScrollable. Touch paging is on by default.
 */
package com.zenbedor.controls;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollablePager extends ViewPager {
	private boolean isScrollable = true;
	public ScrollablePager(Context context) {
		super(context);
	}

	public ScrollablePager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Returning false here and in onInterceptTouchEvent makes the pager ignore swipes and
		// leaves touches to its children. Paging from code is not affected.
		if (!isScrollable) {
			return false;
		}
		return super.onTouchEvent(event);
	}
	
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isScrollable) {
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}

	public boolean isScrollable() {
		return isScrollable;
	}

	public void setScrollable(boolean isScrollable) {
		this.isScrollable = isScrollable;
	}
}
