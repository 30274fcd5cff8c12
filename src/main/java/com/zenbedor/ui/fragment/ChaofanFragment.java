/*
 * Shows one category of Chaofan goods, chosen by the "cid" argument, in a pull-to-refresh list
 * loaded 20 at a time through RxHomeAPI. Pulling down reloads from page 1 and rebuilds the
 * adapter. Pulling up appends the next page, and pageIndex advances only after a successful
 * response. Only the fragment at index 0 loads on creation; others wait for createView.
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
import com.zenbedor.api.home.pojo.Chaofan;
import com.zenbedor.api.home.pojo.HotCate;
import com.zenbedor.api.home.pojo.ItemCache;
import com.zenbedor.apiold.model.Goods;
import com.zenbedor.controls.GPullToRefreshListView;
import com.zenbedor.controls.GridListOnTouchListener;
import com.zenbedor.ui.BaseFragment;
import com.zenbedor.ui.adapter.ChaofanGrid2Adapter;
import com.zenbedor.utils.SysUtil;
import com.zenbedor.utils.UIUtils;
import com.xm.core.datamodel.BaseCateData;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

/**
 * 超返商品(按分类)
 *
 */
public class ChaofanFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	public static final String TAG = "ChaofanFragment";

	private static final int PAGE_SIZE = 20;

	private GPullToRefreshListView pullToRefreshListView;
	private ListView chaofanListView;
	ChaofanGrid2Adapter chaofanAdapter;
	GridListOnTouchListener gridListOnTouchListener;
	private Button go_top_btn;

	boolean isCreate = false;

	private int cid = -1;

	private int pageIndex = 1;
	private int mRowCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nice_item, container, false);
		pullToRefreshListView = (GPullToRefreshListView) view.findViewById(R.id.recommendListView);
		go_top_btn = (Button) view.findViewById(R.id.go_top_btn);
		chaofanListView = pullToRefreshListView.getRefreshableView();
		chaofanListView.setOnItemClickListener(this);
		gridListOnTouchListener = new GridListOnTouchListener(chaofanListView, go_top_btn);
		chaofanListView.setOnTouchListener(gridListOnTouchListener);

		Bundle args = getArguments();
		// A missing "cid" argument leaves -1, which is sent with the request as is.
		cid = args.getInt("cid", -1);
		if (args.getInt("fragment_index", 0) == 0) {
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

	public void createView(Activity activity) {
		// Runs once per instance; later calls return at once.
		if (isCreate) {
			return;
		}
		isCreate = true;
		// The key includes cid, e.g. "ChaofanFragment5" for cid 5, so each category keeps its own
		// key.
		pullToRefreshListView.setRefreshedTimeKey(TAG + cid);
		pullToRefreshListView.setOnRefreshListener(this);
		UIUtils.showLoading(getActivity());
		onPullDownToRefresh(pullToRefreshListView);
	}

	private void bindData(ArrayList<Chaofan> list) {
		// Each first-page load replaces any earlier adapter with a fresh one.
		chaofanAdapter = new ChaofanGrid2Adapter(getActivity());
		chaofanListView.setAdapter(chaofanAdapter);
		chaofanAdapter.setList(Chaofan.ConvertToList(list));
		// end is told whether the adapter's count has reached mRowCount.
		pullToRefreshListView.end(chaofanAdapter.getCount() == mRowCount);
	}

	private void appendData(ArrayList<Chaofan> list) {
		chaofanAdapter.addList(Chaofan.ConvertToList(list));
		pullToRefreshListView.end(chaofanAdapter.getCount() == mRowCount);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Acts only when id lies in 0..count-1 on a non-empty adapter.
		if (id < chaofanAdapter.getCount() && chaofanAdapter.getCount() > 0 && id > -1) {
			// Each adapter item is a Chaofan array, indexed here by the adapter's onToouchTag.
			Chaofan chaofan = ((Chaofan[]) parent.getAdapter().getItem(position))[chaofanAdapter.onToouchTag];
			SysUtil.toFloorJumpActivity(getActivity(), ItemCache.VIEW_TYPE_CHAOFAN, Goods.ConvertToGoods(chaofan));
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		getChaofanList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests the current pageIndex, which still points at any page that failed, so that page
		// is retried.
		getChaofanList();
	}

	private void getChaofanList() {
		RxHomeAPI.getChaofanList(getPageId(), cid, pageIndex, PAGE_SIZE, new KJJSubscriber<BaseCateData<ArrayList<HotCate>, ArrayList<Chaofan>>>() {
			@Override
			public void onSuccess(BaseCateData<ArrayList<HotCate>, ArrayList<Chaofan>> data) {
				super.onSuccess(data);
				UIUtils.dismissLoading();
				if (data.isOK()) {
					// The second argument flags whether this response was for page 1.
					pullToRefreshListView.onRefreshCompleteDelay(true, pageIndex == 1);
					// On page 1 the total is halved and rounded half up: 41 goods give 20.5, so
					// mRowCount is 21.
					if (pageIndex == 1) {
						// 每行两个商品
						mRowCount = Math.round(data.getBody().getTotal() / 2f);
						bindData(data.getBody().getItems());
					} else {
						appendData(data.getBody().getItems());
					}
					pageIndex++;
				} else {
					// A rejected response leaves pageIndex unchanged and shows the server's
					// message.
					pullToRefreshListView.onRefreshCompleteDelay(false, pageIndex == 1);
					Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFail(Throwable e) {
				super.onFail(e);
				UIUtils.dismissLoading();
				// A failure also leaves pageIndex unchanged.
				pullToRefreshListView.onRefreshCompleteDelay(false, pageIndex == 1);
			}
		});
	}
}
