/*
 * Shows a paged list of red packets with pull-down refresh and pull-up loading, and links to the
 * exchange screen. Both refresh directions call getRedPacketList, which fetches page pageIndex of
 * PAGE_SIZE rows. The first page rebuilds the adapter and records the total row count, later pages
 * append, and each successful page advances pageIndex. A successful exchange reported back under
 * request code 1241 sets the list refreshing again.
 */
package com.zenbedor.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenbedor.R;
import com.zenbedor.api.mine.RxMineAPI;
import com.zenbedor.api.mine.pojo.RedPacket;
import com.zenbedor.constants.Constants;
import com.zenbedor.controls.GPullToRefreshListView;
import com.zenbedor.controls.NoNetView;
import com.zenbedor.ui.BaseActivity;
import com.zenbedor.ui.adapter.RedPacketAdapter;
import com.zenbedor.utils.UIUtils;
import com.xm.core.datamodel.BaseData;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

public class RedPacketActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	public static final String TAG = "RedPacketActivity";

	private Button btn_back;
	private Button btn_to_exchange;
	private GPullToRefreshListView pullToRefreshListView;
	private ListView red_packet_listview;
	private NoNetView noNetView;
	private View emptyView;
	private RedPacketAdapter redPacketAdapter;

	private static final int PAGE_SIZE = 10;
	/**
	 * The next page to request, counted from 1. Pull-down resets it to 1, and only a successful
	 * response advances it, so a failed page is asked for again on the next pull-up.
	 */
	private int pageIndex = 1;
	/**
	 * The total the server reports with the first page, compared against the adapter count to tell
	 * whether every row is loaded.
	 */
	private int mRowCount = 0;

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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_packet);

		pullToRefreshListView = (GPullToRefreshListView) findViewById(R.id.red_packet_listview);
		red_packet_listview = pullToRefreshListView.getRefreshableView();

		noNetView = (NoNetView) findViewById(R.id.noNetView);// 无网
		emptyView = findViewById(R.id.emptyLayout);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_to_exchange = (Button) findViewById(R.id.btn_to_exchange);

		// 注册 listener 和 绑定数据
		btn_back.setOnClickListener(this);
		btn_to_exchange.setOnClickListener(this);

		// 初始化刷新配置
		pullToRefreshListView.setRefreshedTimeKey(TAG);
		pullToRefreshListView.setOnRefreshListener(this);

		// 获取数据
		UIUtils.showLoading(this);
		onPullDownToRefresh(pullToRefreshListView);

		noNetView.setNetViewListener(new NoNetView.NetViewListener() {
			@Override
			public void onNetAvailable() {
				pullToRefreshListView.setRefreshing();
			}
		});
	}

	/**
	 * @Title: bindRedPacketData
	 * @Description: 绑定红包数据
	 */
	private void bindRedPacketData(ArrayList<RedPacket> redPackets) {
		// Each first-page load replaces any earlier adapter with a new one, so a pull-down
		// discards previously appended pages.
		redPacketAdapter = new RedPacketAdapter(this);
		red_packet_listview.setAdapter(redPacketAdapter);
		redPacketAdapter.setList(redPackets);
		red_packet_listview.setEmptyView(emptyView);

		// A first page with zero rows and a total of zero also passes true.
		if (redPacketAdapter.getCount() == mRowCount) {
			pullToRefreshListView.end(true);
		} else {
			pullToRefreshListView.end(false);
		}
	}

	/**
	 * @Title: appendRedPacketData
	 * @Description: 添加红包数据
	 */
	private void appendRedPacketData(ArrayList<RedPacket> redPackets) {
		redPacketAdapter.addList(redPackets);

		redPacketAdapter.notifyDataSetChanged();

		// With a total of 23 and PAGE_SIZE 10, the count goes 10, 20, 23, so end receives false
		// after pages 1 and 2 and true after page 3.
		if (redPacketAdapter.getCount() == mRowCount) {
			pullToRefreshListView.end(true);
		} else {
			pullToRefreshListView.end(false);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		getRedPacketList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getRedPacketList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data == null) {
			return;
		}

		switch (requestCode) {
		case 1241:
			boolean success = data.getBooleanExtra(
					RedPacketExchangeActivity.EXTRA_EXCHANGE_SUCCESS, false);
			// Only a reported successful exchange refreshes the list. A back press on the exchange
			// screen returns false and changes nothing.
			if (success) {
				pullToRefreshListView.setRefreshing();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		int id = v.getId();
		switch (id) {
		case R.id.btn_back: {
			this.finish();
		}
			break;
		case R.id.btn_to_exchange:
			intent.setClass(this, RedPacketExchangeActivity.class);
			this.startActivityForResult(intent, 1241);
			break;
		case R.id.btnEmptyGo:
			// Sets the shared static flag before closing, so code that reads
			// Constants.needToInvite afterwards sees it set.
			Constants.needToInvite = true;
			this.finish();
			break;
		}
	}

	/**
	 * @Title: getRedPacketList
	 * @Description: 获取红包明细
	 */
	private void getRedPacketList() {
		RxMineAPI.getRedPacketList(getPageId(), pageIndex, PAGE_SIZE, new KJJSubscriber<BaseData<ArrayList<RedPacket>>>() {
			@Override
			public void onSuccess(BaseData<ArrayList<RedPacket>> data) {
				super.onSuccess(data);
				UIUtils.dismissLoading();

				if (data.isOK()) {
					// pageIndex still holds the requested page here, so the second argument says
					// whether this response is for the first page.
					pullToRefreshListView.onRefreshCompleteDelay(true, pageIndex == 1);
					ArrayList<RedPacket> redPackets = data.getBody().getItems();
					if (pageIndex == 1) {
						mRowCount = data.getBody().getTotal();
						// The exchange button is shown only when the total is at least one red
						// packet.
						if (mRowCount > 0) {
							btn_to_exchange.setVisibility(View.VISIBLE);
						} else {
							btn_to_exchange.setVisibility(View.GONE);
						}

						bindRedPacketData(redPackets);
					} else {
						appendRedPacketData(redPackets);
					}
					// Incremented after binding, so the next pull-up asks for the page after the
					// one just shown.
					pageIndex++;
				} else {
					pullToRefreshListView.onRefreshCompleteDelay(false, pageIndex == 1);
					Toast.makeText(RedPacketActivity.this, data.getMessage(), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFail(Throwable e) {
				super.onFail(e);
				UIUtils.dismissLoading();

				pullToRefreshListView.onRefreshCompleteDelay(false, pageIndex == 1);
				// With nothing on screen, the no-network view takes over. With rows already shown,
				// they stay and only a toast appears.
				if (redPacketAdapter == null || redPacketAdapter.getCount() <= 0) {
					noNetView.initVisible();
				} else {
					Toast.makeText(RedPacketActivity.this, "未知错误", Toast.LENGTH_LONG).show();
				}
			}

		});
	}
}
