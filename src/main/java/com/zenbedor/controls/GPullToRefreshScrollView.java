/*
 * Extends the pull-to-refresh scroll view so that a refresh is never closed sooner than
 * MIN_REFRESH_TIME after it started, and can save the moment it finished under a caller-chosen
 * key. callRefreshListener stamps refreshStartTime, and onRefreshCompleteDelay reads that stamp to
 * finish either at once or through a delayed post. The save goes through one SpHelper shared by
 * every instance. Header and footer layouts are an inner FlipLoadingLayout subclass with a
 * down-arrow drawable, and they start invisible.
 */
package com.zenbedor.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.internal.FlipLoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.zenbedor.R;
import com.zenbedor.db.SpHelper;
import com.zenbedor.service.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class GPullToRefreshScrollView extends PullToRefreshScrollView {

    /**
     * Static, so all instances of this view write through the same helper, built from the
     * application instance when the class loads.
     */
    private static SpHelper spHelper = new SpHelper(MyApplication.getInstance());


    /**
     * When null or empty, the completion methods skip saving a time.
     */
    private String refreshedTimeKey;//上次刷新的时间对应的key
    public static final int MIN_REFRESH_TIME = 500;// ms
    /**
     * Wall-clock milliseconds; stays 0 until the first refresh fires the listener.
     */
    private long refreshStartTime;
    private boolean isEnd = false;

    public GPullToRefreshScrollView(Context context) {
        super(context);
        init();
    }

    public GPullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    public void end(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public boolean isEnd() {
        return isEnd;
    }


    public long getRefreshStartTime() {
        return refreshStartTime;
    }


    public void setRefreshedTimeKey(String refreshedTimeKey) {
        this.refreshedTimeKey = refreshedTimeKey;
    }

    /**
     * Example: a refresh that started 200 ms ago is finished by a post 300 ms later, and one that
     * started 600 ms ago finishes at once. At exactly 500 ms the else branch runs with a delay of
     * 0.
     */
    public void onRefreshCompleteDelay(boolean justReset, final boolean isFirst) {
        long pastTime = System.currentTimeMillis() - refreshStartTime;
        if (pastTime > MIN_REFRESH_TIME) {
            onRefreshComplete(isFirst);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefreshComplete(isFirst);
                }
            }, MIN_REFRESH_TIME - pastTime);
        }

    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();


        // Saves the current wall-clock milliseconds, so each completion overwrites the value
        // stored before it.
        if (!TextUtils.isEmpty(refreshedTimeKey)) {
            spHelper.setValue(refreshedTimeKey, System.currentTimeMillis());
        }
    }

    public void onRefreshComplete(boolean first) {
        super.onRefreshComplete();

        // Unlike the no-argument override, this one saves the time only when first is true.
        if (first&& !TextUtils.isEmpty(refreshedTimeKey)) {
            spHelper.setValue(refreshedTimeKey, System.currentTimeMillis());
        }
    }

    @Override
    protected void callRefreshListener() {
        // Stamped before the listener runs, so a listener that finishes at once measures from this
        // refresh and not from the one before.
        refreshStartTime = System.currentTimeMillis();
        super.callRefreshListener();
    }

    @Override
    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        LoadingLayout layout = createLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
        // Hidden on creation, so the header or footer shows nothing until its visibility is
        // changed.
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    private LoadingLayout createLoadingLayout(Context context, Mode mode, Orientation scrollDirection,
                                              TypedArray attrs) {
        return new GLoadingLayout(context, mode, scrollDirection, attrs);
    }

    private class GLoadingLayout extends FlipLoadingLayout {

        private CharSequence mEndText;

        public GLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
            super(context, mode, scrollDirection, attrs);
            mEndText = context.getText(R.string.pull_to_refresh_from_bottom_end_label);
        }

        @Override
        protected int getDefaultDrawableResId() {
            return R.drawable.arrow_down;
        }

        /**
         * Uses the default locale and time zone. A time of March 5 at 14:07 gives "3-05 14:07":
         * the month is not zero-padded, the day is.
         */
        public String formatUpdateTime(long lastUpdateTime) {
            SimpleDateFormat df = new SimpleDateFormat("M-dd HH:mm",
                    Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastUpdateTime);
            return df.format(calendar.getTime());
        }
    }
}
