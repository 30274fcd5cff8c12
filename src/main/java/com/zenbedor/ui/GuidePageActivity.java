/*
 * Runs a five-page intro carousel of full-screen images, with a row of dots marking the current
 * page. It leaves for MainTabActivity when the enter button on the last page is tapped, or when
 * the user flings left on the last page. init sends the ViewPager's touch events to a
 * GestureDetector, builds the dots, sets the adapter and stores a flag in SpHelper. The adapter
 * inflates a FrameLayout per page, caches it in map by position, and shows the enter button only
 * on the last page.
 */
package com.zenbedor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbedor.R;
import com.zenbedor.db.SpHelper;
import com.umeng.analytics.MobclickAgent;

public class GuidePageActivity extends Activity implements
		View.OnTouchListener, GestureDetector.OnGestureListener {
	/**
	 * Page order and count: getCount, the number of dots and both last-page checks are all derived
	 * from this array's length.
	 */
	static final int[] RESIDS = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3,R.drawable.guide4,
			R.drawable.guide5};
	//要显示点的时候这个变量才会为true
	private boolean isShowGuideDot = true;
	GestureDetector mGestureDetector;
	ViewPager viewpager;
	// 圆点布局
	private LinearLayout dotContainer;
	//保存当前引导点，用于更新小点特效
	int curDotIndex = 0;
	LayoutInflater inflater;
	/**
	 * Page views keyed by position, filled in instantiateItem.
	 */
	SparseArray<View> map;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_page);
		
		init();
	}

	SpHelper spHelper;

	private void init() {
		mGestureDetector = new GestureDetector(this, this);

		viewpager = (ViewPager) findViewById(R.id.viewpager);
		if(isShowGuideDot){
			initDotChanger();
		}
		
		viewpager.setOnTouchListener(this);
		// Keeps one page on each side of the current one alive.
		viewpager.setOffscreenPageLimit(1);
		viewpager.setAdapter(new ScreenSlidePagerAdapter());

		spHelper = new SpHelper(this);
		// Stores false under this key as soon as the guide opens, before the user reaches the last
		// page.
		spHelper.setValue("need_show_guide_5.7.5", false);
	}
	
	
	// 初始化圆点布局
	public void initDotChanger() {
		dotContainer = (LinearLayout) findViewById(R.id.dot_container);
		int size = RESIDS.length;
		for (int i = 0; i < size; i++) {
			// 绘制圆点布局
			ImageView imageView = new ImageView(this);
			// Each dot is 15×15 pixels with 5-pixel margins; these LayoutParams take raw pixels,
			// not dp.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
			lp.setMargins(5, 5, 5, 5);
			// Only the first dot starts selected, matching page 0, which the pager shows first.
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.dot_selected_guide);
			} else {
				imageView.setBackgroundResource(R.drawable.dot_normal_guide);
			}
			dotContainer.addView(imageView, lp);
		}
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int position) {
				// 将上一个位置的圆点恢复为普通样式，选中新位置的圆点
				dotContainer.getChildAt(curDotIndex).setBackgroundResource(R.drawable.dot_normal_guide);
				// Example: moving from page 1 to page 2 resets dot 1 to normal, marks dot 2
				// selected and stores 2.
				dotContainer.getChildAt(position).setBackgroundResource(R.drawable.dot_selected_guide);
				curDotIndex = position;
			}
		});
	}

	public void recycle(ImageView view) {
		// Frees the bitmap behind the view's background and skips one that is already recycled; a
		// null background does nothing.
		BitmapDrawable draw = (BitmapDrawable) view.getBackground();
		if (draw != null) {
			Bitmap bmp = draw.getBitmap();
			if (!bmp.isRecycled()) {
				bmp.recycle();
			}
		}
	}

	private class ScreenSlidePagerAdapter extends PagerAdapter {
		public ScreenSlidePagerAdapter() {
			// Assigns the activity's inflater and map fields, so each new adapter starts with an
			// empty view cache.
			inflater = LayoutInflater.from(GuidePageActivity.this);
			map = new SparseArray<View>();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			FrameLayout frameLayout = null;
			if (map.indexOfKey(position) > 0) {
				frameLayout = (FrameLayout) map.get(position);
			} else {
				frameLayout = (FrameLayout) inflater.inflate(
						R.layout.activity_guide_item, null);
			}
			// Relies on the child order in activity_guide_item: index 0 is the image, index 1 the
			// enter button.
			Button enter = (Button) frameLayout.getChildAt(1);
			// With five images, only position 4 shows the button.
			if (position == RESIDS.length - 1) {
				enter.setVisibility(View.VISIBLE);
			} else {
				enter.setVisibility(View.GONE);
			}

			enter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doWelcome();
				}
			});
			ImageView bg = (ImageView) frameLayout.getChildAt(0);
			// On OutOfMemoryError it frees the background bitmap and tries the image once more; a
			// second failure is not caught.
			try {
				bg.setImageResource(RESIDS[position]);
			} catch (OutOfMemoryError e) {
				recycle(bg);
				bg.setImageResource(RESIDS[position]);
			}
			map.put(position, frameLayout);
			((ViewPager) container).addView(frameLayout);
			return frameLayout;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			View view = (View) object;
			((ViewPager) container).removeView(view);
		}

		@Override
		public int getCount() {
			return RESIDS.length;
		}

		@Override
		public boolean isViewFromObject(View view,
				Object object) {
			return (view == object);
		}
	}

	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Example on the last page: a fling from x=600 to x=450 gives 150, which is more than 100,
		// so doWelcome runs; rightward flings give a negative value and are ignored.
		if (viewpager.getCurrentItem() == RESIDS.length - 1) {
			float x = e1.getX() - e2.getX();
			if (x > 100)
				doWelcome();
		}
		return false;
	}

	public void onLongPress(MotionEvent arg0) {

	}

	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	public void onShowPress(MotionEvent arg0) {

	}

	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	private void doWelcome() {
		// Finishes after starting the main screen, so back from there does not return to the
		// guide.
		startActivity(new Intent(this, MainTabActivity.class));
		finish();
	}

	public boolean onTouch(View v, MotionEvent event) {
		// The callbacks above mostly return false, so this usually returns false and the ViewPager
		// still handles the touch and scrolls.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent session timing, paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
