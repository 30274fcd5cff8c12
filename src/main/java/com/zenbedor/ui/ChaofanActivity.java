/*
 * Shows a tabbed pager of ChaofanFragment pages whose tabs come from the category list returned by
 * one server request. onCreate shows a loader, hides the tab indicator and calls the API. A
 * successful response feeds bindData, which builds one fragment per category, installs the adapter
 * and reveals the indicator. A NoNetView repeats the same load when the network becomes available,
 * and the back key returns to the first tab before leaving.
 */
package com.zenbedor.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.zenbedor.R;
import com.zenbedor.api.home.RxHomeAPI;
import com.zenbedor.api.home.pojo.Chaofan;
import com.zenbedor.api.home.pojo.HotCate;
import com.zenbedor.controls.NoNetView;
import com.zenbedor.ui.adapter.MyFragmentPagerAdapter;
import com.zenbedor.ui.fragment.ChaofanFragment;
import com.zenbedor.utils.LogUtils;
import com.zenbedor.utils.UIUtils;
import com.viewpagerindicator.TabPageIndicator;
import com.xm.core.datamodel.BaseCateData;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

public class ChaofanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Paging values sent with the list request; only the category list of the response is used
     * here, so the page items themselves are not shown by this activity.
     */
    private static final int PAGE_SIZE = 20;
    private String TAG = "ChaofanActivity";
    /**
     * A cid of -1 is sent unchanged with every request; nothing in this class changes it.
     */
    private int cid = -1;
    private int PAGE_INDEX = 1;
    TabPageIndicator indicator;
    ViewPager pager;

    private NoNetView noNetView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chaofan);

        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        updateData();

        noNetView = (NoNetView) findViewById(R.id.noNetView);
        noNetView.setNetViewListener(new NoNetView.NetViewListener() {
            @Override
            public void onNetAvailable() {
                //网络状况良好,刷新界面
                updateData();
            }
        });
    }

    /**
     * Hides the indicator while loading, so no tabs are shown until bindData has installed the new
     * adapter.
     */
    private void updateData() {
        UIUtils.showLoading(this);
        indicator.setVisibility(View.GONE);
        getChaofanList();
    }

    private void bindData(ArrayList<HotCate> cates) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < cates.size(); i++) {
            HotCate cate = cates.get(i);
            Fragment fragment = new ChaofanFragment();
            Bundle bd = new Bundle();
            // Each fragment receives its category id, name and position as arguments; for three
            // categories the fragments get fragment_index 0, 1 and 2.
            bd.putSerializable("cid",cate.getId());
            bd.putSerializable("name",cate.getName());
            bd.putInt("fragment_index", i);
            fragment.setArguments(bd);
            fragments.add(fragment);
        }
        final FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager(), fragments,cates);
        pager = (ViewPager) findViewById(R.id.pager);

        // Keeps every category page alive off screen, so swiping back to a tab does not recreate
        // its fragment.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(adapter);
        indicator.setVisibility(View.VISIBLE);
        //绑定指示器
        indicator.setViewPager(pager);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On each selection the fragment the adapter returns for that position is asked to
                // create its view with this activity.
                Fragment fragment = adapter.getItem(position);
                if (fragment instanceof ChaofanFragment) {
                    ((ChaofanFragment) fragment).createView(ChaofanActivity.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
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
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void addListener() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnBack) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.i(TAG, "onKeyDown keyCode:" + keyCode);
        // pager is null until bindData runs, so before the categories load, back falls through to
        // the default handling. On tab 2 it jumps to tab 0 and consumes the key, and a second
        // press on tab 0 leaves normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && pager != null) {
            //如果不在第一页,回到第一页
            if (pager.getCurrentItem() > 0) {
                pager.setCurrentItem(0);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    class TabPageIndicatorAdapter extends MyFragmentPagerAdapter {
        ArrayList<HotCate> cates;
        public TabPageIndicatorAdapter(FragmentManager fm, ArrayList<Fragment> fragments,ArrayList<HotCate> cates) {
            super(fm, fragments);
            this.cates = cates;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the category list: with 3 categories, position 4
            // maps to 4 % 3 = 1.
            return cates.get(position % cates.size()).getName();
        }
    }


    private void getChaofanList() {
        RxHomeAPI.getChaofanList(getPageId(),cid, PAGE_INDEX, PAGE_SIZE,
                new KJJSubscriber<BaseCateData<ArrayList<HotCate>, ArrayList<Chaofan>>>() {
                    @Override
                    public void onSuccess(BaseCateData<ArrayList<HotCate>, ArrayList<Chaofan>> result) {
                        super.onSuccess(result);
                        // A non-OK result shows the server message as a toast and creates no tabs,
                        // leaving the indicator hidden.
                        if (result.isOK()) {
                            bindData(result.getCates());
                        } else {
                            Toast.makeText(ChaofanActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        super.onFail(e);
                        // A failed request only dismisses the loader; the NoNetView listener calls
                        // updateData again once the network is available.
                        UIUtils.dismissLoading();
                    }
                });
    }
}
