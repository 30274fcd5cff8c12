/*
 * Shows the current user's Encourage records as a paginated pull-to-refresh list, 10 per page, and
 * starts loading as soon as the view is created. Page 1 replaces the adapter; later pages append
 * to it. After each success, pageIndex moves forward, and the adapter count is compared with the
 * server total to end paging. A failure shows a toast when data is already listed; otherwise it
 * shows a no-network view whose retry puts the list back into its refreshing state. Tapping a
 * record with type id 100 or more opens the order detail screen.
 */
package com.zenbedor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenbedor.R;
import com.zenbedor.api.mine.RxMineAPI;
import com.zenbedor.api.mine.pojo.Encourage;
import com.zenbedor.controls.GPullToRefreshListView;
import com.zenbedor.controls.NoNetView;
import com.zenbedor.ui.BaseFragment;
import com.zenbedor.ui.adapter.InviteEncourageAdapter;
import com.zenbedor.ui.mine.OrderDetailActivity;
import com.zenbedor.utils.LogUtils;
import com.zenbedor.utils.UIUtils;
import com.xm.core.datamodel.BaseData;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

public class EncourageFragment extends BaseFragment implements
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private static final String TAG = "EncourageFragment";

    /**
     * Items per request; here one adapter row is one record.
     */
    private static final int PAGE_SIZE = 10;
    private GPullToRefreshListView pullToRefreshListView;
    private ListView listViewEncourage;
    private NoNetView noNetView;
    private InviteEncourageAdapter encourageAdapter;
    /**
     * Next page to request: reset to 1 by a pull-down and incremented after an OK response.
     */
    private int pageIndex = 1;
    /**
     * Server-reported total, compared directly with the adapter count because rows and records
     * match one to one.
     */
    private int mRowCount = 0;
    private View emptyView;
    //region 初始化

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.fragment_encourage_list, null);
        pullToRefreshListView = (GPullToRefreshListView) mContentView
                .findViewById(R.id.listViewEncourage);
        listViewEncourage = pullToRefreshListView.getRefreshableView();
        listViewEncourage.setOnItemClickListener(this);
        listViewEncourage.setHeaderDividersEnabled(true);
        listViewEncourage.setFooterDividersEnabled(true);
        emptyView = mContentView.findViewById(R.id.emptyLayout);
        // A fixed key, so all instances share one last-refreshed time.
        pullToRefreshListView.setRefreshedTimeKey(TAG); //设置最后一次刷新的key
        pullToRefreshListView.setOnRefreshListener(this);
        UIUtils.showLoading(getActivity());
        // Loading starts here, after the loading indicator is shown, rather than in a later
        // lifecycle step.
        onPullDownToRefresh(pullToRefreshListView);
        noNetView = (NoNetView) mContentView.findViewById(R.id.noNetView);
        noNetView.setNetViewListener(new NoNetView.NetViewListener() {
            @Override
            public void onNetAvailable() {
                // Retrying after a network failure reloads through the list's refreshing state.
                pullToRefreshListView.setRefreshing();
            }
        });
        return mContentView;
    }

    /**
     * Errors while binding are logged and swallowed, leaving the list as it was.
     */
    private void bindEncourageData(ArrayList<Encourage> data) {
        try {
            encourageAdapter = new InviteEncourageAdapter(getActivity());
            listViewEncourage.setAdapter(encourageAdapter);
            encourageAdapter.setList(data);
            //无数据时显示空视图
            listViewEncourage.setEmptyView(emptyView);
            if (encourageAdapter.getCount() == mRowCount) {
                pullToRefreshListView.end(true);
            } else {
                pullToRefreshListView.end(false);
            }
        } catch (Exception ex) {
            LogUtils.printStackTrace(ex);
        }
    }

    //endregion
    //region 初始化过程方法

    private void appendEncourageData(ArrayList<Encourage> data) {
        encourageAdapter.addList(data);
        encourageAdapter.notifyDataSetChanged();
        if (encourageAdapter.getCount() == mRowCount) {
            pullToRefreshListView.end(true);
        } else {
            pullToRefreshListView.end(false);
        }
    }

    //endregion
    //region 用户操作事件

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        getEncourageReportList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getEncourageReportList();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        // Filters out header and footer clicks, whose id is -1, and any id past the loaded rows.
        if ((id < encourageAdapter.getCount())
                && encourageAdapter.getCount() > 0 && id > -1) {
            Encourage item = (Encourage) adapterView.getAdapter().getItem(position);
            if (item.getTypeId() >= 100) {//订单跳转
                Intent i = new Intent();
                i.setClass(getActivity(), OrderDetailActivity.class);
                // The whole record is passed as the "Encourage" extra for the detail screen to
                // read.
                i.putExtra("Encourage", item);
                startActivity(i);
            }
        }
    }

    //endregion
    //region 网络请求

    private void getEncourageReportList() {
        RxMineAPI.getEncourageReportList(getPageId(),pageIndex, PAGE_SIZE,
                new KJJSubscriber<BaseData<ArrayList<Encourage>>>() {
            @Override
            public void onSuccess(BaseData<ArrayList<Encourage>> bd) {
                super.onSuccess(bd);
                UIUtils.dismissLoading();
                // The refresh is marked successful before isOK is checked, so a not-OK response
                // still ends the spinner as a success.
                pullToRefreshListView.onRefreshCompleteDelay(true, pageIndex == 1);
                if (bd.isOK()) {
                    if (pageIndex == 1) {
                        mRowCount = bd.getBody().getTotal();
                        bindEncourageData(bd.getBody().getItems());
                    } else {
                        appendEncourageData(bd.getBody().getItems());
                    }
                    // 页面索引++，标识加载下一页
                    pageIndex++;
                } else {
                    // A not-OK response leaves pageIndex unchanged, so the next pull requests the
                    // same page again.
                    Toast.makeText(getActivity(), bd.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                UIUtils.dismissLoading();
                pullToRefreshListView.onRefreshCompleteDelay(false, pageIndex == 1);
                // With rows already shown the failure is only toasted; with none, the no-network
                // view replaces the empty list.
                if (encourageAdapter != null
                        && encourageAdapter.getCount() > 0) {
                    Toast.makeText(getActivity(), "未知错误", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    //报网络无效
                    noNetView.initVisible();
                }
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
