/*
 * Shows four mall categories as swipeable pages. A MallFragment is created for each entry of a
 * static id-to-title map, with the entry's key passed as type_id. A TabPageIndicator draws the
 * map's values as tab titles. Selecting a page calls createView on that page's fragment. The back
 * key first returns to page 0 before leaving, and the help button opens an in-app help page.
 */
package com.zenbedor.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import com.zenbedor.R;
import com.zenbedor.api.home.pojo.ItemCache;
import com.zenbedor.ui.adapter.MyFragmentPagerAdapter;
import com.zenbedor.ui.fragment.MallFragment;
import com.zenbedor.utils.LogUtils;
import com.zenbedor.utils.SysUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class MallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keyed by type id in ascending order 1 to 4. Index i therefore holds key i+1, which goes to
     * the fragment, and its value becomes the tab title.
     */
    private static final SparseArray<String> titleArray = new SparseArray<String>();
    private ArrayList<Fragment> fragmentsList;

    static {
        titleArray.append(1, "执门商家");
        titleArray.append(2, "女性专场");
        titleArray.append(3, "超值团购");
        titleArray.append(4, "旅游出行");
    }

    ViewPager pager;

    private String TAG="MallActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall);

        fragmentsList = new ArrayList<Fragment>();
        for (int i = 0; i < titleArray.size(); i++) {

            MallFragment myFragment = new MallFragment();
            Bundle b = new Bundle();
            // The key at index i becomes the fragment's type_id; for example, index 0 gives
            // type_id 1.
            b.putInt("type_id", titleArray.keyAt(i));
            myFragment.setArguments(b);

            fragmentsList.add(myFragment);
        }

        TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager(), fragmentsList);

        pager = (ViewPager) findViewById(R.id.pager);
        // The limit equals the page count, so all four fragments stay alive while swiping.
        pager.setOffscreenPageLimit(titleArray.size());

        pager.setAdapter(adapter);

        final TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The position indexes fragmentsList directly, which was built in the same order
                // as the titles.
                Fragment f = fragmentsList.get(position);
                if(f instanceof  MallFragment){
                    ((MallFragment)f).createView(MallActivity.this);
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

            case R.id.btnHelp:
                // Opens the help page in-app with the default view type and a title.
                SysUtil.toFloorActivity(MallActivity.this, "http://mall-help.example/help/MallHelp.html", ItemCache.VIEW_TYPE_DEFAULT, "商城帮助中心");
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

        public TabPageIndicatorAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm, list);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Wraps the position by the map size. For example, position 1 gives the second value,
            // and position 4 would wrap back to the first.
            return titleArray.valueAt(position % titleArray.size());
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.i(TAG, "onKeyDown keyCode:" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On any page past the first, back jumps to page 0 and is consumed. On page 0 it falls
            // through to normal handling.
            if (pager != null && pager.getCurrentItem() > 0) {
                pager.setCurrentItem(0);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
