// Stand-in for Handmark's Android-PullToRefresh com.handmark.pulltorefresh.library.internal.LoadingLayout
// (the app's fork: protected mHeaderText): the header or footer shown while pulling and refreshing,
// an arrow image or a progress spinner beside a label, built in code.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;

/**
 * Unlike the library, which reads its labels from string resources and its drawable and text
 * styling from attrs, this stub uses fixed labels chosen only by mode and ignores attrs and
 * scrollDirection, with no last-updated or sub-header text.
 */
public abstract class LoadingLayout extends FrameLayout {

	protected final ImageView mHeaderImage;
	protected final ProgressBar mHeaderProgress;
	protected final TextView mHeaderText;
	protected final Mode mMode;

	private final CharSequence mPullLabel;
	private final CharSequence mRefreshingLabel;
	private final CharSequence mReleaseLabel;

	public LoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		super(context);
		mMode = mode;
		if (mode == Mode.PULL_FROM_END) {
			mPullLabel = "上拉加载更多…";
			mReleaseLabel = "放开以加载…";
		} else {
			mPullLabel = "下拉刷新…";
			mReleaseLabel = "放开以刷新…";
		}
		mRefreshingLabel = "正在载入…";

		FrameLayout icon = new FrameLayout(context);
		mHeaderImage = new ImageView(context);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		icon.addView(mHeaderImage, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		icon.addView(mHeaderProgress, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mHeaderText = new TextView(context);
		mHeaderText.setPadding(Math.round(10 * context.getResources().getDisplayMetrics().density), 0, 0, 0);

		LinearLayout inner = new LinearLayout(context);
		inner.setGravity(Gravity.CENTER_VERTICAL);
		inner.addView(icon);
		inner.addView(mHeaderText);
		addView(inner, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		mHeaderImage.setImageResource(getDefaultDrawableResId());
		reset();
	}

	public final void pullToRefresh() {
		mHeaderText.setText(mPullLabel);
		pullToRefreshImpl();
	}

	public final void releaseToRefresh() {
		mHeaderText.setText(mReleaseLabel);
		releaseToRefreshImpl();
	}

	public final void refreshing() {
		mHeaderText.setText(mRefreshingLabel);
		refreshingImpl();
	}

	public final void reset() {
		mHeaderText.setText(mPullLabel);
		mHeaderImage.setVisibility(View.VISIBLE);
		resetImpl();
	}

	protected abstract int getDefaultDrawableResId();

	protected abstract void pullToRefreshImpl();

	protected abstract void releaseToRefreshImpl();

	protected abstract void refreshingImpl();

	protected abstract void resetImpl();
}
