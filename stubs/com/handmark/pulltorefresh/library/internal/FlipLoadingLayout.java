// Stand-in for Handmark's Android-PullToRefresh com.handmark.pulltorefresh.library.internal.FlipLoadingLayout:
// a LoadingLayout whose arrow flips when a release would refresh, replaced by a spinner while refreshing.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;

/**
 * Unlike the library's flip layout, this stub ignores attrs and scrollDirection, so no custom
 * drawable is read and horizontal pulls get no extra rotation; it always shows the framework's
 * down arrow.
 */
public class FlipLoadingLayout extends LoadingLayout {

	private final Animation mRotateAnimation;
	private final Animation mResetRotateAnimation;

	public FlipLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		if (mode == Mode.PULL_FROM_END) {
			mHeaderImage.setRotation(180f);
		}
		mRotateAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setDuration(150);
		mRotateAnimation.setFillAfter(true);
		mResetRotateAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mResetRotateAnimation.setDuration(150);
		mResetRotateAnimation.setFillAfter(true);
	}

	@Override
	protected int getDefaultDrawableResId() {
		return android.R.drawable.arrow_down_float;
	}

	@Override
	protected void pullToRefreshImpl() {
		if (mRotateAnimation == mHeaderImage.getAnimation()) {
			mHeaderImage.startAnimation(mResetRotateAnimation);
		}
	}

	@Override
	protected void releaseToRefreshImpl() {
		mHeaderImage.startAnimation(mRotateAnimation);
	}

	@Override
	protected void refreshingImpl() {
		mHeaderImage.clearAnimation();
		mHeaderImage.setVisibility(View.INVISIBLE);
		mHeaderProgress.setVisibility(View.VISIBLE);
	}

	@Override
	protected void resetImpl() {
		mHeaderImage.clearAnimation();
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderImage.setVisibility(View.VISIBLE);
	}
}
