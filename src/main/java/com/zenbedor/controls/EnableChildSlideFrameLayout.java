/*
 * Wraps the banner pager, advancing it every 6000 ms and managing touch interception around it.
 * init stores the pager and schedules AutoScrollThread on a Handler; each run moves to the next
 * page, wrapping to 0, and then reposts itself. A touch down clears all pending callbacks, which
 * pauses scrolling. Up or cancel sends WHAT_AUTO_SCROLL, whose handler reposts the runnable after
 * the delay. Detaching clears the queue and reattaching restarts it, but only once init has
 * created the Handler.
 */
package com.zenbedor.controls;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.xm.core.widgets.viewPager.LoopViewPager;

public class EnableChildSlideFrameLayout extends FrameLayout {
	private LoopViewPager vp;

	public static final String TAG = "EnableChildSlideFrameLayout";
    public static final int WHAT_AUTO_SCROLL = 1000;
    private Handler mHandler;
	
	private AutoScrollThread autoScrollThread;
	public void init(LoopViewPager vp) {
		this.vp = vp;
		autoScrollThread = new AutoScrollThread();

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The message only schedules the runnable after the full delay, so auto scroll
				// resumes 6000 ms after the finger lifts.
				if (msg.what == WHAT_AUTO_SCROLL)
					mHandler.postDelayed(autoScrollThread, MILLISECONDS);
				}
		};
		mHandler.removeCallbacks(autoScrollThread);
		mHandler.postDelayed(autoScrollThread, MILLISECONDS);
	}

	private static final int MILLISECONDS = 6000;
	private float lastX;
	private float lastY;


	private class AutoScrollThread implements Runnable {

		@Override
		public void run() {
			if (vp != null) {
				int count = vp.getAdapter().getCount();
				// With 4 pages, current item 3 gives next = 4, which wraps to 0; the count is
				// passed along to setCurrentItemWithLoop.
				int next = vp.getCurrentItem() + 1;
				if (next >= count) {
					next = 0;
				}
				vp.setCurrentItemWithLoop(next, true, count);
			}
			// The runnable reposts itself every time, so scrolling goes on until the callbacks are
			// removed on touch down or detach.
			mHandler.postDelayed(this, MILLISECONDS);
		}
	}
	public EnableChildSlideFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mHandler != null) {
			mHandler.removeCallbacks(autoScrollThread);
			mHandler.postDelayed(autoScrollThread, MILLISECONDS);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mHandler != null)
			mHandler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (vp == null){
			return super.dispatchTouchEvent(ev);
		}

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The down position is the reference point for the direction test on later move
				// events.
				lastX = ev.getX();
				lastY = ev.getY();
				// 设置父父控件不拦截触摸事件
				requestDisallowInterceptTouchEvent(true);
				// Clearing all callbacks and messages stops auto scroll while the finger is down.
				if(mHandler != null)
					mHandler.removeCallbacksAndMessages(null);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if(mHandler != null)
					mHandler.sendEmptyMessage(WHAT_AUTO_SCROLL);
				break;
			case MotionEvent.ACTION_MOVE:
				// 判断滑动方向
				float disX = ev.getX() - lastX;
				float disY = ev.getY() - lastY;
				// Only a mostly vertical move of more than 50 px lets the parent intercept;
				// horizontal or short moves keep the events in the banner.
				if (Math.abs(disY) > Math.abs(disX) && Math.abs(disY) > 50) {
					// request parent view do not intercept touch event
					requestDisallowInterceptTouchEvent(false);
				} else {
					requestDisallowInterceptTouchEvent(true);
				}
				break;
		}

		return super.dispatchTouchEvent(ev);

	}
}
