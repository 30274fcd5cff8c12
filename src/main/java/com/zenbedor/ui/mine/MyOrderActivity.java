/*
 * Hosts two order lists in a ViewPager, TaobaoOrderFragment first and MallOrderFragment second,
 * switched either by swiping or by tapping the two tab headers. Page changes are routed into
 * onClick, so tab styling and page selection share one path. Selecting the second tab also asks
 * MallOrderFragment to build its view. An order-tracking row appears only when the stored
 * IsSupportQueryOrder flag is true; it opens OrderQueryActivity, and a successful query makes the
 * current fragment rebuild its view if it is a TaobaoOrderFragment.
 */
package com.zenbedor.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.db.SpHelper;
import com.zenbedor.service.MyApplication;
import com.zenbedor.ui.BaseActivity;
import com.zenbedor.ui.adapter.MyFragmentPagerAdapter;
import com.zenbedor.ui.fragment.MallOrderFragment;
import com.zenbedor.ui.fragment.TaobaoOrderFragment;

import java.util.ArrayList;

/**
 * 
 * 我的返利订单主页面
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = "RebateOrderActivity";

    /**
     * Pager positions; these must match the order in which fragments are added to fragmentsList.
     */
    private static final int LIST_TAOBAO = 0;
    private static final int LIST_OTHER_MALL = 1;

    /**
     * Static and built from the application context when the class loads. It supplies the
     * query-order flag and tip text read in onCreate.
     */
    private static SpHelper spHelper = new SpHelper(MyApplication.getInstance());
    private FrameLayout taobao_order_layout;
    private FrameLayout other_mall_order_layout;
    public ViewPager mPager;
    /**
     * Indexed by pager position, so onActivityResult and onClick can find a page's fragment from
     * mPager.getCurrentItem() or a LIST_ constant.
     */
    private ArrayList<Fragment> fragmentsList;
    private ImageView taobao_order_image;
    private ImageView other_mall_image;
    private TextView taobao_order_text;
    private TextView other_mall_order_text;
    private TextView query_order_tip_text;
    private RelativeLayout order_tracker_layout;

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
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order);
        order_tracker_layout = (RelativeLayout) findViewById(R.id.order_tracker_layout);
        taobao_order_layout = (FrameLayout)findViewById(R.id.taobao_order_layout);
		other_mall_order_layout = (FrameLayout)findViewById(R.id.other_mall_order_layout);
        taobao_order_image = (ImageView)findViewById(R.id.taobao_order_image);
        other_mall_image = (ImageView)findViewById(R.id.other_mall_image);
        taobao_order_text = (TextView)findViewById(R.id.taobao_order_text);
        other_mall_order_text = (TextView)findViewById(R.id.other_mall_order_text);
        query_order_tip_text = (TextView) findViewById(R.id.query_order_tip_text);

        order_tracker_layout.setOnClickListener(this);
        taobao_order_layout.setOnClickListener(this);
        other_mall_order_layout.setOnClickListener(this);
        mPager = (ViewPager)findViewById(R.id.vPager);
        mPager.setOnPageChangeListener(onPageChangeListener);

        // 兼容 v4包
        fragmentsList = new ArrayList<Fragment>();
        Fragment taobaoOrderFragment = new TaobaoOrderFragment();
        Fragment mallOrderFragment = new MallOrderFragment();

        fragmentsList.add(taobaoOrderFragment);
        fragmentsList.add(mallOrderFragment);

        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
                fragmentsList));
        //默认显示淘宝订单
        mPager.setCurrentItem(LIST_TAOBAO);
        // The tracking row is only ever made visible here. An empty stored tip keeps the layout's
        // text.
        if (spHelper.getValue("IsSupportQueryOrder", false)) {
            order_tracker_layout.setVisibility(View.VISIBLE);
            String queryOrderTip = spHelper.getValue("QueryOrderTip", "");
            if (!TextUtils.isEmpty(queryOrderTip)) {
                query_order_tip_text.setText(queryOrderTip);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }
        // 1245 is the request code used to open OrderQueryActivity, so only its successful result
        // with query_success true triggers a refresh.
        if (requestCode == 1245 && resultCode == RESULT_OK) {
            boolean isOrderQuery = data.getBooleanExtra("query_success", false);
            if (isOrderQuery) {
                // Looks up the fragment for the current page, so the refresh happens only when the
                // first tab is showing.
                Fragment fragment = fragmentsList.get(mPager.getCurrentItem());
                if (fragment instanceof TaobaoOrderFragment){
                    ((TaobaoOrderFragment) fragment).createView(this);
                }
            }
        }
    }

    /**
     * 为Viewpager设置滑动监听事件
     */
    protected ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
        }

        @Override
        public void onPageSelected(int position)
        {
            // Swipes are routed through onClick. onClick calls setCurrentItem only when the page
            // differs, so this does not loop back into onPageSelected.
            if (position == LIST_TAOBAO)
            {
                onClick(taobao_order_layout);
            }
            else if (position == LIST_OTHER_MALL)
            {
                onClick(other_mall_order_layout);
            }
        }

    };

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btnBack:
                finish();
                break;

            case R.id.order_tracker_layout:
                //物流跟踪
                Intent intent = new Intent();
                intent.setClass(MyOrderActivity.this, OrderQueryActivity.class);
                startActivityForResult(intent, 1245);
                break;
            case R.id.taobao_order_layout:
                // The selected tab's text turns white and the other tab's text takes the lighter
                // tint. Only the selected tab's indicator image is visible.
                taobao_order_text.setTextColor(Color.parseColor("#ffffff"));
                other_mall_order_text.setTextColor(Color.parseColor("#ffe1bf"));
                taobao_order_image.setVisibility(View.VISIBLE);
                other_mall_image.setVisibility(View.INVISIBLE);

                if (mPager.getCurrentItem() != LIST_TAOBAO)
                {
                    mPager.setCurrentItem(LIST_TAOBAO);
                }

                break;
			case R.id.other_mall_order_layout:
			    taobao_order_text.setTextColor(Color.parseColor("#ffe1bf"));
				other_mall_order_text.setTextColor(Color.parseColor("#ffffff"));
				taobao_order_image.setVisibility(View.INVISIBLE);
				other_mall_image.setVisibility(View.VISIBLE);
				if (mPager.getCurrentItem() != LIST_OTHER_MALL)
				{
					mPager.setCurrentItem(LIST_OTHER_MALL);
				}
				// Asks the mall fragment to build its view every time this tab is selected,
				// whether by tap or by swipe.
				Fragment fragment = fragmentsList.get(LIST_OTHER_MALL);
				if (fragment instanceof MallOrderFragment) {
					((MallOrderFragment) fragment).createView(this);
				}
				break;
            default:
                break;
        }
    }
}
