/*
 * Shows one channel's hot items as a paginated pull-to-refresh list, 20 items per request, using
 * the HotCate passed in the arguments. Category id 0 gets its own layout and an ad header, and
 * starts its first load at once. Other categories load only when createView is called. A pull-down
 * resets paging to page 1 and rebinds; a pull-up fetches the next page and appends. Each success
 * advances pageIndex and compares the adapter count with mRowCount to tell the list whether more
 * pages remain. A receiver registered in onCreate and unregistered in onDestroy re-sends focus to
 * the ad header on login and logout broadcasts.
 */
package com.zenbedor.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenbedor.R;
import com.zenbedor.api.home.RxHomeAPI;
import com.zenbedor.api.home.pojo.ChnnelHot;
import com.zenbedor.api.home.pojo.HotCate;
import com.zenbedor.api.home.pojo.ItemCache;
import com.zenbedor.apiold.model.Goods;
import com.zenbedor.controls.AdSwatcher;
import com.zenbedor.controls.GPullToRefreshListView;
import com.zenbedor.controls.GridListOnTouchListener;
import com.zenbedor.ui.BaseFragment;
import com.zenbedor.ui.adapter.ChnnelHotGrid2Adapter;
import com.zenbedor.utils.LogUtils;
import com.zenbedor.utils.SysUtil;
import com.zenbedor.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.xm.core.datamodel.BaseCateData;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

/**
 * 频道热销商品列表
 */
