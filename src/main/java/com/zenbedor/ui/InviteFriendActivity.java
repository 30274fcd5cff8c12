/*
 * Lists invited friends fetched page by page through RxHomeAPI, ten per request, in a
 * pull-to-refresh list with a back button. A pull-down sets pageIndex to 1 and, on success, builds
 * a fresh adapter and records the server's total. A pull-up loads the next page and appends it.
 * pageIndex moves forward only after a successful response, and comparing the adapter's count with
 * the recorded total chooses the value passed to end. Failures show a toast if friends are already
 * listed, otherwise the no-network view.
 */
package com.zenbedor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenbedor.R;
import com.zenbedor.api.home.RxHomeAPI;
import com.zenbedor.api.home.pojo.InviteFriend;
import com.zenbedor.controls.GPullToRefreshListView;
import com.zenbedor.controls.NoNetView;
import com.zenbedor.ui.adapter.InviteFriendAdapter;
import com.zenbedor.utils.UIUtils;
import com.xm.core.datamodel.BaseData;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

public class InviteFriendActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    public static final String TAG = InviteFriendActivity.class.getSimpleName();
    private static final int PAGE_SIZE = 10;
    private Button btnBack;
    private View emptyView;
    private ListView invite_friend_listview;
    private InviteFriendAdapter friendAdapter;
    private NoNetView noNetView;
    private GPullToRefreshListView pullToRefreshListView;

    /**
     * Page to fetch next, counted from 1. A failed or rejected request leaves it unchanged, so the
     * same page is retried.
     */
    private int pageIndex = 1;
    /**
     * Friend total taken from the first page's body; end(true) is passed once the adapter's count
     * reaches it.
     */
    private int mRowCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friend);

        pullToRefreshListView = (GPullToRefreshListView) findViewById(R.id.invite_friend_listview);
        invite_friend_listview = pullToRefreshListView.getRefreshableView();

        emptyView = findViewById(R.id.emptyLayout);
        noNetView = (NoNetView) findViewById(R.id.noNetView);

        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        pullToRefreshListView.setRefreshedTimeKey(TAG);
        pullToRefreshListView.setOnRefreshListener(this);

        // The initial load goes straight to the pull-down handler, with a loading indicator that
        // either callback dismisses.
        UIUtils.showLoading(this);
        onPullDownToRefresh(pullToRefreshListView);

        // On reconnection the list is put into its refreshing state so the load is retried.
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
     * Called only for page 1. A new adapter replaces the old one, dropping previously appended
     * pages. An empty first page with a total of 0 gives 0 == 0, so end(true) is passed and the
     * empty view shows.
     */
    private void bindListData(ArrayList<InviteFriend> list) {
        friendAdapter = new InviteFriendAdapter(this);
        invite_friend_listview.setAdapter(friendAdapter);
        friendAdapter.setList(list);
        invite_friend_listview.setEmptyView(emptyView);
        if (friendAdapter.getCount() == mRowCount) {
            pullToRefreshListView.end(true);
        } else {
            pullToRefreshListView.end(false);
        }
    }

    /**
     * Called for later pages, by which time the first page has created friendAdapter. With a total
     * of 15: page 1 leaves 10 rows and end(false); page 2 raises the count to 15 and end(true).
     */
    private void appendListData(ArrayList<InviteFriend> list) {
        friendAdapter.addList(list);
        friendAdapter.notifyDataSetChanged();
        if (friendAdapter.getCount() == mRowCount) {
            pullToRefreshListView.end(true);
        } else {
            pullToRefreshListView.end(false);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        getFriendList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getFriendList();
    }

    private void getFriendList() {
        RxHomeAPI.getFriendList(getPageId(), pageIndex, PAGE_SIZE, new KJJSubscriber<BaseData<ArrayList<InviteFriend>>>() {
            @Override
            public void onSuccess(BaseData<ArrayList<InviteFriend>> result) {
                super.onSuccess(result);
                UIUtils.dismissLoading();
                // Evaluated before pageIndex is incremented, so true means the first page just
                // arrived.
                pullToRefreshListView.onRefreshCompleteDelay(true,
                        pageIndex == 1);
                if (result.isOK()) {
                    if (pageIndex == 1) {
                        // Read once per refresh cycle, from page 1 only.
                        mRowCount = result.getBody().getTotal();
                        bindListData(result.getBody().getItems());
                    } else {
                        appendListData(result.getBody().getItems());
                    }
                    pageIndex++;
                } else {
                    // For a rejected response the message is shown and the page counter is kept.
                    Toast.makeText(InviteFriendActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                UIUtils.dismissLoading();
                pullToRefreshListView.onRefreshCompleteDelay(false,
                        pageIndex == 1);
                // Friends already listed remain and a generic toast appears. With no adapter yet,
                // or an empty one, the no-network view replaces the list.
                if (friendAdapter != null && friendAdapter.getCount() > 0) {
                    Toast.makeText(InviteFriendActivity.this, "未知错误", Toast.LENGTH_LONG).show();
                } else {
                    noNetView.initVisible();
                }
            }
        });
    }

}
