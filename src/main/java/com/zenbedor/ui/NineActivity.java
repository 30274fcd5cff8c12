/*
 * Loads a list of categories from RxHomeAPI.getNineList, then builds one NineFragment per
 * category, passing its id and name, and shows them in a ViewPager with a TabPageIndicator. While
 * the request runs, a loading indicator is shown and the tab strip is hidden. NoNetView reruns the
 * same load when the network becomes available. Selecting a page calls createView on its fragment,
 * and the back key returns to the first page before leaving.
 */
package com.zenbedor.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.zenbedor.R;
import com.zenbedor.api.home.RxHomeAPI;
import com.zenbedor.api.home.pojo.HotCate;
import com.zenbedor.api.home.pojo.NineHot;
import com.zenbedor.controls.NoNetView;
import com.zenbedor.ui.adapter.MyFragmentPagerAdapter;
import com.zenbedor.ui.fragment.NineFragment;
import com.zenbedor.utils.LogUtils;
import com.zenbedor.utils.UIUtils;
import com.viewpagerindicator.TabPageIndicator;
import com.xm.core.datamodel.BaseCateData;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

public class NineActivity extends BaseActivity implements View.OnClickListener {


    TabPageIndicator indicator;

    ViewPager pager;

    private String TAG = "NineActivity";

    private NoNetView noNetView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nine);


        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        // updateData runs before noNetView is looked up; it only touches the loading UI and the
        // indicator.
        updateData();
        noNetView = (NoNetView) findViewById(R.id.noNetView);
        // When the network returns, the whole load repeats: loading is shown, tabs are hidden, and
        // the list is requested again.
        noNetView.setNetViewListener(new NoNetView.NetViewListener() {
            @Override
            public void onNetAvailable() {
                updateData();
            }
        });
    }

    private void updateData() {
        UIUtils.showLoading(this);
        // Hidden until bindData has a category list to show; it stays hidden after a failed or
        // non-OK response.
        indicator.setVisibility(View.GONE);
        getNineList();
    }

    /**
     * Each call builds fresh fragments and a fresh adapter and sets them on the pager. The pager
     * is also looked up here, so it stays null until the first successful load.
     */
    private void bindData(final ArrayList<HotCate> cates) {
        ArrayList<Fragment> fragList = new ArrayList<Fragment>();

        for (int i = 0; i < cates.size(); i++) {

            HotCate cate = cates.get(i);
            NineFragment myFragment = new NineFragment();

            Bundle b = new Bundle();
            // The category id and name are stored as serializable arguments for the fragment.
            b.putSerializable("channel_id", cate.getId());
            b.putSerializable("channel_name", cate.getName());

            myFragment.setArguments(b);

            fragList.add(myFragment);
        }

        final TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager(), fragList, cates);

        pager = (ViewPager) findViewById(R.id.pager);
        // The limit equals the category count, so every category fragment stays alive while
        // swiping.
        pager.setOffscreenPageLimit(fragList.size());

        pager.setAdapter(adapter);
        indicator.setVisibility(View.VISIBLE);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Takes the adapter's fragment for the selected position and builds its view
                // through createView with this activity.
                Fragment f = adapter.getItem(position);
                if (f instanceof NineFragment) {
                    ((NineFragment) f).createView(NineActivity.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;


            default:
                break;
        }
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    class TabPageIndicatorAdapter extends MyFragmentPagerAdapter {

        ArrayList<HotCate> cates;

        public TabPageIndicatorAdapter(FragmentManager fm, ArrayList<Fragment> list, ArrayList<HotCate> cates) {
            super(fm, list);
            this.cates = cates;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles come from the same cates list the fragments were built from, so position
            // i names fragment i. The modulo wraps positions past the end.
            return cates.get(position % cates.size()).getName();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.i(TAG, "onKeyDown keyCode:" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The null check matters because pager is assigned only after bindData; before the
            // first successful load, back goes straight to super.
            if (pager != null && pager.getCurrentItem() > 0) {
                pager.setCurrentItem(0);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getNineList() {
        // The request is tagged with this page's id; the three numeric arguments are passed as
        // they stand.
        RxHomeAPI.getNineList(getPageId(), 0, 1, 1, new KJJSubscriber<BaseCateData<
                ArrayList<HotCate>, ArrayList<NineHot>>>() {
            @Override
            public void onSuccess(BaseCateData<ArrayList<HotCate>, ArrayList<NineHot>> data) {
                super.onSuccess(data);
                // Loading is dismissed on both success and failure, before the response is
                // inspected.
                UIUtils.dismissLoading();
                if (data.isOK()) {
                    // Only the category list is used to build the pages; the hot-item list in the
                    // same response is not read here.
                    bindData(data.getCates());
                } else {
                    // A non-OK response shows the server message as a long toast; no pages are
                    // built and the indicator stays hidden.
                    Toast.makeText(NineActivity.this, data.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                // Failure only dismisses loading. Recovery depends on the NoNetView listener
                // calling updateData again.
                UIUtils.dismissLoading();
            }
        });

    }
}
