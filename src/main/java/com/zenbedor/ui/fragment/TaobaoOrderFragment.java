/*
 * Lists the user's orders in a paged pull-to-refresh list that loads as soon as its view is
 * created. Each page is fetched in two steps. getTaokeOrderList gets the orders, and when they
 * carry ids, getItems fetches the matching item details, merges their images into the orders, and
 * only then binds page 1 or appends later pages. Tapping an order opens a detail screen. A
 * RESULT_OK return from that screen reloads page 1. A failed request shows a toast when orders are
 * already listed, and otherwise shows the no-network view.
 */
package com.zenbedor.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenbedor.R;
import com.zenbedor.api.mine.RxMineAPI;
import com.zenbedor.api.mine.pojo.DuoduoOrder;
import com.zenbedor.api.tbk.RxTbkAPI;
import com.zenbedor.api.tbk.pojo.TbkItem;
import com.zenbedor.controls.GPullToRefreshListView;
import com.zenbedor.controls.NoNetView;
import com.zenbedor.ui.BaseFragment;
import com.zenbedor.ui.adapter.TaobaoOrderAdapter;
import com.zenbedor.ui.mine.OrderDetailActivity;
import com.zenbedor.utils.UIUtils;
import com.xm.core.datamodel.BaseData;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

public class TaobaoOrderFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private static final String TAG = "TaobaoOrderFragment";

    /**
     * Orders requested per page. Here each row is one order.
     */
    private static final int PAGE_SIZE = 10;

    private GPullToRefreshListView pullToRefreshListView;
    private ListView listViewOrder;
    private TaobaoOrderAdapter taobaoOrderAdapter;

    private View emptyView;

    private NoNetView noNetView;

    /**
     * The next page to request. It is advanced in getItems after the merged page is applied, not
     * when the order list itself arrives.
     */
    private int pageIndex = 1;
    /**
     * Set to the server's order total on page 1 without halving, because each row holds one order.
     */
    private int mRowCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_taoke_order_list, null);
        pullToRefreshListView = (GPullToRefreshListView) view.findViewById(R.id.listViewOrder);
        listViewOrder = pullToRefreshListView.getRefreshableView();
        listViewOrder.setOnItemClickListener(this);
        emptyView = view.findViewById(R.id.emptyLayout);

        pullToRefreshListView.setRefreshedTimeKey(TAG);
        pullToRefreshListView.setOnRefreshListener(this);

        // Loading starts immediately; unlike the other list screens there is no bind check here.
        createView(getActivity());

        noNetView = (NoNetView) view.findViewById(R.id.noNetView);
        // Network recovery goes through the pull view's setRefreshing call instead of calling the
        // loader directly.
        noNetView.setNetViewListener(new NoNetView.NetViewListener() {
            @Override
            public void onNetAvailable() {
                pullToRefreshListView.setRefreshing();
            }
        });

        return view;
    }

    @Override
    protected void addListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Shows the loading indicator and fetches page 1. Any call resets paging.
     */
    public void createView(Activity activity) {
        UIUtils.showLoading(getActivity());
        onPullDownToRefresh(pullToRefreshListView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Ignores ids that are negative or not below the adapter's count. The adapter holds single
        // orders, so getItem returns the order itself.
        if (id < taobaoOrderAdapter.getCount() && taobaoOrderAdapter.getCount() > 0 && id > -1) {
            DuoduoOrder duoduoOrder = (DuoduoOrder) parent.getAdapter().getItem(position);
            Intent intent = new Intent();
            intent.setClass(getActivity(), OrderDetailActivity.class);
            intent.putExtra("duoduoOrder", duoduoOrder);
            // Request code 1248 is the only code onActivityResult reacts to.
            startActivityForResult(intent, 1248);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is checked first. Only RESULT_OK paired with request 1248 reloads;
        // cancelled or other results leave the list as it is.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1248:
                        // Calls the loader after resetting the page, without showing the loading
                        // indicator.
                        pageIndex = 1;
                        getTaokeOrderList();
                        break;

                    default:
                        break;
                }

                break;

            default:
                break;
        }
    }

    /**
     * Used for page 1, including the empty list built when no ids are found. It replaces the
     * adapter and attaches the empty layout.
     */
    private void bindTaokeData(ArrayList<DuoduoOrder> list) {
        taobaoOrderAdapter = new TaobaoOrderAdapter(getActivity());
        listViewOrder.setAdapter(taobaoOrderAdapter);
        taobaoOrderAdapter.setList(list);
        listViewOrder.setEmptyView(emptyView);
        if (taobaoOrderAdapter.getCount() == mRowCount) {
            pullToRefreshListView.end(true);
        } else {
            pullToRefreshListView.end(false);
        }
    }

    /**
     * Runs only for pages above 1, which need an earlier successful page 1 that created the
     * adapter.
     */
    private void appendTaokeData(ArrayList<DuoduoOrder> list) {
        taobaoOrderAdapter.addList(list);
        taobaoOrderAdapter.notifyDataSetChanged();
        if (taobaoOrderAdapter.getCount() == mRowCount) {
            pullToRefreshListView.end(true);
        } else {
            pullToRefreshListView.end(false);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        getTaokeOrderList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getTaokeOrderList();
    }


    /**
     * The second step of a page load. idList is built from these same orders, and the response
     * supplies the images merged into them.
     */
    private void getItems(final ArrayList<DuoduoOrder> items, String idList) {
        // Returns without making a request if there are no orders.
        if (items == null || items.size() == 0) {
            return;
        }

        RxTbkAPI.getItems(getPageId(), idList, new KJJSubscriber<BaseData<ArrayList<TbkItem>>>() {
            @Override
            public void onSuccess(BaseData<ArrayList<TbkItem>> data) {
                super.onSuccess(data);
                UIUtils.dismissLoading();
                if (data.isOK()) {
                    // Any exception while merging images is printed and swallowed, so the orders
                    // are still shown, possibly without images.
                    try {
                        DuoduoOrder.appendImages(items, data.getBody().getItems());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pullToRefreshListView.onRefreshCompleteDelay(true, pageIndex == 1);
                    if (pageIndex == 1) {
                        bindTaokeData(items);
                    } else {
                        appendTaokeData(items);
                    }
                    // Advanced here, after the merged orders are bound or appended, so pageIndex
                    // == 1 above still refers to the page just loaded.
                    pageIndex++;
                } else {
                    pullToRefreshListView.onRefreshCompleteDelay(false, pageIndex == 1);
                    Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                UIUtils.dismissLoading();
                pullToRefreshListView.onRefreshCompleteDelay(false, pageIndex == 1);
                // A toast suffices when some orders are already visible. With no adapter or an
                // empty one, the no-network view is made visible.
                if (taobaoOrderAdapter != null && taobaoOrderAdapter.getCount() > 0) {
                    Toast.makeText(getActivity(), "未知错误", Toast.LENGTH_SHORT).show();
                } else {
                    noNetView.initVisible();
                }
            }
        });
    }

    private void getTaokeOrderList() {
        RxMineAPI.getTaokeOrderList(getPageId(), pageIndex, PAGE_SIZE, new KJJSubscriber<BaseData<ArrayList<DuoduoOrder>>>() {
            @Override
            public void onSuccess(BaseData<ArrayList<DuoduoOrder>> data) {
                super.onSuccess(data);
                UIUtils.dismissLoading();
                if (data.isOK()) {
                    ArrayList<DuoduoOrder> items = data.getBody().getItems();
                    // getIds builds the id list for the detail request. An empty result skips the
                    // second step.
                    String ids = DuoduoOrder.getIds(items);
                    if (!TextUtils.isEmpty(ids)) {
                        getItems(items, ids);
                    } else {
                        // Without ids there are no details to fetch. Only page 1 binds an empty
                        // list, so the empty layout appears; later pages add nothing and pageIndex
                        // is not advanced.
                        pullToRefreshListView.onRefreshCompleteDelay(true, pageIndex == 1);
                        if (pageIndex == 1) {
                            bindTaokeData(new ArrayList<DuoduoOrder>());
                        }
                    }

                    // Runs in the same callback that starts getItems, before that request's own
                    // callback binds the rows.
                    if (pageIndex == 1) {
                        mRowCount = data.getBody().getTotal();
                    }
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
                // As in getItems, the no-network view appears only when nothing has been listed
                // yet.
                if (taobaoOrderAdapter != null && taobaoOrderAdapter.getCount() > 0) {
                    Toast.makeText(getActivity(), "未知错误", Toast.LENGTH_SHORT).show();
                } else {
                    noNetView.initVisible();
                }
            }
        });
    }

}
