/*
 * Scroller that runs every scroll for a fixed 800 ms.
 */
package com.zenbedor.controls;

import android.content.Context;
import android.widget.Scroller;

/**
 * 固定切换时长的Scroller，用于轮播图
 */
public class FixedSpeedScroller extends Scroller {
	private int mDuration = 800; // 切换时长（毫秒）

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration argument is discarded in favour of mDuration.
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
