/*
 * Shows a paged list of invite rewards fetched through RxHomeAPI, ten rows per request, in a
 * pull-to-refresh list. Pulling down resets the page to 1 and rebuilds the adapter. Pulling up
 * requests the next page and appends it. Both paths share pageIndex and mRowCount: the page
 * counter advances only after a successful response, and the total read from the first page
 * decides what is passed to end. A failed load shows a toast over rows already listed, or the
 * no-network view over an empty list.
 */
package com.zenbedor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenbedor.R;
import com.zenbedor.api.home.RxHomeAPI;
import com.zenbedor.api.mine.pojo.Encourage;
import com.zenbedor.controls.GPullToRefreshListView;
import com.zenbedor.controls.NoNetView;
import com.zenbedor.ui.adapter.InviteEncourageAdapter;
import com.zenbedor.utils.UIUtils;
import com.xm.core.datamodel.BaseData;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

public class InviteEncourageActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    public static final String TAG = InviteEncourageActivity.class.getSimpleName();
    private static final int PAGE_SIZE = 10;
    private Button btnBack;
    private ListView invite_encourage_listview;
    private InviteEncourageAdapter encourageAdapter;
    private GPullToRefreshListView pullToRefreshListView;
    private View emptyView;
    private NoNetView noNetView;

    /**
     * Next page to request, counted from 1. Pull-down resets it to 1 and only a successful
     * response advances it, so a failed page is requested again with the same index on the next
     * pull-up.
     */
    private int pageIndex = 1;
    /**
     * Total row count reported with the first page; the adapter's count is compared against it
     * after every bind or append.
     */
    private int mRowCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_encourage);

        pullToRefreshListView = (GPullToRefreshListView) findViewById(R.id.invite_encourage_listview);
        invite_encourage_listview = pullToRefreshListView.getRefreshableView();

        emptyView = findViewById(R.id.emptyLayout);
        noNetView = (NoNetView) findViewById(R.id.noNetView);

        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        pullToRefreshListView.setRefreshedTimeKey(TAG);
        pullToRefreshListView.setOnRefreshListener(this);

        // The first load calls the pull-down handler directly rather than going through the view,
        // with a loading indicator that both response callbacks dismiss.
        UIUtils.showLoading(this);
        onPullDownToRefresh(pullToRefreshListView);

        // When the no-network view reports connectivity, the list is asked to enter its refreshing
        // state so the load is retried.
        noNetView.setNetViewListener(new NoNetView.NetViewListener() {
            @Override
            public void onNetAvailable() {
                pullToRefreshListView.setRefreshing();
            }
        });
    }

    protected void initView() {
    }

    protected void addListener() {
    }

    protected void initData() {
    }

    /**
     * 返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When this activity is hosted inside a parent activity, back is reported as unhandled
        // here so the key goes to the parent instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && getParent() != null) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            // Opens the invite code screen; this is the only case that uses the intent built
            // above.
            case R.id.btn_invite_code:
                intent.setClass(this, InviteCodeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Runs only for page 1. A new adapter replaces any previous one, so a pull-down discards
     * earlier pages. With a total of 0 and no items, the count 0 equals mRowCount, end(true) is
     * passed and the empty view is shown.
     */
    private void bindListData(ArrayList<Encourage> list) {
        encourageAdapter = new InviteEncourageAdapter(this);
        invite_encourage_listview.setAdapter(encourageAdapter);
        encourageAdapter.setList(list);
        invite_encourage_listview.setEmptyView(emptyView);
        // Example with a total of 23: page 1 gives 10 rows, which is not equal to 23, so
        // end(false) is passed.
        if (encourageAdapter.getCount() == mRowCount) {
            pullToRefreshListView.end(true);
        } else {
            pullToRefreshListView.end(false);
        }
    }

    /**
     * Runs for page 2 onward; pageIndex is above 1 only after a first page has been bound, which
     * created the adapter. Continuing the example of 23: page 2 brings the count to 20 and
     * end(false); page 3 brings it to 23 and end(true).
     */
    private void appendListData(ArrayList<Encourage> list) {
        encourageAdapter.addList(list);
        encourageAdapter.notifyDataSetChanged();
        if (encourageAdapter.getCount() == mRowCount) {
            pullToRefreshListView.end(true);
        } else {
            pullToRefreshListView.end(false);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        getInviteEncourageList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getInviteEncourageList();
    }

    private void getInviteEncourageList() {
        RxHomeAPI.getInviteEncourageList(getPageId(), pageIndex, PAGE_SIZE, new KJJSubscriber<BaseData<ArrayList<Encourage>>>() {
            @Override
            public void onSuccess(BaseData<ArrayList<Encourage>> result) {
                super.onSuccess(result);
                UIUtils.dismissLoading();
                // pageIndex is read before the increment below, so this flag says whether the page
                // just loaded was the first.
                pullToRefreshListView.onRefreshCompleteDelay(true,
                        pageIndex == 1);
                if (result.isOK()) {
                    if (pageIndex == 1) {
                        // The total is taken only from the first page; later pages keep comparing
                        // against it.
                        mRowCount = result.getBody().getTotal();
                        bindListData(result.getBody().getItems());
                    } else {
                        appendListData(result.getBody().getItems());
                    }
                    pageIndex++;
                } else {
                    // A response that is not OK leaves pageIndex unchanged and shows the server's
                    // message.
                    Toast.makeText(InviteEncourageActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                UIUtils.dismissLoading();
                pullToRefreshListView.onRefreshCompleteDelay(false, pageIndex == 1);
                // If rows are already listed they stay visible and only a toast appears. If there
                // is no adapter yet, or it is empty, the no-network view is shown instead.
                if (encourageAdapter != null && encourageAdapter.getCount() > 0) {
                    Toast.makeText(InviteEncourageActivity.this, "未知错误", Toast.LENGTH_LONG).show();
                } else {
                    noNetView.initVisible();
                }
            }
        });
    }
}
