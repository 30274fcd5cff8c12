/*
 * Shows one channel's items as a paged pull-to-refresh list with two items per row, using the
 * channel id and name from the fragment arguments. Channel 0 starts loading in onCreateView. Any
 * other channel waits until createView is called, and createView is guarded so it loads only once
 * per instance. getNineList fetches a page and sends page 1 to bindData and later pages to
 * appendData. Item clicks open the item and record an analytics event with the channel name and
 * the item's position.
 */
package com.zenbedor.ui.fragment;

import android.app.Activity;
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
import com.zenbedor.api.home.pojo.HotCate;
import com.zenbedor.api.home.pojo.ItemCache;
import com.zenbedor.api.home.pojo.NineHot;
import com.zenbedor.apiold.model.Goods;
import com.zenbedor.controls.GPullToRefreshListView;
import com.zenbedor.controls.GridListOnTouchListener;
import com.zenbedor.ui.BaseFragment;
import com.zenbedor.ui.adapter.NineHotGrid2Adapter;
import com.zenbedor.utils.LogUtils;
import com.zenbedor.utils.SysUtil;
import com.zenbedor.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.xm.core.datamodel.BaseCateData;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

public class NineFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    public static final String TAG = "NineFragment";

    /**
     * Argument keys read in onCreateView. A missing channel id leaves the default of -1.
     */
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_CHANNEL_NAME = "channel_name";

    /**
     * Items requested per page. At two per row, a full page adds ten rows.
     */
    private static final int PAGE_SIZE = 20;

    private GPullToRefreshListView pullToRefreshListView;
    private ListView nineListView;
    NineHotGrid2Adapter nineAdapter;
    GridListOnTouchListener gridListOnTouchListener;
    private Button go_top_btn;

    /**
     * Set by the first createView call, so repeated calls neither re-register the refresh listener
     * nor start another load.
     */
    boolean isCreate = false;

    private int channel_id = -1;
    private String channel_name;

    /**
     * The next page to request. Pull-down resets it to 1, and only a successful response advances
     * it.
     */
    private int pageIndex = 1;
    /**
     * Expected total rows, set from the server total on page 1 and compared against the adapter's
     * row count.
     */
    private int mRowCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nice_item, container, false);
        pullToRefreshListView = (GPullToRefreshListView) view.findViewById(R.id.recommendListView);
        go_top_btn = (Button) view.findViewById(R.id.go_top_btn);
        nineListView = pullToRefreshListView.getRefreshableView();
        nineListView.setOnItemClickListener(this);
        // The touch listener is given both the list and the go-to-top button.
        gridListOnTouchListener = new GridListOnTouchListener(nineListView, go_top_btn);
        nineListView.setOnTouchListener(gridListOnTouchListener);

        // The fragment must be created with arguments, since getInt is called on the result
        // without a null check.
        Bundle args = getArguments();
        channel_id = args.getInt(EXTRA_CHANNEL_ID, -1);
        channel_name = args.getString(EXTRA_CHANNEL_NAME);
        // Only channel 0 loads as soon as its view exists. For other channels the refresh listener
        // is not set until createView runs.
        if (channel_id == 0) {
            createView(getActivity());
        }

        return view;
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void createView(Activity activity) {
        if (isCreate) {
            return;
        }
        isCreate = true;
        // The refresh-time key includes the channel id, so each channel keeps its own
        // last-refreshed time.
        pullToRefreshListView.setRefreshedTimeKey(TAG + channel_id);
        pullToRefreshListView.setOnRefreshListener(this);
        UIUtils.showLoading(getActivity());
        onPullDownToRefresh(pullToRefreshListView);
    }

    /**
     * Runs for page 1 only and replaces the adapter, which discards rows from any earlier load.
     */
    private void bindData(ArrayList<NineHot> list) {
        nineAdapter = new NineHotGrid2Adapter(getActivity());
        nineListView.setAdapter(nineAdapter);
        nineAdapter.setList(NineHot.ConvertToList(list));
        if (nineAdapter.getCount() == mRowCount) {
            pullToRefreshListView.end(true);
        } else {
            pullToRefreshListView.end(false);
        }
    }

    private void appendData(ArrayList<NineHot> list) {
        nineAdapter.addList(NineHot.ConvertToList(list));
        nineAdapter.notifyDataSetChanged();
        if (nineAdapter.getCount() == mRowCount) {
            pullToRefreshListView.end(true);
        } else {
            pullToRefreshListView.end(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Ignores clicks whose id is negative or not below the adapter's row count, and clicks on
        // an empty adapter.
        if (id < nineAdapter.getCount() && nineAdapter.getCount() > 0 && id > -1) {
            Goods goods = Goods.ConvertToGoods(((NineHot[]) parent.getAdapter().getItem(position))[nineAdapter.onToouchTag]);
            // The view type passed on is the channel id added to VIEW_TYPE_NINE, so each channel
            // yields its own value.
            SysUtil.toFloorJumpActivity(getActivity(), channel_id + ItemCache.VIEW_TYPE_NINE, goods);
            if (channel_name != null) {
                // A 1-based position counting two items per row. For example, row id 3 with
                // onToouchTag 1 gives 3*2 + 1 + 1 = 8, logged as "channelname-8".
                int index = (int) ((id * 2) + (nineAdapter.onToouchTag + 1));
                String onIndex = channel_name + "-" + index;
                MobclickAgent.onEvent(getActivity(), "nine_channel_grid_click", onIndex);
                LogUtils.i(TAG, "click nine channel grid on index:" + onIndex);
            }

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        getNineList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getNineList();
    }

    /**
     * No view ids are handled, so every click falls through to the default case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private void getNineList() {
        RxHomeAPI.getNineList(getPageId(), channel_id, pageIndex, PAGE_SIZE, new KJJSubscriber<BaseCateData<ArrayList<HotCate>, ArrayList<NineHot>>>() {
            @Override
            public void onSuccess(BaseCateData<ArrayList<HotCate>, ArrayList<NineHot>> data) {
                super.onSuccess(data);
                UIUtils.dismissLoading();
                if (data.isOK()) {
                    pullToRefreshListView.onRefreshCompleteDelay(true, pageIndex == 1);
                    if (pageIndex == 1) {
                        // 每行两个商品
                        mRowCount = Math.round(data.getBody().getTotal() / 2f);
                        bindData(data.getBody().getItems());
                    } else {
                        appendData(data.getBody().getItems());
                    }
                    // Advanced only on success and after the page is applied, so the pageIndex ==
                    // 1 checks above refer to the page just loaded.
                    pageIndex++;
                } else {
                    pullToRefreshListView.onRefreshCompleteDelay(false, pageIndex == 1);
                    Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(Throwable e) {
                // On failure pageIndex is unchanged, so the next pull-up asks for the same page
                // again.
                super.onFail(e);
                UIUtils.dismissLoading();
                pullToRefreshListView.onRefreshCompleteDelay(false, pageIndex == 1);
            }
        });
    }
}
