/*
 * Extends the pull-to-refresh library's list view with four features. It starts a bottom load by
 * itself once the last row is fully visible. It has an end state that blocks further bottom loads
 * and shows a fixed label instead. It keeps each refresh visible for a minimum time. It stores the
 * completion time through SpHelper under a key the caller supplies. init installs the internal
 * scroll listener, and callRefreshListener records the start time that onRefreshCompleteDelay
 * measures against. The inner GLoadingLayout checks isEnd on every state change.
 */
package com.zenbedor.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.FlipLoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.zenbedor.R;
import com.zenbedor.db.SpHelper;
import com.zenbedor.service.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class GPullToRefreshListView extends PullToRefreshListView implements
        AbsListView.OnScrollListener {
    /**
     * Shortest time, in milliseconds, that a refresh indicator stays visible.
     */
    public static final int MIN_REFRESH_TIME = 500;
    private long refreshStartTime;
    private boolean isEnd = false;
    private GLoadingLayout loadingLayout;
    protected boolean pauseOnScroll = true;
    protected boolean pauseOnFling = true;
    private AbsListView.OnScrollListener mOnScrollListener;
    private String refreshedTimeKey;
    /**
     * Static, so all instances share one helper built from the application instance when the class
     * loads.
     */
    private static SpHelper spHelper = new SpHelper(MyApplication.getInstance());

    public GPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GPullToRefreshListView(Context context) {
        super(context);
        init();
    }


    private void init() {
        // The list's own scroll listener is taken by this wrapper, which first forwards events to
        // mOnScrollListener when it is set.
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                // Automatic loading only happens in modes that show the footer loader.
                if (!getMode().showFooterLoadingLayout()) {
                    return;
                }
                // The list must be longer than the screen, so a short list never loads more by
                // itself, and no refresh may be running. For example, with total 20, first 12 and
                // visible 8, 20 - 12 - 8 = 0 means the last row is on screen, and the bottom
                // comparison then checks that it is fully shown.
                if (totalItemCount > visibleItemCount && !isRefreshing() && !isEnd()) {
                    if ((totalItemCount - firstVisibleItem - visibleItemCount) == 0) {
                        if (view.getBottom() >= view.getChildAt(visibleItemCount - 1).getBottom()) {
                            // The mode is set directly so that the refresh runs as a bottom load;
                            // setRefreshing(false) starts it without scrolling the footer into
                            // view.
                            mCurrentMode = Mode.PULL_FROM_END;
                            setRefreshing(false);
                        }
                    }
                }
            }
        });
    }


    /**
     * The caller sets this to true when there is nothing more to load from the bottom, and to
     * false to allow loading again.
     */
    public void end(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public long getRefreshStartTime() {
        return refreshStartTime;
    }

    public void setRefreshedTimeKey(String key) {
        refreshedTimeKey = key;
    }

    /**
     * Completion waits until at least MIN_REFRESH_TIME has passed since callRefreshListener. If
     * 200 ms have passed, it is posted 300 ms later; if 600 ms have passed, it completes at once.
     * The time is stored only when both flags are true.
     */
    public void onRefreshCompleteDelay(final boolean isRefreshedTime, final boolean firstPage) {
        long pastTime = System.currentTimeMillis() - refreshStartTime;
        if (pastTime > MIN_REFRESH_TIME) {
            onRefreshComplete(isRefreshedTime && firstPage);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefreshComplete(isRefreshedTime && firstPage);
                }
            }, MIN_REFRESH_TIME - pastTime);
        }
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        if (!TextUtils.isEmpty(refreshedTimeKey)) {
            spHelper.setValue(refreshedTimeKey, System.currentTimeMillis());
        }
    }

    public void onRefreshComplete(boolean isRefreshedTime) {
        super.onRefreshComplete();
        if (isRefreshedTime && !TextUtils.isEmpty(refreshedTimeKey)) {
            spHelper.setValue(refreshedTimeKey, System.currentTimeMillis());
        }
    }

    @Override
    protected void onRefreshing(boolean doScroll) {

        // At the end state, a bottom refresh starts without its own scroll. When asked to scroll,
        // it shifts the header scroll by the footer size, selects the last row, scrolls back to 0
        // and completes at once, so no load is ever started.
        if (getCurrentMode() == Mode.PULL_FROM_END && isEnd) {
            super.onRefreshing(false);
            if (doScroll) {
                final int selection = getRefreshableView().getCount() - 1;
                final int scrollY = getScrollY() - getFooterSize();


                disableLoadingLayoutVisibilityChanges();
                setHeaderScroll(scrollY);
                getRefreshableView().setSelection(selection);
                smoothScrollTo(0);

                onRefreshComplete();

            }

        } else {
            super.onRefreshing(doScroll);
        }
    }

    @Override
    protected void callRefreshListener() {
        // The listener is skipped at the end state, and only real refreshes record a start time.
        if (getCurrentMode() == Mode.PULL_FROM_END && isEnd) {
            return;
        }

        refreshStartTime = System.currentTimeMillis();
        super.callRefreshListener();
    }

    @Override
    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        LoadingLayout layout = createLoadingLayout(context, mode,
                getPullToRefreshScrollDirection(), attrs);
        // Each loading layout starts invisible, and the library shows it when a pull begins.
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    private LoadingLayout createLoadingLayout(Context context,
                                              Mode mode, Orientation scrollDirection, TypedArray attrs) {
        LoadingLayout layout = new GLoadingLayout(context, mode, scrollDirection, attrs);

        // Only the header layout is kept in the field; footer layouts are returned without being
        // stored.
        if (mode == Mode.PULL_FROM_START) {
            loadingLayout = (GLoadingLayout) layout;
        }

        return layout;
    }

    private class GLoadingLayout extends FlipLoadingLayout {
        private CharSequence mEndText;

        public GLoadingLayout(Context context, Mode mode,
                              Orientation scrollDirection, TypedArray attrs) {
            super(context, mode, scrollDirection, attrs);
            mEndText = context
                    .getText(R.string.pull_to_refresh_from_bottom_end_label);
        }

        @Override
        protected int getDefaultDrawableResId() {
            return R.drawable.arrow_down;
        }

        @Override
        protected void pullToRefreshImpl() {

            // Only the footer at the end state swaps in the end label and hides the arrow and the
            // spinner. Every other case keeps the library's behaviour, and the same check repeats
            // in each state method below.
            if (mMode == Mode.PULL_FROM_END && isEnd) {
                mHeaderText.setText(mEndText);
                mHeaderImage.setVisibility(View.GONE);
                mHeaderProgress.setVisibility(View.GONE);
            } else {
                super.pullToRefreshImpl();
            }
        }

        @Override
        protected void releaseToRefreshImpl() {
            if (mMode == Mode.PULL_FROM_END && isEnd) {
                mHeaderText.setText(mEndText);
                mHeaderImage.setVisibility(View.GONE);
            } else {
                super.releaseToRefreshImpl();
            }
        }

        @Override
        protected void refreshingImpl() {

            if (mMode == Mode.PULL_FROM_END && isEnd) {
                mHeaderText.setText(mEndText);
                mHeaderImage.clearAnimation();
                mHeaderImage.setVisibility(View.GONE);
                mHeaderProgress.setVisibility(View.GONE);
            } else {
                super.refreshingImpl();

                if(mMode == Mode.PULL_FROM_START) {
                    if (!TextUtils.isEmpty(refreshedTimeKey)) {

                        spHelper.getValue(refreshedTimeKey, System.currentTimeMillis());
                    }
                }
            }
        }

        public String formatUpdateTime(long lastReloadTime) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "M-dd HH:mm", Locale.getDefault());

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastReloadTime);

            return simpleDateFormat.format(calendar.getTime());
        }

        @Override
        protected void resetImpl() {
            if (mMode == Mode.PULL_FROM_END && isEnd) {
                mHeaderText.setText(mEndText);
                mHeaderImage.clearAnimation();
                mHeaderImage.setVisibility(View.GONE);
                mHeaderProgress.setVisibility(View.GONE);
            } else {
                super.resetImpl();
            }
        }

        /**
         * Only non-footer layouts change their text, showing the success label or the failure
         * label.
         */
        public void onLoadingComplete(boolean success) {
            if (mMode != Mode.PULL_FROM_END) {
                if (!success) {
                    mHeaderText.setText(R.string.pull_to_refresh_finish_failed_label);
                } else {
                    mHeaderText.setText(R.string.pull_to_refresh_finish_success_label);
                }
            }
        }
    }
}
