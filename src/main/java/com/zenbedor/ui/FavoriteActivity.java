/*
 * Hosts a two-page pager, with history at index 0 and liked items at index 1, and two text tabs
 * above it. Tapping a tab restyles both tabs and moves the pager. Swiping the pager calls the same
 * onClick with the matching tab, so both paths share one styling routine.
 */
package com.zenbedor.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.ui.adapter.MyFragmentPagerAdapter;
import com.zenbedor.ui.fragment.HistoryFragment;
import com.zenbedor.ui.fragment.MyLikeFragment;

import java.util.ArrayList;

public class FavoriteActivity extends BaseActivity implements View.OnClickListener {
    private TextView likeTxt, historyTxt;
    private View likeSelView, historySelView;
    /**
     * Static, so the pager of the most recently created FavoriteActivity is reachable from other
     * classes.
     */
    public static ViewPager mPager;
    private ArrayList<Fragment> fragmentsList;
    public static final String TAG = "FavoriteActivity";
    /**
     * These indexes must match the order in which fragments are added in onCreate: history first,
     * then likes.
     */
    private final int HISTORY_LIST = 0;
    private final int LIKE_LIST = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite);
        likeTxt = (TextView) findViewById(R.id.likeTxt);
        historyTxt = (TextView) findViewById(R.id.historyTxt);
        likeSelView = findViewById(R.id.likeSelView);
        historySelView = findViewById(R.id.historySelView);
        likeTxt.setOnClickListener(this);
        historyTxt.setOnClickListener(this);

        mPager = (ViewPager) findViewById(R.id.vPager);
        mPager.setOnPageChangeListener(onPageChangeListener);
        fragmentsList = new ArrayList<>();

        MyLikeFragment likeFragment = new MyLikeFragment();
        HistoryFragment historyFragment = new HistoryFragment();
        fragmentsList.add(historyFragment);
        fragmentsList.add(likeFragment);

        MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList);
        mPager.setAdapter(fragmentPagerAdapter);
        mPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.historyTxt) {
            // The selected tab takes the highlight color and shows its underline view, while the
            // other tab gets the plain color. The current-item check avoids reselecting a page
            // that is already shown, which matters when onPageSelected is the caller.
            likeTxt.setTextColor(Color.parseColor("#715A43"));
            historyTxt.setTextColor(Color.parseColor("#FE8408"));
            likeSelView.setVisibility(View.INVISIBLE);
            historySelView.setVisibility(View.VISIBLE);
            if (mPager.getCurrentItem() != 0) {
                mPager.setCurrentItem(0);
            }
        } else if (id == R.id.likeTxt) {
            likeTxt.setTextColor(Color.parseColor("#FE8408"));
            historyTxt.setTextColor(Color.parseColor("#715A43"));
            likeSelView.setVisibility(View.VISIBLE);
            historySelView.setVisibility(View.INVISIBLE);
            if (mPager.getCurrentItem() != 1) {
                mPager.setCurrentItem(1);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the activity is embedded in a parent activity, the back key is reported as not
        // handled here, leaving it to the parent.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.getParent() != null))
            return false;

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {

    }

    protected ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int position) {

            // Selecting page 1 restyles the likes tab and page 0 the history tab; onClick's
            // current-item check then finds the pager already there and does not move it.
            if (position == LIKE_LIST) {
                onClick(likeTxt);
            } else if (position == HISTORY_LIST) {
                onClick(historyTxt);
            }
        }
    };

}
