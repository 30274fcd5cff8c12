/*
 * Shows paged search results and lets the user refine them by sort tab, price range, shop type and
 * area. The launching intent supplies the key and the sort name, which onCreate turns into the
 * shared mSearchParas before the first search. Every refinement changes mSearchParas and calls
 * search. search resets to page 1, clears the old rows and calls getSearchItems. Pull-down
 * refetches page 1 and pull-up fetches the next page. The response callback replaces the list for
 * page 1 or appends later pages, records the total capped at 200, and advances pageIndex.
 */
package com.zenbedor.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenbedor.R;
import com.zenbedor.api.home.pojo.ItemCache;
import com.zenbedor.api.tbk.RxTbkAPI;
import com.zenbedor.api.tbk.pojo.SearchParas;
import com.zenbedor.api.tbk.pojo.TbkItem;
import com.zenbedor.apiold.model.Goods;
import com.zenbedor.constants.StatisticsConstants;
import com.zenbedor.controls.FilterPopupWindow;
import com.zenbedor.controls.GPullToRefreshListView;
import com.zenbedor.controls.PricePopupWindow;
import com.zenbedor.ui.adapter.GoodsAdapter;
import com.zenbedor.utils.LogUtils;
import com.zenbedor.utils.SysUtil;
import com.zenbedor.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.xm.core.datamodel.BaseData;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

public class SearchListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, PricePopupWindow.SearchFilterListener {

    public static final String TAG = "SearchListActivity";
    /**
     * Together with the 10-page limit in getSearchItems, this caps loading at 200 rows, the same
     * as the mRowCount cap.
     */
    private static final int PAGE_SIZE = 20;
    private ListView goodsList;
    LinearLayout emptyLayout;
    TextView empty_text;
    FilterPopupWindow filterPopupWindow;
    PricePopupWindow priceWindow;

    private EditText searchedit;
    private RelativeLayout mask;
    private int tabSelectedColor;
    private Button btnPopulate;

    private Button btn_price, btn_filter;
    private ImageButton search_clear_button;
    private Button searchbtn, btnSeller;
    private GPullToRefreshListView pullToRefreshListView;
    private GoodsAdapter goodsAdapter;
    /**
     * 1-based number of the next page to request. It is advanced only after a successful response.
     */
    private int pageIndex = 1;
    private SearchParas mSearchParas;
    /**
     * Server total capped at 200. Loading more stops once the adapter holds exactly this many
     * rows.
     */
    private long mRowCount = 0;
    private int tabDefaultColor;

    @Override
    protected void initView() {
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchlist);
        // 用一个线性布局控件替换emptyView
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        empty_text = (TextView) findViewById(R.id.empty_text);
        searchedit = (EditText) findViewById(R.id.searchedit);
        mask = (RelativeLayout) findViewById(R.id.mask);
        pullToRefreshListView = (GPullToRefreshListView) findViewById(R.id.searchgoodsList);
        goodsList = pullToRefreshListView.getRefreshableView();

        goodsList.setOnItemClickListener(this);
        // 分页处理
        pullToRefreshListView.setOnRefreshListener(this);
        /** 价格筛选. */
        priceWindow = new PricePopupWindow(this);
        priceWindow.setSearchFilterListener(this);
        /** 其它筛选. */
        filterPopupWindow = new FilterPopupWindow(this);
        filterPopupWindow.setSearchFilterListener(this);
        MyWatcher myWatcher = new MyWatcher();
        searchedit.addTextChangedListener(myWatcher);
        btnPopulate = (Button) findViewById(R.id.populate);
        btnSeller = (Button) findViewById(R.id.seller);
        btn_price = (Button) findViewById(R.id.btn_price);
        btn_filter = (Button) findViewById(R.id.btn_filter);
        searchbtn = (Button) findViewById(R.id.searchbtn);
        search_clear_button = (ImageButton) findViewById(R.id.search_clear_button);
        btnPopulate.setOnClickListener(this);
        btn_price.setOnClickListener(this);
        btn_filter.setOnClickListener(this);
        btnSeller.setOnClickListener(this);
        searchbtn.setOnClickListener(this);
        search_clear_button.setOnClickListener(this);

        tabDefaultColor = getResources().getColor(R.color.search_tab_default);
        tabSelectedColor = getResources().getColor(R.color.search_tab_selected);
        btnPopulate.setTextColor(tabSelectedColor);

        Intent intent = getIntent();
        String key = intent.getStringExtra("searchkey");
        searchedit.setText(key);
        mSearchParas = new SearchParas();
        // Enum.valueOf throws if the sort extra is null or does not name an ItemsSort constant.
        mSearchParas.setSort(RxTbkAPI.ItemsSort.valueOf(RxTbkAPI.ItemsSort.class, intent.getStringExtra("sort")));
        mSearchParas.setKey(key);
        search(mSearchParas);

        searchedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. With empty text, the keyboard is still
                // hidden but false is returned and nothing is searched.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SysUtil.hideSoftInput(searchedit, SearchListActivity.this);
                    if (searchedit.getText().toString().length() > 0) {
                        mSearchParas.setKey(searchedit.getText().toString());
                        search(mSearchParas);
                        MobclickAgent.onEvent(SearchListActivity.this, "click_SearchItems", "搜索列表页-软键盘");
                        MobclickAgent.onEvent(SearchListActivity.this, "search_key_length",
                                StatisticsConstants.getSearchKeyLength(mSearchParas.getKey()));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 搜索宝贝
     */
    public void search(SearchParas paras) {
        // Resetting the page makes the response take the bind path, which replaces the adapter
        // instead of appending to it.
        pageIndex = 1;
        // The empty layout stays hidden while the request is in flight. The callbacks decide
        // whether to show it.
        setEmptyView(false);
        mSearchParas = paras;
        UIUtils.showLoading(this);
        // The adapter is null until the first successful page-1 response. After that, old rows are
        // cleared before the new request starts.
        if (goodsAdapter != null) {
            goodsList.setFooterDividersEnabled(false);
            goodsAdapter.clear();
            pullToRefreshListView.end(true);
        }
        getSearchItems(mSearchParas);
    }

    /**
     * 控制无数据的显示
     *
     * @param visibility
     */
    private void setEmptyView(boolean visibility) {
        // An empty key shows a prompt to enter a keyword rather than the no-results text.
        if (TextUtils.isEmpty(mSearchParas.getKey())) {
            empty_text.setText("请输入搜索关键字");
        } else {
            empty_text.setText(R.string.search_empty);
        }
        if (visibility) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void bindGoodsData(ArrayList<TbkItem> list) {
        // A fresh adapter is created for every page-1 result, so pull-down and new searches
        // discard the previous adapter.
        goodsAdapter = new GoodsAdapter(this, goodsList);
        goodsList.setAdapter(goodsAdapter);
        goodsAdapter.setList(list);
        // For example, a total of 57 gives 20, 40 and then 57 rows after three pages. At that
        // point the counts match and end(true) is called.
        if (goodsAdapter.getCount() == mRowCount) {
            pullToRefreshListView.end(true);
        } else {
            pullToRefreshListView.end(false);
        }
        if (list.size() == 0) {
            setEmptyView(true);
        } else {
            setEmptyView(false);
        }

        goodsList.setFooterDividersEnabled(true);
    }

    private void appendGoodsData(ArrayList<TbkItem> list) {
        goodsAdapter.addList(list);
        if (goodsAdapter.getCount() == mRowCount) {
            pullToRefreshListView.end(true);
        } else {
            pullToRefreshListView.end(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only ids inside the adapter's range open the item, which is converted to Goods for the
        // detail screen.
        if (id < goodsAdapter.getCount() && goodsAdapter.getCount() > 0 && id > -1) {
            SysUtil.toFloorJumpActivity(this, ItemCache.VIEW_TYPE_SEARCH, Goods.convertToGoods((TbkItem) parent
                    .getAdapter().getItem(position)));
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first copies the current box text into the key. Sort tabs and filters
        // therefore search with whatever is typed, even if it was never submitted.
        mSearchParas.setKey(searchedit.getText().toString());
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_filter:
                SysUtil.hideSoftInput(searchedit, this);
                filterPopupWindow.show(btn_filter, mask);
                MobclickAgent.onEvent(this, "search_tab_click", "筛选");
                break;
            case R.id.btn_price:
                priceWindow.show(btn_price, mask);
                MobclickAgent.onEvent(this, "search_tab_click", "价格");
                break;
            case R.id.populate:
                btnPopulate.setTextColor(tabSelectedColor);
                btnSeller.setTextColor(tabDefaultColor);
                mSearchParas.setSort(RxTbkAPI.ItemsSort.defaultSort);
                search(mSearchParas);
                MobclickAgent.onEvent(this, "search_tab_click", "人气");
                break;
            case R.id.search_clear_button:
                // 1243 makes SearchActivity clear its box and stay open instead of closing too.
                setResult(1243);
                finish();
                break;
            case R.id.searchbtn:
                // With empty text the button is labelled as cancel by MyWatcher, so it closes the
                // screen instead of searching.
                if (searchedit.getText().toString().length() > 0) {
                    MobclickAgent.onEvent(this, "click_SearchItems", "搜索列表页-按扭");
                    MobclickAgent.onEvent(this, "search_key_length",
                            StatisticsConstants.getSearchKeyLength(mSearchParas.getKey()));
                    search(mSearchParas);
                } else {
                    SysUtil.hideSoftInput(searchedit, this);
                    finish();
                }
                break;
            case R.id.seller:
                btnPopulate.setTextColor(tabDefaultColor);
                btnSeller.setTextColor(tabSelectedColor);
                mSearchParas.setSort(RxTbkAPI.ItemsSort.total_sales_des);
                search(mSearchParas);
                MobclickAgent.onEvent(this, "search_tab_click", "销量");
                break;
        }
    }

    /** 按价格区间搜索. */
    @Override
    public void searchWithPrice(String startPrice, String endPrice) {
        // The price tab is highlighted only when both values parse as integers and start ≤ end.
        // For example, "50" and "100" qualify, while "100" and "50" or "9.9" do not. The prices
        // are stored and searched either way.
        boolean isSearchPrice = false;
        if (!TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)) {
            try {
                isSearchPrice = Integer.parseInt(startPrice) <= Integer.parseInt(endPrice);
            } catch (NumberFormatException e) {
                // 价格不是整数时不按价格搜索
            }
        }
        if (isSearchPrice) {
            searchFilterSeleted(btn_price, true);
        } else {
            searchFilterSeleted(btn_price, false);
        }
        mSearchParas.setStartPrice(startPrice);
        mSearchParas.setEndPrice(endPrice);
        search(mSearchParas);
    }

    @Override
    public void searchWithAreaAndShopType(boolean tmall, String area) {
        // area must be non-null. The filter tab is highlighted when tmall is set or when area is
        // anything other than "全部" or empty.
        if (tmall || (!area.equals("全部") && !area.equals(""))) {
            searchFilterSeleted(btn_filter, true);
        } else {
            searchFilterSeleted(btn_filter, false);
        }
        mSearchParas.setTmallItems(tmall);
        mSearchParas.setArea(area);
        search(mSearchParas);
    }

    /**
     * 功能：搜索框文字变化监听器.
     */
    private class MyWatcher implements TextWatcher {

        public MyWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Fires on every edit and keeps the button label and clear button in step with whether
            // the box has text. searchbtn's click branch relies on this state.
            if (searchedit.getText().toString().length() > 0) {
                searchbtn.setText("搜索");
                if (search_clear_button.getVisibility() == View.GONE) {
                    search_clear_button.setVisibility(View.VISIBLE);
                }
            } else {
                searchbtn.setText("取消");
                if (search_clear_button.getVisibility() == View.VISIBLE) {
                    search_clear_button.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /***
     * 功能：设置筛选按钮的选中状态
     *
     * @param twTextView
     * @param isFilter
     */
    public void searchFilterSeleted(Button twTextView, boolean isFilter) {
        if (isFilter) {
            // The tag records which arrow drawable is shown, down for an active filter and up for
            // none.
            twTextView.setTag(R.drawable.search_tab_price_down);
            twTextView.setTextColor(tabSelectedColor);
            Drawable drawable = getResources().getDrawable(R.drawable.search_tab_price_down);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            twTextView.setCompoundDrawables(null, null, drawable, null);
        } else {
            twTextView.setTextColor(tabDefaultColor);
            twTextView.setTag(R.drawable.search_tab_price_up);
            Drawable drawable = getResources().getDrawable(R.drawable.search_tab_price_up);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            twTextView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only the page is reset here; the old rows stay until the page-1 response rebinds a new
        // adapter.
        pageIndex = 1;
        mSearchParas.setKey(searchedit.getText().toString());
        getSearchItems(mSearchParas);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageIndex already points past the last loaded page, so this requests the next one.
        LogUtils.i(TAG, TAG + " onAppend pageIndex:" + pageIndex);
        mSearchParas.setKey(searchedit.getText().toString());
        getSearchItems(mSearchParas);
    }

    /**
     * 搜索
     *
     * @param paras
     */
    private void getSearchItems(SearchParas paras) {
        // Past page 10 (200 rows at PAGE_SIZE 20), loading is ended without a request.
        if (pageIndex > 10) {
            pullToRefreshListView.end(true);
            return;
        }
        RxTbkAPI.getSearchItems(getPageId(), paras, pageIndex, PAGE_SIZE, new KJJSubscriber<BaseData<ArrayList<TbkItem>>>() {
            @Override
            public void onSuccess(BaseData<ArrayList<TbkItem>> frameData) {
                super.onSuccess(frameData);
                UIUtils.dismissLoading();
                // pageIndex still holds the requested page here, because it is incremented only
                // further down.
                pullToRefreshListView.onRefreshCompleteDelay(true, pageIndex == 1);
                if (frameData.isOK()) {
                    ArrayList<TbkItem> goodsList = frameData.getBody().getItems();
                    mRowCount = frameData.getBody().getTotal();
                    if (mRowCount > 200) {
                        // 最多按200条数据计算
                        mRowCount = 200;
                    }
                    // Page 1 replaces the list; later pages append to the existing adapter.
                    if (pageIndex == 1) {
                        bindGoodsData(goodsList);
                    } else {
                        appendGoodsData(goodsList);
                    }
                    // Advanced only on an OK response. A failed or non-OK response leaves it
                    // unchanged, so the next pull retries the same page.
                    pageIndex++;
                } else {
                    // A non-OK response only shows the server message; the rows, the total and the
                    // page stay as they were.
                    Toast.makeText(SearchListActivity.this, frameData.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                UIUtils.dismissLoading();
                pullToRefreshListView.end(true);
                // The empty view appears only when page 1 fails. A failure on a later page keeps
                // the rows already loaded.
                setEmptyView(pageIndex == 1);
            }
        });
    }
}
