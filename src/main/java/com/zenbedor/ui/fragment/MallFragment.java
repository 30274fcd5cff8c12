/*
 * Shows a mall list for the category given by the type_id argument, fetched from the server in
 * pages of PAGE_SIZE items and displayed three items per row. Loading waits until createView runs;
 * that happens at once only for type 1, and isCreate limits it to one run per instance. Pull-down
 * resets pageIndex and pull-up reuses it. getMallList then binds or appends the result and
 * advances pageIndex only on success. Clicks need a bound Taobao account and open the tapped
 * item's mall page.
 */
package com.zenbedor.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenbedor.R;
import com.zenbedor.api.home.pojo.ItemCache;
import com.zenbedor.api.mine.RxMineAPI;
import com.zenbedor.api.mine.pojo.MallItem;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.controls.GPullToRefreshListView;
import com.zenbedor.service.TaobaoLoginManager;
import com.zenbedor.ui.BaseFragment;
import com.zenbedor.ui.adapter.MallGrid3Adapter;
import com.zenbedor.utils.SysUtil;
import com.zenbedor.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.xm.core.datamodel.BaseData;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

/**
 * 商城
 */
public class MallFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	public static final String TAG = "MallFragment";
	public static final String EXTRA_TYPE_ID = "type_id";

	MallGrid3Adapter mallAdapter;
	private GPullToRefreshListView pullToRefreshListView;
	private ListView recommendListView;
	
	private TaobaoAccount taobaoAccount = null;
	/**
	 * Guards createView so listener setup and the first load happen once.
	 */
	boolean isCreate = false;

	private static final int PAGE_SIZE = 20;
	private int typeId = -1;
	/**
	 * Next page to request; only a successful response advances it, so after a failure the same
	 * page is requested again.
	 */
	private int pageIndex = 1;
	/**
	 * Counts rows, not items: total items divided by three, rounded up.
	 */
	private int mRowCount = 0;
	

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_mall, container, false);
		pullToRefreshListView = (GPullToRefreshListView) mainView.findViewById(R.id.recommendListView);
		recommendListView = pullToRefreshListView.getRefreshableView();
		recommendListView.setOnItemClickListener(this);
		
		taobaoAccount = new TaobaoAccount(getActivity());
		// getArguments must be set; a missing key leaves typeId at -1, and only type 1 starts
		// loading here.
		typeId = getArguments().getInt(EXTRA_TYPE_ID, -1);
		if (typeId == 1) {
			createView(getActivity());
		}
		return mainView;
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
		// Keyed per type so each category keeps its own last-refresh time.
		pullToRefreshListView.setRefreshedTimeKey(TAG + typeId);
		pullToRefreshListView.setOnRefreshListener(this);
		
		// The loading indicator is dismissed in both the success and the failure callbacks.
		UIUtils.showLoading(getActivity());
		onPullDownToRefresh(pullToRefreshListView);
	}

	private void bindData(ArrayList<MallItem> mallItemList) {
		mallAdapter = new MallGrid3Adapter(getActivity());
		recommendListView.setAdapter(mallAdapter);
		mallAdapter.setList(MallItem.ConvertToList(mallItemList));
		// Uses >= rather than ==, so a row count above the computed total still ends paging.
		if(mallAdapter.getCount() >= mRowCount ){
			pullToRefreshListView.end(true);
		}else{
			pullToRefreshListView.end(false);
		}
	}

	private void appendData(ArrayList<MallItem> mallItemList) {
		mallAdapter.addList(MallItem.ConvertToList(mallItemList));
		mallAdapter.notifyDataSetChanged();
		if (mallAdapter.getCount() >= mRowCount) {
			pullToRefreshListView.end(true);
		} else {
			pullToRefreshListView.end(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a bound account the click only starts login and the item is not opened.
		if(!taobaoAccount.isBind()){
			TaobaoLoginManager.getInstance().login();
			return ;
		}
		if (id < mallAdapter.getCount() && mallAdapter.getCount() > 0 && id > -1) {
			// Each list row holds an array of items; position picks the row and onToouchTag picks
			// the cell within it.
			MallItem item = ((MallItem[]) parent.getAdapter().getItem(position))[mallAdapter.onToouchTag];
			String mall_url = UIUtils.getMallUrl(item);
			SysUtil.toFloorActivity(getActivity(), mall_url, typeId + ItemCache.VIEW_TYPE_MALL, "商城详情");
			// Logs the click as an analytics event carrying the mall name.
			MobclickAgent.onEvent(getActivity(), "mall_grid_click", item.getMall_name());
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		getMallList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getMallList();
	}

	private void getMallList() {
		RxMineAPI.getMallList(getPageId(), typeId, pageIndex, PAGE_SIZE, new KJJSubscriber<BaseData<ArrayList<MallItem>>>(){
			@Override
			public void onSuccess(BaseData<ArrayList<MallItem>> data) {
				super.onSuccess(data);
				UIUtils.dismissLoading();
				// Reads pageIndex before it is advanced, so true marks a first-page response.
				pullToRefreshListView.onRefreshCompleteDelay(true, (pageIndex == 1));
				
				if(data.isOK()){
					if (pageIndex == 1) {
						// Example: a total of 50 gives 50 / 3.0 = 16.67, rounded up to 17 rows.
						mRowCount = (int) Math.ceil(data.getBody().getTotal() / 3.0f);
						bindData(data.getBody().getItems());
					} else {
						appendData(data.getBody().getItems());
					}
					// Advanced after binding, so the next pull-up asks for the following page.
					pageIndex++;
				} else{
					// A rejected response keeps pageIndex and the rows already shown.
					Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFail(Throwable e) {
				super.onFail(e);
				UIUtils.dismissLoading();
				Toast.makeText(getActivity(), "未知错误", Toast.LENGTH_LONG).show();
				// Completion is reported as unsuccessful and pageIndex is left unchanged for a
				// retry.
				pullToRefreshListView.onRefreshCompleteDelay(false, (pageIndex == 1));
			}
		});
	}

}
