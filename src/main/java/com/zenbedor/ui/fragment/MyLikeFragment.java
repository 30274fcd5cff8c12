/*
 * Shows the user's liked items as a paged pull-to-refresh list with two items per row, but only
 * while the shopping account is bound. A broadcast receiver registered in onCreate and removed in
 * onDestroy calls updateData on login and logout. updateData shows or hides the list and starts a
 * first-page load. getLikeList then either rebuilds the adapter through bindData or extends it
 * through appendData, keyed on pageIndex. A long press removes an item from the list at once, then
 * asks the server to delete it, and reloads page 1 if the server rejects the request or the call
 * fails.
 */
package com.zenbedor.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.zenbedor.api.like.RxLikeAPI;
import com.zenbedor.api.like.pojo.LikeItem;
import com.zenbedor.apiold.model.Goods;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.controls.GPullToRefreshListView;
import com.zenbedor.controls.NoBindView;
import com.zenbedor.controls.NoNetView;
import com.zenbedor.ui.BaseFragment;
import com.zenbedor.ui.adapter.LikeGrid2Adapter;
import com.zenbedor.utils.SysUtil;
import com.zenbedor.utils.UIUtils;
import com.xm.core.datamodel.BaseData;
import com.xm.core.log.ALog;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

/**
 *
 * Description: 我的喜欢
 */
