/*
 * Requests order-tracking info on creation and reveals the content area once the response carries
 * an item list. A tracker button opens OrderTrackerActivity with this activity's own intent, and a
 * successful result from it is passed back to this activity's caller.
 */
package com.zenbedor.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class OrderQueryActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "OrderQueryActivity ";
    /**
     * Boolean key read from the tracker's result data; only a true value makes this screen pass
     * the result on.
     */
    public static final String EXTRA_QUERY_SUCCESS = "query_success";
    private LinearLayout content_layout;
    private TextView tracker_update_time_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_query);
        content_layout = (LinearLayout) findViewById(R.id.content_layout);
        tracker_update_time_text = (TextView) findViewById(R.id.tracker_update_time_text);
        UIUtils.showLoading(this);
        // The loading indicator shown just above is dismissed in both the success and the failure
        // callback of this request.
        getOrderInfo("999999999");// 占位订单号
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initData() {

    }

    private void getOrderInfo(String orderNo) {
        RxMineAPI.getOrderInfo(getPageId(), orderNo, new KJJSubscriber<BaseData<ArrayList<OrderQueryInfo>>>() {
            @Override
            public void onSuccess(BaseData<ArrayList<OrderQueryInfo>> data) {
                super.onSuccess(data);
                UIUtils.dismissLoading();
                // The content is shown whenever the item list is non-null, whatever isOK reports.
                if (data.getBody().getItems() != null) {
                    OrderQueryInfo info = data.getBody().getItems().isEmpty() ? null : data.getBody().getItems().get(0);
                    content_layout.setVisibility(View.VISIBLE);
                    if (!data.isOK() && info != null) {
                        tracker_update_time_text.setText(info.getUpdateTime());
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                UIUtils.dismissLoading();
                Toast.makeText(OrderQueryActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A result without data is ignored. Only request code 1245 with RESULT_OK and a true success
     * flag forwards the same data as this activity's result and finishes; a missing flag counts as
     * false.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 1245 && resultCode == RESULT_OK) {
            boolean result = data.getBooleanExtra(EXTRA_QUERY_SUCCESS, false);
            if (result) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            finish();
        } else if (id == R.id.btn_order_racker) {
            // Reuses the incoming intent and only changes its target class, so every extra this
            // screen received goes on to the tracker. The request code must match the one checked
            // in onActivityResult.
            Intent intent = getIntent();
            intent.setClass(this, OrderTrackerActivity.class);
            startActivityForResult(intent, 1245);
        }
    }

}
