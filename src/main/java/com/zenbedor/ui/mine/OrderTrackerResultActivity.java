/*
 * Looks up one order by the number passed in EXTRA_ORDER_ID and shows either its details or a
 * not-found state. onCreate shows a loading indicator and hides every result section. The
 * RxMineAPI callback dismisses the indicator and hands the first returned item to orderInit, which
 * picks the sections to show. orderInit records in isTrackerd whether an order was found, and the
 * overridden finish reports that flag as query_success to the launching screen.
 */
package com.zenbedor.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbedor.R;
import com.zenbedor.api.mine.RxMineAPI;
import com.zenbedor.api.mine.pojo.OrderQueryInfo;
import com.zenbedor.ui.BaseActivity;
import com.zenbedor.utils.UIUtils;
import com.xm.core.datamodel.BaseData;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

/**
 * @ClassName: OrderTrackerResultActivity
 * @Description: 输入订单号查询订单信息界面
 */
public class OrderTrackerResultActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "OrderTrackerResultActivity ";
	public static final String EXTRA_ORDER_ID = "order_id";

	private Button btnBack;
	private LinearLayout order_multi_items_layout;
	private FrameLayout order_query_not_find_layout;// 订单号没有找到
	private LinearLayout search_empty_layout;
	private LinearLayout search_result_layout;
	private LinearLayout order_layout;

	private View order_top_line_view;
	private View order_bottom_line_view;

	private TextView order_id_text;
	private TextView item_title_text;
	private TextView create_time_text;
	private TextView order_status_text;
	private TextView order_update_time_text;

	/**
	 * Set only by orderInit when an order is found. It stays false on not-found, on a failed
	 * request and when the user leaves before the response arrives.
	 */
	boolean isTrackerd = false;

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void addListener() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_tracker_result);

		// title
		btnBack = (Button) findViewById(R.id.btnBack);

		// content
		order_query_not_find_layout = (FrameLayout) findViewById(R.id.order_query_not_find_layout);
		order_multi_items_layout = (LinearLayout) findViewById(R.id.order_multi_items_layout);
		order_update_time_text = (TextView) findViewById(R.id.order_update_time_text);

		search_empty_layout = (LinearLayout) findViewById(R.id.search_empty_layout);
		search_result_layout = (LinearLayout) findViewById(R.id.search_result_layout);

		// 物流信息
		order_layout = (LinearLayout) findViewById(R.id.order_layout);
		order_top_line_view = findViewById(R.id.order_top_line_view);
		order_bottom_line_view = findViewById(R.id.order_bottom_line_view);
		order_id_text = (TextView) findViewById(R.id.order_id_text);
		item_title_text = (TextView) findViewById(R.id.item_title_text);
		create_time_text = (TextView) findViewById(R.id.create_time_text);
		order_status_text = (TextView) findViewById(R.id.order_status_text);
		order_update_time_text = (TextView) findViewById(R.id.order_update_time_text);

		btnBack.setOnClickListener(this);

		String orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);

		getOrderInfo(orderId);

		UIUtils.showLoading(this);

		// Every section starts hidden, so nothing shows until the response decides between the
		// found and not-found layouts.
		search_empty_layout.setVisibility(View.GONE);
		search_result_layout.setVisibility(View.GONE);
		order_layout.setVisibility(View.GONE);
		order_top_line_view.setVisibility(View.GONE);
		order_bottom_line_view.setVisibility(View.GONE);
		order_query_not_find_layout.setVisibility(View.GONE);
		order_multi_items_layout.setVisibility(View.GONE);
	}

	private void getOrderInfo(String orderId) {
		RxMineAPI.getOrderInfo(getPageId(), orderId, new KJJSubscriber<BaseData<ArrayList<OrderQueryInfo>>>() {

			@Override
			public void onSuccess(BaseData<ArrayList<OrderQueryInfo>> orderBaseData) {
				super.onSuccess(orderBaseData);

				UIUtils.dismissLoading();

				// Only the first item is used. An empty list becomes null, so orderInit shows the
				// not-found state, while a null list skips orderInit and leaves every section
				// hidden.
				ArrayList<OrderQueryInfo> orders = orderBaseData.getBody().getItems();
				if (orders != null) {
					OrderQueryInfo orderQueryInfo = orders.isEmpty() ? null : orders.get(0);

					orderInit(orderBaseData, orderQueryInfo);
				}
			}

			@Override
			public void onFail(Throwable e) {
				super.onFail(e);
				UIUtils.dismissLoading();
				// A failed request only shows a toast, so isTrackerd stays false and the sections
				// stay hidden.
				Toast.makeText(OrderTrackerResultActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
			}

		});
	}

	private void orderInit(BaseData<ArrayList<OrderQueryInfo>> orderBaseData, OrderQueryInfo orderQueryInfo) {
		// Both conditions are required. A response that is not OK but still holds an item takes
		// the not-found branch, where only that item's update time is shown.
		if (orderBaseData.isOK() && orderQueryInfo != null) {
			isTrackerd = true;

			search_empty_layout.setVisibility(View.GONE);
			search_result_layout.setVisibility(View.VISIBLE);
			order_layout.setVisibility(View.VISIBLE);
			order_top_line_view.setVisibility(View.VISIBLE);
			order_bottom_line_view.setVisibility(View.VISIBLE);
			order_query_not_find_layout.setVisibility(View.GONE);
			order_multi_items_layout.setVisibility(View.VISIBLE);

			// 填充数据
			order_id_text.setText(orderQueryInfo.getOrderId());
			item_title_text.setText(orderQueryInfo.getItemTitle());
			create_time_text.setText(orderQueryInfo.getCreateTime());
			order_status_text.setText(orderQueryInfo.getStatusDesc());
		} else {
			search_empty_layout.setVisibility(View.VISIBLE);
			search_result_layout.setVisibility(View.GONE);
			order_layout.setVisibility(View.GONE);
			order_top_line_view.setVisibility(View.GONE);
			order_bottom_line_view.setVisibility(View.GONE);
			order_query_not_find_layout.setVisibility(View.VISIBLE);
			order_multi_items_layout.setVisibility(View.GONE);

			// The item is null here when the list was empty, so the update time is filled only
			// when the response carried an item.
			if (orderQueryInfo != null) {
				order_update_time_text.setText(orderQueryInfo.getUpdateTime());
			}
		}
	}

	@Override
	public void finish() {
		// Writes into the launching intent, the one OrderTrackerActivity passed in, so its extras
		// return together with query_success. The back button and any other call to finish report
		// the result the same way.
		Intent intent = getIntent();
		intent.putExtra("query_success", isTrackerd);
		setResult(RESULT_OK, intent);

		super.finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnBack: {
			this.finish();
		}
			break;
		}
	}
}
