/*
 * Shows the user's mall orders in a pull-to-refresh list, fetched in pages of ten from
 * RxMineAPI.getMallOrderList. A pull-down, or the first createView call, resets pageIndex to 1 so
 * the reply rebuilds the adapter through bindData; a pull-up fetches the next page and appends it
 * through appendData. The total count returned with the first page decides when paging ends. A
 * failed request shows a toast if orders are already listed, otherwise the no-network view, whose
 * recovery callback starts a new refresh. Tapping a row opens OrderDetailActivity with that order
 * attached.
 */
package com.zenbedor.ui.fragment;

import android.app.Activity;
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
import com.zenbedor.api.mine.pojo.MallOrder;
import com.zenbedor.controls.GPullToRefreshListView;
import com.zenbedor.controls.NoNetView;
import com.zenbedor.ui.BaseFragment;
import com.zenbedor.ui.adapter.MallOrderAdapter;
import com.zenbedor.ui.mine.OrderDetailActivity;
import com.zenbedor.utils.UIUtils;
import com.xm.core.datamodel.BaseData;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

public class MallOrderFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private static final int PAGE_SIZE = 10;
	private static final String TAG = "MallOrderFragment";
	private ListView listViewOrder;
	private GPullToRefreshListView pullToRefreshListView;

	/**
	 * One-based number of the page the next request asks for; it only advances after a successful
	 * reply, so a failed page is requested again on the next pull.
	 */
	private int pageIndex = 1;
	/**
	 * Total number of orders reported by the server with page 1, compared against the adapter's
	 * count to tell when every page has been loaded.
	 */
	private int mRowCount = 0;

	private MallOrderAdapter mallOrderAdapter;
	private View emptyView;
	private NoNetView noNetView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_mall_order_list, null);
		pullToRefreshListView = (GPullToRefreshListView) mainView.findViewById(R.id.listViewOrder);
		listViewOrder = pullToRefreshListView.getRefreshableView();
		listViewOrder.setOnItemClickListener(this);
		emptyView = mainView.findViewById(R.id.emptyLayout);
		pullToRefreshListView.setRefreshedTimeKey(TAG);
		pullToRefreshListView.setOnRefreshListener(this);

		noNetView = (NoNetView) mainView.findViewById(R.id.noNetView);
		noNetView.setNetViewListener(new NoNetView.NetViewListener() {
			@Override
			public void onNetAvailable() {
				// Once the network is back, the list is put into its refreshing state so loading
				// restarts.
				pullToRefreshListView.setRefreshing();
			}
		});

		return mainView;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void addListener() {
	}

	/**
	 * Makes the initial load in createView run only once per fragment instance.
	 */
	boolean isCreate = false;

	/**
	 * Relies on onCreateView having already set pullToRefreshListView, since it starts a page-1
	 * load through it.
	 */
	public void createView(Activity activity) {
		if (isCreate) {
			return;
		}
		isCreate = true;
		UIUtils.showLoading(getActivity());
		onPullDownToRefresh(pullToRefreshListView);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens details only for a non-empty list and an id inside the adapter's range; the order
		// itself is read from the parent's adapter at the clicked position.
		if (id < mallOrderAdapter.getCount() && mallOrderAdapter.getCount() > 0 && id > -1) {
			MallOrder yiqifaOrder = (MallOrder) parent.getAdapter().getItem(position);
			Intent intent = new Intent();
			intent.setClass(getActivity(), OrderDetailActivity.class);
			intent.putExtra("yiqifaOrder", yiqifaOrder);
			startActivity(intent);
		}
	}

	/**
	 * 绑定数据源
	 */
	private void bindData(ArrayList<MallOrder> items) {
		// A new adapter is created for every page-1 result, so rows from any earlier refresh are
		// dropped.
		mallOrderAdapter = new MallOrderAdapter(getActivity());
		listViewOrder.setAdapter(mallOrderAdapter);
		mallOrderAdapter.setList(items);
		listViewOrder.setEmptyView(emptyView);
		// For example, with a total of 23, page 1 gives 10 rows and end(false); after page 3 the
		// count reaches 23 and end(true) marks the list as complete.
		if (mallOrderAdapter.getCount() == mRowCount) {
			pullToRefreshListView.end(true);
		} else {
			pullToRefreshListView.end(false);
		}
	}

	/**
	 * 追加数据-绑定数据源
	 */
	private void appendData(ArrayList<MallOrder> items) {
		mallOrderAdapter.addList(items);
		mallOrderAdapter.notifyDataSetChanged();
		if (mallOrderAdapter.getCount() == mRowCount) {
			pullToRefreshListView.end(true);
		} else {
			pullToRefreshListView.end(false);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Going back to page 1 makes the reply replace the list instead of being appended to it.
		pageIndex = 1;
		getMallOrderList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getMallOrderList();
	}

	private void getMallOrderList() {
		RxMineAPI.getMallOrderList(getPageId(), pageIndex, PAGE_SIZE, new KJJSubscriber<BaseData<ArrayList<MallOrder>>>() {
			@Override
			public void onSuccess(BaseData<ArrayList<MallOrder>> data) {
				super.onSuccess(data);
				UIUtils.dismissLoading();
				// pageIndex has not been incremented yet, so pageIndex == 1 still tells whether
				// this reply belongs to a first-page load.
				pullToRefreshListView.onRefreshCompleteDelay(true, pageIndex == 1);
				
				if (data.isOK()) {
					if (pageIndex == 1) {
						mRowCount = data.getBody().getTotal();
						bindData(data.getBody().getItems());
					} else {
						appendData(data.getBody().getItems());
					}
					pageIndex++;
				} else {
					Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFail(Throwable e) {
				super.onFail(e);
				UIUtils.dismissLoading();
				pullToRefreshListView.onRefreshCompleteDelay(false, pageIndex == 1);
				
				// mallOrderAdapter stays null until the first page has loaded successfully, so
				// both checks are needed before deciding between a toast and the no-network view.
				if (mallOrderAdapter != null && mallOrderAdapter.getCount() > 0) {
					Toast.makeText(getActivity(), "未知错误", Toast.LENGTH_SHORT).show();
				} else {
					noNetView.initVisible();
				}
			}
		});
	}

}
