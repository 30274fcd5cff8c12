/*
 * Paged withdrawal history with pull-to-refresh. onCreateView only inflates the layout and wires
 * the no-network retry. createView, run once, registers the refresh listener, shows the loading
 * dialog and requests page 1. Pull-down resets pageIndex to 1 and pull-up requests the current
 * pageIndex. A successful response either replaces the list, for page 1, or appends to it, and
 * then advances pageIndex. The total from page 1 tells the list view when every row has been
 * loaded.
 */
package com.zenbedor.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenbedor.R;
import com.zenbedor.api.mine.RxMineAPI;
import com.zenbedor.api.mine.pojo.CashRecord;
import com.zenbedor.api.mine.pojo.CashResult;
import com.zenbedor.controls.GPullToRefreshListView;
import com.zenbedor.controls.NoNetView;
import com.zenbedor.ui.BaseFragment;
import com.zenbedor.ui.adapter.CashRecordAdapter;
import com.zenbedor.utils.UIUtils;
import com.xm.core.datamodel.BaseCateData;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

/**
 * 提现记录
 *
 */
public class CashrecordFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private static final String TAG = "CashrecordFragment";

	/**
	 * Number of records asked for in each request.
	 */
	private static final int PAGE_SIZE = 10;
	private GPullToRefreshListView pullToRefreshListView;
	private ListView listViewCashrecord;
	private NoNetView noNetView;
	private CashRecordAdapter cashRecordAdapter;
	/**
	 * The next page to request. It starts at 1 and grows by one after every OK response.
	 */
	private int pageIndex = 1;
	/**
	 * Total record count reported with page 1, compared with the adapter's count to detect the
	 * last page.
	 */
	private int mRowCount = 0;
	private View emptyView;
	/**
	 * Guards createView so the first load happens only once.
	 */
	boolean isCreate = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View mContentView = inflater.inflate(R.layout.fragment_cashrecord_list, null);
		pullToRefreshListView = (GPullToRefreshListView) mContentView
				.findViewById(R.id.listViewCashrecord);
		listViewCashrecord = pullToRefreshListView.getRefreshableView();
		emptyView = mContentView.findViewById(R.id.emptyLayout);
		noNetView = (NoNetView) mContentView.findViewById(R.id.noNetView);
		noNetView.setNetViewListener(new NoNetView.NetViewListener() {
			@Override
			public void onNetAvailable() {
				// Retries by starting a refresh on the list view, which reloads through this
				// fragment once createView has registered it as the listener.
				pullToRefreshListView.setRefreshing();
			}
		});
		return mContentView;
	}

	/**
	 * 切换到提现记录时才加载
	 */
	public void createView(Activity activity) {
		// Later calls do nothing, so switching back to this tab does not reload or reset the list.
		if (isCreate) {
			return;
		}
		isCreate = true;
		pullToRefreshListView.setRefreshedTimeKey(TAG); //设置最后一次刷新的key
		pullToRefreshListView.setOnRefreshListener(this);
		UIUtils.showLoading(activity);
		// Calls the pull-down handler directly, so the first request runs with pageIndex reset to
		// 1.
		onPullDownToRefresh(pullToRefreshListView);
	}

	private void bindCashData(ArrayList<CashRecord> data) {
		// A new adapter is made for every page-1 result, so a refresh drops all previously
		// appended rows.
		cashRecordAdapter = new CashRecordAdapter(getActivity());
		listViewCashrecord.setAdapter(cashRecordAdapter);
		cashRecordAdapter.setList(data);
		//无数据时显示空视图
		listViewCashrecord.setEmptyView(emptyView);
		// The flag passed to end is true once the adapter holds mRowCount rows. With a total of 23
		// and pages of 10, it is false after pages 1 and 2 and true after page 3 brings the count
		// to 23.
		pullToRefreshListView.end(cashRecordAdapter.getCount() == mRowCount);
	}

	private void appendCashData(ArrayList<CashRecord> data) {
		cashRecordAdapter.addList(data);
		pullToRefreshListView.end(cashRecordAdapter.getCount() == mRowCount);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		getCashRecordList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getCashRecordList();
	}

	private void getCashRecordList() {
		RxMineAPI.getCashRecordList(getPageId(), PAGE_SIZE, pageIndex,
				new KJJSubscriber<BaseCateData<CashResult, ArrayList<CashRecord>>>() {
			@Override
			public void onSuccess(BaseCateData<CashResult, ArrayList<CashRecord>> bd) {
				super.onSuccess(bd);
				UIUtils.dismissLoading();
				// pageIndex has not been advanced yet, so pageIndex == 1 still means this response
				// is for the first page.
				pullToRefreshListView.onRefreshCompleteDelay(true, pageIndex == 1);
				if (bd.isOK()) {
					// The same pre-increment check decides whether the result replaces the list or
					// is appended to it.
					if (pageIndex == 1) {
						mRowCount = bd.getBody().getTotal();
						bindCashData(bd.getBody().getItems());
					} else {
						appendCashData(bd.getBody().getItems());
					}
					// 页面索引++，标识加载下一页
					pageIndex++;
				} else {
					// After a not-OK body, and likewise after onFail, pageIndex stays the same, so
					// the next pull asks for the same page again.
					Toast.makeText(getActivity(), bd.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail(Throwable e) {
				super.onFail(e);
				UIUtils.dismissLoading();
				pullToRefreshListView.onRefreshCompleteDelay(false, pageIndex == 1);
				// When rows are already shown, a toast keeps them visible. With nothing loaded,
				// the no-network view is shown instead, and its retry restarts loading.
				if (cashRecordAdapter != null && cashRecordAdapter.getCount() > 0) {
					Toast.makeText(getActivity(), "未知错误", Toast.LENGTH_SHORT).show();
				} else {
					//报网络无效
					noNetView.initVisible();
				}
			}
		});
	}

	/**
	 * These hooks are empty. All setup happens in onCreateView and createView.
	 */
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