public class ChnnelHotFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    public static final String TAG = "ChnnelHotFragment";
    public static final String EXTRA_HOT_CATE = "Hot_Cate";
    /**
     * Number of items requested per page; rows come from ChnnelHot.ConvertToList, so the adapter
     * count is not the item count.
     */
    private static final int PAGE_SIZE = 20;
    private GPullToRefreshListView pullToRefreshListView;
    private ListView recommendListView;
    private Button go_top_btn;
    AdSwatcher adSwatcher;
    ChnnelHotGrid2Adapter hotAdapter;
    private HotCate hotCate;
    GridListOnTouchListener gridListOnTouchListener;
    /**
     * Guards createView so its one-time setup and first load happen once per instance.
     */
    boolean isCreate = false;
    /**
     * Next page to request: set to 1 by a pull-down and incremented only after an OK response.
     */
    private int pageIndex = 1;
    /**
     * Expected adapter count, derived from the server's item total in getChnnelHotList; reaching
     * it tells the list that paging has ended.
     */
    private int mRowCount = 0;

    //region onCreate

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenbedor.taobao_login_account");
        filter.addAction("com.zenbedor.taobao_logout_account");
        getActivity().registerReceiver(taobaoAccountReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bd = getArguments();
        // Requires the arguments Bundle to carry a HotCate under EXTRA_HOT_CATE.
        hotCate = (HotCate) bd.getSerializable(EXTRA_HOT_CATE);
        View view = null;
        if (hotCate != null && hotCate.getId() == 0) {
            view = inflater.inflate(R.layout.fragment_channel_hot, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_channel_hot_other, container, false);
        }
        pullToRefreshListView = (GPullToRefreshListView) view.findViewById(R.id.recommendListView);
        go_top_btn = (Button) view.findViewById(R.id.go_top_btn);
        recommendListView = pullToRefreshListView.getRefreshableView();
        recommendListView.setOnItemClickListener(this);
        gridListOnTouchListener = new GridListOnTouchListener(recommendListView, go_top_btn);
        recommendListView.setOnTouchListener(gridListOnTouchListener);
        // Only category 0 builds the ad header and loads here; other categories wait for an
        // external createView call.
        if (hotCate != null && hotCate.getId() == 0) {
            homeHeaderViewInit();
        }
        return view;
    }

    //Home页面头部广播swatcher
    private void homeHeaderViewInit() {
        adSwatcher = new AdSwatcher(getActivity());
        adSwatcher.adSwatcherInit();
        adSwatcher.sendFocus();
        recommendListView.addHeaderView(adSwatcher);
        // Starts the first load for the home channel once the header is attached.
        createView(getActivity());
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void createView(Activity activity) {
        if (isCreate) return;
        isCreate = true;
        if (pullToRefreshListView != null && hotCate != null) {
            // The key includes the category id, so each channel keeps its own last-refreshed time.
            pullToRefreshListView.setRefreshedTimeKey("ChnnelHotFragment" + hotCate.getId()); //设置最后一次刷新的key

            pullToRefreshListView.setOnRefreshListener(this);
            UIUtils.showLoading(getActivity());
            // The first load goes through the pull-down handler, so pageIndex is reset to 1 and
            // the result is bound rather than appended.
            onPullDownToRefresh(pullToRefreshListView);
        }
    }

    /**
     * Builds a fresh adapter for page 1, discarding any rows from earlier pages.
     */
    private void bindData(ArrayList<ChnnelHot> data) {
        hotAdapter = new ChnnelHotGrid2Adapter(getActivity());
        recommendListView.setAdapter(hotAdapter);
        hotAdapter.setList(ChnnelHot.ConvertToList(data));
        if (hotAdapter.getCount() == mRowCount) {
            pullToRefreshListView.end(true);
        } else {
            pullToRefreshListView.end(false);
        }
    }

    //endregion
    //region 过程方法

    private void appendData(ArrayList<ChnnelHot> data) {
        hotAdapter.addList(ChnnelHot.ConvertToList(data));
        hotAdapter.notifyDataSetChanged();
        if (hotAdapter.getCount() == mRowCount) {
            pullToRefreshListView.end(true);
        } else {
            pullToRefreshListView.end(false);
        }
    }

    //endregion
    //region 用户操作事件

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A header view's id is -1 under a ListView header adapter, so the id > -1 check ignores
        // clicks on the ad header.
        if (id < hotAdapter.getCount() && hotAdapter.getCount() > 0 && id > -1) {
            // Each adapter item is an array of cells; onToouchTag from the adapter picks which
            // cell of the row was touched.
            ChnnelHot[] items = (ChnnelHot[]) adapterView.getAdapter().getItem(position);
            ChnnelHot goods = items[hotAdapter.onToouchTag];
            // A positive original price opens the item page with a view type of category id plus
            // VIEW_TYPE_CHANNEL_HOT; otherwise the item URL is opened.
            if (Double.parseDouble(goods.getOriginalPrice()) > 0) {
                Goods item = Goods.ConvertToGoods(goods);
                SysUtil.toFloorJumpActivity(this.getActivity(), this.hotCate.getId() + ItemCache.VIEW_TYPE_CHANNEL_HOT, item);
            } else {
                SysUtil.toFloorActivity(getActivity(),
                        goods.getItemUrl(), 300, goods.getTitle());
            }
            //统计栏目的点击率
            int index = (int) (id * 2 + (hotAdapter.onToouchTag + 1));
            String clkcate = hotCate.getName() + "-" + index;
            MobclickAgent.onEvent(getActivity(), "home_channel_grid_click", clkcate);
            LogUtils.i(TAG, "click home channel grid on index:" + clkcate);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        getChnnelHotList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageIndex already points at the next page after the last success, so no increment is
        // needed here.
        getChnnelHotList();
    }

    private BroadcastReceiver taobaoAccountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //淘宝登录成功
            if (action.equals("com.zenbedor.taobao_login_account")) {
                // Login and logout are handled the same way; adSwatcher stays null for channels
                // other than category 0.
                if (adSwatcher != null) {
                    adSwatcher.sendFocus();
                }

            }
            if (action.equals("com.zenbedor.taobao_logout_account")) {
                if (adSwatcher != null) {
                    adSwatcher.sendFocus();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate.
        if (taobaoAccountReceiver != null) {
            getActivity().unregisterReceiver(taobaoAccountReceiver);
        }
        super.onDestroy();
    }

    //endregion
    //region 网络操作

    /**
     * 获取频道热销商品列表
     */
    private void getChnnelHotList() {
        RxHomeAPI.getChnnelHotList(getPageId(),hotCate.getId(), pageIndex, PAGE_SIZE,
                new KJJSubscriber<BaseCateData<ArrayList<HotCate>, ArrayList<ChnnelHot>>>() {
            @Override
            public void onSuccess(BaseCateData<ArrayList<HotCate>, ArrayList<ChnnelHot>> bd) {
                super.onSuccess(bd);
                UIUtils.dismissLoading();
                if (bd.isOK()) {
                    // The second argument says whether this response is for the first page.
                    pullToRefreshListView.onRefreshCompleteDelay(true, pageIndex == 1);
                    if (pageIndex == 1) {
                        // Item total halved and rounded half up, e.g. a total of 45 gives
                        // Math.round(22.5f) = 23.
                        mRowCount = Math.round(bd.getBody().getTotal() / 2f);
                        bindData(bd.getBody().getItems());
                    } else {
                        appendData(bd.getBody().getItems());
                    }
                    // 页面索引++，标识加载下一页
                    pageIndex++;
                } else {
                    // pageIndex is not advanced on a not-OK response, so the next pull repeats the
                    // same page.
                    pullToRefreshListView.onRefreshCompleteDelay(false, pageIndex == 1);
                    Toast.makeText(getActivity(), bd.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                UIUtils.dismissLoading();
                // A failed request also leaves pageIndex unchanged.
                pullToRefreshListView.onRefreshCompleteDelay(false, pageIndex == 1);
            }
                });

    }
    //endregion

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {

    }
}