public class MyLikeFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private static final String TAG = "MyLikeFragment";

    /**
     * Number of liked items requested per page. This counts items, not rows, so a full page fills
     * six rows.
     */
    private static final int PAGE_SIZE = 12;

    private GPullToRefreshListView pullToRefreshListView;
    private ListView mylikeListView;
    private LikeGrid2Adapter likeAdapter;

    private View emptyView;
    private NoBindView noBindView;

    private NoNetView noNetView;


    /**
     * Built in onCreate from the host activity. Its isBind result decides whether any data is
     * loaded at all.
     */
    private TaobaoAccount taobaoAccount = null;

    /**
     * The page the next request asks for. Pull-down sets it back to 1, and only a successful
     * response advances it, so a failed load-more retries the same page.
     */
    private int pageIndex = 1;
    /**
     * The number of rows expected in total: the server's item total halved and rounded. bindData
     * and appendData compare the adapter's row count against it.
     */
    private int mRowCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the receiver is registered, because the receiver's updateData call reads
        // it.
        taobaoAccount = new TaobaoAccount(getActivity());
        // 注册广播
        IntentFilter filter = new IntentFilter();
        // Login and logout each trigger a full reload through the receiver. Registration here is
        // undone in onDestroy, so each fragment instance registers once.
        filter.addAction("com.zenbedor.taobao_login_account");
        filter.addAction("com.zenbedor.taobao_logout_account");
        getActivity().registerReceiver(taobaoAccountReceiver, filter);
    }

    @Override
    public void onDestroy() {
        if (taobaoAccountReceiver != null) {
            // 注销广播
            getActivity().unregisterReceiver(taobaoAccountReceiver);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_like, null);
        pullToRefreshListView = (GPullToRefreshListView) view.findViewById(R.id.mylikeList);
        mylikeListView = pullToRefreshListView.getRefreshableView();
        mylikeListView.setOnItemClickListener(this);
        mylikeListView.setOnItemLongClickListener(this);
        emptyView = view.findViewById(R.id.mylikeEmptyLayout);
        noBindView = (NoBindView) view.findViewById(R.id.noBindView);

        pullToRefreshListView.setRefreshedTimeKey(TAG);
        pullToRefreshListView.setOnRefreshListener(this);

        // Starts the first load straight away when the account is bound. updateData does not touch
        // noNetView, so it can run before that view is looked up.
        updateData();


        noNetView = (NoNetView) view.findViewById(R.id.noNetView);
        // When the network comes back, updateData runs again, so the bind state is checked anew
        // before reloading.
        noNetView.setNetViewListener(new NoNetView.NetViewListener() {
            @Override
            public void onNetAvailable() {
                MyLikeFragment.this.updateData();
            }
        });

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

    /**
     * Hands the bind state to noBindView first, so that view is updated whether or not the list is
     * shown. A bound account shows the list and the loading indicator and fetches page 1. An
     * unbound one only hides the list.
     */
    private void updateData() {
        noBindView.initView(taobaoAccount.isBind());

        if (taobaoAccount.isBind()) {
            pullToRefreshListView.setVisibility(View.VISIBLE);
            UIUtils.showLoading(getActivity());
            onPullDownToRefresh(pullToRefreshListView);
        } else {
            // 未绑定
            pullToRefreshListView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs for page 1 only and replaces the adapter each time, which drops any rows from an
     * earlier load. The empty layout is attached so it shows when the converted row list is empty.
     */
    private void bindData(ArrayList<LikeItem> list) {
        likeAdapter = new LikeGrid2Adapter(getActivity());
        mylikeListView.setAdapter(likeAdapter);
        likeAdapter.setList(LikeItem.ConvertToList(list));
        mylikeListView.setEmptyView(emptyView);
        // The adapter counts rows. With 25 liked items, mRowCount is 13, so end(true) is passed
        // once 13 rows are held.
        if (likeAdapter.getCount() == mRowCount) {
            pullToRefreshListView.end(true);
        } else {
            pullToRefreshListView.end(false);
        }
    }

    /**
     * Reached only when pageIndex is above 1, which needs an earlier successful page 1. That call
     * is what made likeAdapter non-null.
     */
    private void appendData(ArrayList<LikeItem> list) {
        likeAdapter.addList(LikeItem.ConvertToList(list));
        likeAdapter.notifyDataSetChanged();
        if (likeAdapter.getCount() == mRowCount) {
            pullToRefreshListView.end(true);
        } else {
            pullToRefreshListView.end(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Ignores clicks whose id is negative or not below the adapter's count, and clicks on an
        // empty adapter.
        if (id < likeAdapter.getCount() && likeAdapter.getCount() > 0 && id > -1) {
            // Each row holds an array of items. onToouchTag picks which element of that array was
            // touched.
            Goods goods = Goods.ConvertToGoods(((LikeItem[]) parent.getAdapter().getItem(position))[likeAdapter.onToouchTag]);
            SysUtil.toFloorJumpActivity(getActivity(), ItemCache.VIEW_TYPE_LIKE, goods);
        }
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position,
                                   long id) {
        // The same range check as for a click. If it fails, no dialog is shown, but the press is
        // still reported as handled.
        if (id < likeAdapter.getCount() && likeAdapter.getCount() > 0 && id > -1) {
            // 删除记录
            UIUtils.showDialog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // The row's array is indexed with onToouchTag, so the item chosen is the
                        // one that was touched within the row.
                        LikeItem item = ((LikeItem[]) parent.getAdapter().getItem(position))[likeAdapter.onToouchTag];
                        // The rows are flattened back into single items, the item is removed, and
                        // the rest is regrouped into rows. Later items therefore shift to fill the
                        // gap instead of leaving a hole.
                        ArrayList<LikeItem> list = LikeItem.revertToList(likeAdapter.getList());
                        list.remove(item);
                        ArrayList<LikeItem[]> newList = LikeItem.ConvertToList(list);
                        likeAdapter.setList(newList);
                        likeAdapter.notifyDataSetChanged();
                        // The delete request is sent only after the list is updated locally.
                        // likeDelete reloads page 1 if the server does not confirm.
                        likeDelete(item.getItemId());
                    }
                }
            }, "删除记录", "确认要删除此商品吗", "确定", "取消");

        }
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A refresh always restarts from page 1, so the response is routed to bindData.
        pageIndex = 1;
        getLikeList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getLikeList();
    }

    private void getLikeList() {
        RxLikeAPI.getLikeList(getPageId(), PAGE_SIZE, pageIndex, new KJJSubscriber<BaseData<ArrayList<LikeItem>>>() {
            @Override
            public void onSuccess(BaseData<ArrayList<LikeItem>> data) {
                super.onSuccess(data);
                UIUtils.dismissLoading();
                if (data.isOK()) {
                    pullToRefreshListView.onRefreshCompleteDelay(true, pageIndex == 1);
                    if (pageIndex == 1) {
                        // 每行两个商品
                        mRowCount = Math.round(data.getBody().getTotal() / 2f);
                        bindData(data.getBody().getItems());
                    } else {
                        appendData(data.getBody().getItems());
                    }
                    // Incremented only after the rows are applied, so the pageIndex == 1 checks
                    // above still see the page that was just loaded.
                    pageIndex++;
                } else {
                    pullToRefreshListView.onRefreshCompleteDelay(false, pageIndex == 1);
                    Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                UIUtils.dismissLoading();
                pullToRefreshListView.onRefreshCompleteDelay(false, pageIndex == 1);
                ALog.printStackTrace(e);
            }
        });
    }

    private void likeDelete(long itemId) {
        RxLikeAPI.likeDelete(getPageId(), itemId, new KJJSubscriber<BaseData<String>>() {
            @Override
            public void onSuccess(BaseData<String> data) {
                super.onSuccess(data);
                Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT).show();
                // The message is shown in both cases. Only a rejected delete reloads page 1, so
                // the locally removed item comes back.
                if (!data.isOK()) {
                    onPullDownToRefresh(pullToRefreshListView);
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                UIUtils.dismissLoading();
                ALog.printStackTrace(e);
                // A failed call also reloads page 1, so the list matches the server again.
                onPullDownToRefresh(pullToRefreshListView);
            }
        });
    }

    /**
     *
     * Description: 监听淘宝账号的处理
     */
    private BroadcastReceiver taobaoAccountReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Login and logout are handled the same way: updateData re-reads the bind state and
            // reloads or hides the list.
            if (action.equals("com.zenbedor.taobao_login_account")) {
                // 登录
                updateData();
            }

            if (action.equals("com.zenbedor.taobao_logout_account")) {
                // 注销
                updateData();
            }
        }
    };

}
