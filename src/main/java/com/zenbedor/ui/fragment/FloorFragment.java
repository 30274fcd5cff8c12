/*
 * Shows a product detail page, the shopping cart or a plain URL in one WebView, and shows a rebate
 * label for products. The detail and cart pages are opened through AlibcTrade with taoke
 * parameters. initView reads the arguments into goods, firstUrl, viewType and title, appends the
 * TTID, builds the shared buyLog and sets up the WebView clients. initData then calls
 * loadWebViewData, which chooses the branch. MyWebViewClient watches navigation to refresh cached
 * item data and fill in buyLog, and buyLog is sent to the server when a payment page starts or the
 * SDK reports paid orders.
 */
package com.zenbedor.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.zenbedor.R;
import com.zenbedor.api.home.RxHomeAPI;
import com.zenbedor.api.home.pojo.ItemCache;
import com.zenbedor.api.home.pojo.MBuyLog;
import com.zenbedor.api.tbk.RxTbkAPI;
import com.zenbedor.api.tbk.pojo.TbkItem;
import com.zenbedor.apiold.model.Goods;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.controls.InviteDialog;
import com.zenbedor.controls.NoNetView;
import com.zenbedor.db.HistoryHelper;
import com.zenbedor.service.MyApplication;
import com.zenbedor.ui.BaseFragment;
import com.zenbedor.ui.ChaofanActivity;
import com.zenbedor.ui.TaskListActivity;
import com.zenbedor.utils.HttpUtils;
import com.zenbedor.utils.LogUtils;
import com.zenbedor.utils.SysUtil;
import com.zenbedor.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.xm.core.datamodel.BaseData;
import com.xm.core.log.ALog;
import com.xm.core.net.KJJSubscriber;
import com.xm.core.webcmd.BaseWebViewClient;
import com.xm.core.webcmd.WebCmdHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FloorFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "FloorFragment";

    /**
     * Label texts for fanli_state_go_text: FANLI_TIP_GO after a tap on a page element, and
     * FANLI_NO or FANLI_SUPPORT from setFanliState.
     */
    public static final String FANLI_TIP_GO = "返利须知";
    public static final String FANLI_NO = "无返利";
    public static final String FANLI_SUPPORT = "有返利";

    /**
     * Argument keys read in initView.
     */
    public static final String EXTRA_VIEW_TYPE = "viewtype";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_GOODS = "goods";

    // controls
    public WebView mWebView; // webview

    /**
     * Product passed under EXTRA_GOODS. When null, loadWebViewData hides the rebate bar and loads
     * firstUrl. getItemCache may overwrite its prices.
     */
    Goods goods;

    private TextView webTitle;
    private NoNetView noNetView;

    private Button btnBack;
    private Button btnRefresh;
    private ProgressBar loadingbar;

    private RelativeLayout fanli_bar_layout;
    private TextView fanli_state_go_text;
    private ProgressBar convertloading;

    /** WebView */
    private WebSettings ws = null;

    String title = "";
    boolean itemIsLike = false;
    boolean isRebate = false;
    private MyWebViewClient myWebViewClient;
    /**
     * Argument URL with the TTID already appended by initView. It is loaded only when goods is
     * null and viewType is not the cart type.
     */
    private String firstUrl;
    /**
     * Defaults to 0. It selects cart mode, decides whether a TTID is appended (only below
     * VIEW_TYPE_MALL) and sets the union-id channel suffix and several analytics labels.
     */
    int viewType;
    private AlibcShowParams alibcShowParams;
    private Map<String, String> exParams;
    private AlibcTaokeParams alibcTaokeParams = null;
    /**
     * One record per fragment, created in initView and changed in place as navigation goes on.
     * onPageStarted dereferences it, so initView must run before any page loads.
     */
    private MBuyLog buyLog;
    // 配置管理
    TaobaoAccount taobaoAccount;
    // 是否跳转到Taobao客户端进行的交易
    public boolean isToTaobaoNative = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are only looked up and wired to click handlers here. The arguments are applied
        // later in initView, which depends on these fields being set.
        View view = inflater.inflate(R.layout.fragment_floor, container, false);
        webTitle = (TextView) view.findViewById(R.id.webTitle);
        loadingbar = (ProgressBar) view.findViewById(R.id.loadingbar);
        convertloading = (ProgressBar) view.findViewById(R.id.convertloading);
        noNetView = (NoNetView) view.findViewById(R.id.noNetView);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnRefresh = (Button) view.findViewById(R.id.btnRefresh);
        mWebView = (WebView) view.findViewById(R.id.webview);
        fanli_state_go_text = (TextView) view.findViewById(R.id.fanli_state_go_text);
        fanli_bar_layout = (RelativeLayout) view.findViewById(R.id.fanli_bar_layout);
        btnBack.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
        fanli_state_go_text.setOnClickListener(this);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView() {
        // getArguments() is dereferenced right away, so this fragment must be created with an
        // arguments Bundle.
        Bundle mBundle = getArguments();

        goods = (Goods) mBundle.getSerializable(EXTRA_GOODS);
        firstUrl = mBundle.getString(EXTRA_URL);
        viewType = mBundle.getInt(EXTRA_VIEW_TYPE, 0);
        title = mBundle.getString(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            webTitle.setText(title);
        }
        LogUtils.i("FloorActivity", "firstUrl: " + firstUrl);

        // 配置管理
        taobaoAccount = new TaobaoAccount(getActivity());
        // Needs taobaoAccount from the line above, because appendUrlParas reads its bind state and
        // outer code.
        firstUrl = appendUrlParas(firstUrl);
        buyLog = convertToLog();
        webViewInit();
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
        mWebView.setWebChromeClient(webChromeClient);
        // Compatibility mode lets some insecure subresources load inside secure pages.
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Must exist before loadWebViewData runs, because showDetails hands this client to
        // AlibcTrade.openByBizCode.
        myWebViewClient = new MyWebViewClient();
        mWebView.setWebViewClient(myWebViewClient);
    }

    @Override
    protected void initData() {
        // Loads once now, and again each time NoNetView reports the network is back. loadUrl does
        // nothing while offline.
        loadWebViewData();
        noNetView.setNetViewListener(new NoNetView.NetViewListener() {

            @Override
            public void onNetAvailable() {
                loadWebViewData();
            }
        });
        MobclickAgent.onEvent(getActivity(), "click_floorall", String.valueOf(viewType));
    }

    @Override
    protected void addListener() {

    }

    /**
     * Turns off all three kinds of file access, and turns on JavaScript, script-opened windows,
     * DOM storage, app cache and databases.
     */
    private void webViewInit() {
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
        ws = mWebView.getSettings();
        ws.setAllowFileAccess(false);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setDomStorageEnabled(true);
        ws.setAppCacheEnabled(true);
        ws.setDatabaseEnabled(true);
    }

    /**
     * 根据情况拼接安卓添加TTID
     */
    private String appendUrlParas(String url) {
        // Null URLs and view types at or above VIEW_TYPE_MALL are returned unchanged. Otherwise a
        // bound account adds its outer code, and an unbound one passes an empty outer code.
        if (url != null && viewType < ItemCache.VIEW_TYPE_MALL) {
            if (taobaoAccount.isBind())
                url = SysUtil.appendTTID(url, taobaoAccount.getOuter_code(), viewType);
            else
                url = SysUtil.appendTTID(url, "", viewType);
        }
        return url;
    }

    private void loadWebViewData() {

        // Cart mode opens the SDK cart page with no item id. This requires showDetails to accept a
        // null itemId only for this view type.
        if (viewType == ItemCache.VIEW_TYPE_MY_TAOBAO_CAR) {
            webTitle.setText("购物车");
            showDetails(null);
        } else {
            if (goods != null) {
                fanli_bar_layout.setVisibility(View.VISIBLE);
                // With a commission rate present, the promotion URL is loaded directly and the
                // rate text becomes the label. No rebate lookup, item-cache refresh or history
                // entry happens on this path.
                if (!TextUtils.isEmpty(goods.getCommissionRate())) {
                    loadUrl(appendUrlParas(goods.getTgUrl()));
                    fanli_state_go_text.setText(goods.getCommissionRate());
                    fanli_state_go_text.setTextColor(0xffffaf1a);
                } else {
                    // 显示返利状态
                    convertPrepare();
                    // A goods already flagged as rebate sets the label to FANLI_SUPPORT at once.
                    // Otherwise getItemsWithRebate asks the server and sets the label when it
                    // answers.
                    if (!goods.isRebate()) {
                        getItemsWithRebate(goods.getItemId());
                    } else {
                        setFanliState(goods.isRebate());
                    }
                    getItemCache(goods.getItemId());
                    showDetails(goods.getItemId());
                    // 添加到足迹记录
                    addHistory(goods);
                }
            } else {
                fanli_bar_layout.setVisibility(View.GONE);
                loadUrl(firstUrl);
            }
        }
    }

    /**
     * convertPrepare and convertfinish are also called from onProgressChanged and the rebate
     * callbacks, so whichever runs last decides whether the spinner or the refresh button shows.
     */
    private void convertPrepare() {
        btnRefresh.setVisibility(View.GONE);
        convertloading.setVisibility(View.VISIBLE);
    }

    private void convertfinish() {
        btnRefresh.setVisibility(View.VISIBLE);
        convertloading.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Back finishes the host activity, refresh reloads the current page, and the rebate label
        // opens the dialog from UIUtils.showDialog. Each one also records an analytics event.
        switch (v.getId()) {
            case R.id.btnBack: {
                getActivity().finish();
                MobclickAgent.onEvent(getActivity(), "click_detail_button", "顶部返回");
            }
            break;
            case R.id.btnRefresh: {
                mWebView.reload();
                MobclickAgent.onEvent(getActivity(), "click_detail_button", "网页刷新");
            }
            break;
            case R.id.fanli_state_go_text: {
                MobclickAgent.onEvent(getActivity(), "click_detail_button", "返利须知");
                UIUtils.showDialog(getActivity());
            }
            break;
            default:
                break;
        }
    }

    /**
     * 转化为MBuyLog
     */
    private MBuyLog convertToLog() {
        // Starts out not rebated, with viewType as its referrer key. The item id, title and trade
        // id are filled in later by MyWebViewClient and BaichuanTradeCallback.
        MBuyLog buyLog = new MBuyLog();
        buyLog.setOuterCode(MyApplication.getNewOuterCode());
        buyLog.setRefferKey(String.valueOf(viewType));
        buyLog.setRebate(false);
        return buyLog;
    }

    /**
     * 添加历史记录
     */
    private void addHistory(Goods goods) {
        LogUtils.i(TAG, "FloorFragment addHistory");
        // The view time is stamped on every save, so a second save after getItemCache refreshes
        // the time together with the new prices.
        goods.setViewDate(System.currentTimeMillis());
        HistoryHelper.addHistory(goods);
    }

    /**
     * A null or empty itemId in cart view type opens the cart page. Any other call opens a detail
     * page for itemId.trim(), so itemId must be non-null there.
     */
    private void showDetails(String itemId) {

        exParams = new HashMap<String, String>();
        exParams.put("isv_code", "appisvcode");
        exParams.put("alibaba", "阿里巴巴");

        AlibcBasePage page;
        String detailType;
        if (TextUtils.isEmpty(itemId) && viewType == ItemCache.VIEW_TYPE_MY_TAOBAO_CAR) {
            page = new AlibcMyCartsPage();
            detailType = "cart";
        } else {
            page = new AlibcDetailPage(itemId.trim());
            detailType = "detail";
            LogUtils.i(TAG, "showDetails num_iid=" + itemId);
        }

        // The union id is the current outer code followed by the channel suffix for this viewType.
        String out_code = MyApplication.getNewOuterCode() + SysUtil.getOuterCodeChannel(viewType);

        alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.setPid("YOUR_TAOKE_PID");
        alibcTaokeParams.setUnionId(out_code);
        alibcTaokeParams.extraParams = new HashMap<String, String>();
        alibcTaokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
        alibcTaokeParams.setAdzoneid(taobaoAccount.getAdzoneId());


        alibcShowParams = new AlibcShowParams(OpenType.Native);
        alibcShowParams.setBackUrl("alisdk://");
        // isToTaobaoNative is only ever set to true here and is never reset. The install check
        // otherwise only chooses the analytics label.
        if (SysUtil.isSetupTaobao(getActivity())) {
            isToTaobaoNative = true;
            MobclickAgent.onEvent(getActivity(), "setup_taobao", "安装");

        } else {
            MobclickAgent.onEvent(getActivity(), "setup_taobao", "未安装");
        }

        // Passes this fragment's WebView, MyWebViewClient and webChromeClient to the SDK, with a
        // BaichuanTradeCallback that receives the trade result.
        AlibcTrade.openByBizCode(getActivity(), page, mWebView, myWebViewClient, webChromeClient, detailType,
                alibcShowParams, alibcTaokeParams, exParams,
                new BaichuanTradeCallback());
    }

    /**
     * 根据当前值设置返利状态
     */
    public void setFanliState() {
        // Applies the stored isRebate flag to the label again.
        setFanliState(this.isRebate);
    }

    /**
     * Stores the flag before updating the label, so a later setFanliState() shows the same state.
     * false shows FANLI_NO in light gray.
     */
    private void setFanliState(boolean isRebate) {
        this.isRebate = isRebate;
        if (isRebate) {
            fanli_state_go_text.setText(FANLI_SUPPORT);
            fanli_state_go_text.setTextColor(0xffffaf1a);
        } else {
            fanli_state_go_text.setText(FANLI_NO);
            fanli_state_go_text.setTextColor(Color.LTGRAY);
        }
    }

    /**
     * Drives the loading bar and the refresh/spinner swap. For example, progress 40 shows the bar
     * at 40 and hides the refresh button, and 100 hides the bar and brings the refresh button
     * back.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        // 载入进度改变而触发
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // At 100, any configured scripts string is passed to view.loadUrl, so it runs against
            // the page that has just finished loading.
            if (progress == 100) {
                // 加载完成后执行配置中的脚本
                if (MyApplication.systemConfig != null && !TextUtils.isEmpty(MyApplication.systemConfig.getScripts()))
                    view.loadUrl(MyApplication.systemConfig.getScripts());
                loadingbar.setProgress(progress);
                loadingbar.setVisibility(View.GONE);
                convertfinish();
            } else {
                loadingbar.setProgress(progress);
                loadingbar.setVisibility(View.VISIBLE);
                convertPrepare();
            }
        }
    };

    /**
     * 加载url，这做个检测
     */
    private void loadUrl(String url) {
        // Offline calls are dropped without any message. The NoNetView listener set in initData
        // triggers the reload later. Exceptions from loadUrl are only logged.
        if (SysUtil.hasNetwork()) {
            try {
                mWebView.loadUrl(url);
            } catch (Exception e) {
                LogUtils.printStackTrace(e);
            }
        }
    }

    /**
     * 获取指定的商品信息
     */
    private void getItemCache(final String itemIdSafe) {
        // Only the first returned item is used, and only if its id matches the current goods. For
        // example, goods id "123" matches item id 123 through String.valueOf. A non-ticket goods
        // takes the new original and new price, and the goods is then saved to history again.
        RxHomeAPI.getItemCache(MyApplication.getInstance().hashCode(), itemIdSafe, viewType,
                new KJJSubscriber<BaseData<ArrayList<ItemCache>>>() {
                    @Override
                    public void onSuccess(BaseData<ArrayList<ItemCache>> baseData) {
                        ALog.d("getItemCache onSuccess itemid:" + itemIdSafe);
                        super.onSuccess(baseData);
                        if (baseData.isOK() && baseData.getBody().getItems() != null && baseData.getBody().getItems().size() > 0) {
                            ItemCache item = baseData.getBody().getItems().get(0);
                            if (item != null && goods != null
                                    && goods.getItemId().equals(String.valueOf(item.getItemId()))) {
                                // 淘宝特价券
                                if (!goods.isTicket()) {
                                    goods.setPrice(item.getOriginalPrice());
                                    goods.setNewPrice(item.getNewPrice());
                                }
                                addHistory(goods);
                            }
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        // Failure also dismisses the shared loading dialog from UIUtils.
                        super.onFail(t);
                        UIUtils.dismissLoading();
                        ALog.printStackTrace(t);
                    }
                });
    }

    /**
     * Sends the record without waiting for a result. Failures are only logged, so a lost send is
     * not retried.
     */
    private static void addBuyLog(MBuyLog buyLog) {
        RxHomeAPI.addBuyLog(MyApplication.getInstance().hashCode(), buyLog,
                new KJJSubscriber<BaseData<ArrayList<String>>>() {

                    @Override
                    public void onSuccess(BaseData<ArrayList<String>> baseData) {
                        super.onSuccess(baseData);
                        baseData.isOK();
                    }

                    @Override
                    public void onFail(Throwable t) {
                        super.onFail(t);
                        ALog.printStackTrace(t);
                    }
                });
    }

    private void getItemsWithRebate(String itemId) {
        // Only the first item decides the rebate state. An empty list, a response that is not OK,
        // or a failure all show FANLI_NO. Both paths restore the refresh button first.
        RxTbkAPI.getItemsWithRebate(getPageId(), itemId, new KJJSubscriber<BaseData<ArrayList<TbkItem>>>() {

            @Override
            public void onSuccess(BaseData<ArrayList<TbkItem>> baseData) {
                super.onSuccess(baseData);
                boolean hasRebate = false;
                if (baseData.isOK()) {
                    ArrayList<TbkItem> items = baseData.getBody().getItems();
                    if (items != null && items.size() > 0) {
                        hasRebate = items.get(0).isRebate();
                    }
                }
                convertfinish();
                setFanliState(hasRebate);
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                ALog.e();
                convertfinish();
                setFanliState(false);
            }
        });
    }

    /**
     * WebView下载监听，弹出下载确认框
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // The file name is the text after the last '/', for example "app.apk" from a URL
            // ending in "/dl/app.apk", decoded as GBK. A URL that ends in '/' gives an empty name
            // and the generic message.
            String fileName = url.substring(url.lastIndexOf('/') + 1);
            try {
                fileName = URLDecoder.decode(fileName, "GBK");
            } catch (UnsupportedEncodingException e) {
                LogUtils.printStackTrace(e);
            }
            String downLoadMsg = "确认要下载该应用吗";
            if (!TextUtils.isEmpty(fileName)) {
                downLoadMsg = "即将下载应用：<br>" + fileName;
            }
            UIUtils.alertDownload(getActivity(), url, downLoadMsg);
        }
    }

    private class MyWebViewClient extends BaseWebViewClient {
        /**
         * The command handler is bound to the activity the fragment is attached to when this
         * client is created in initView.
         */
        public MyWebViewClient() {
            super.setWebCmdHandler(new FloorFragment.DefaultWebCmdHandler(getActivity()));
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels that load.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.i("FloorActivity", "shouldOverrideUrlLoading: " + url);
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            // A hit-test type above 0 means the navigation started from a touched page element.
            // For a product page, the label then becomes FANLI_TIP_GO in place of the rebate
            // state.
            if (hitTestResult != null && hitTestResult.getType() > 0) {
                if (goods != null) {
                    fanli_state_go_text.setText(FANLI_TIP_GO);
                    fanli_state_go_text.setTextColor(0xffffaf1a);
                }
                LogUtils.i("FloorActivity", "hitTestResult.getType()=" + hitTestResult.getType());
            }
            // Only for the banner view type: when SysUtil.isToActionView accepts the URL, loading
            // stops and the host activity finishes.
            if (viewType == ItemCache.VIEW_TYPE_HOME_BANNER_JUMP_TAOBAO) {
                if (SysUtil.isToActionView(getContext(), url)) {
                    view.stopLoading();
                    getActivity().finish();
                    return true;
                }
            }
            // URLs accepted by SysUtil.isTaoBaoSchema are consumed here, so the WebView does not
            // load them and nothing else in this method handles them.
            if (SysUtil.isTaoBaoSchema(url)) {// 跳转到淘宝时
                return true;
            }
            // On a detail page with a non-empty num id, the item cache is refreshed and the id is
            // recorded in buyLog. getItemCache only updates goods when that id matches the current
            // goods.
            if (HttpUtils.isDetailPage(url)) {
                String needNumId = HttpUtils.getNumIdFromDetailPage(url);
                if (!needNumId.equals("")) {
                    LogUtils.i(TAG, "shouldOverrideUrlLoading to getItemCache numId:" + needNumId);
                    getItemCache(needNumId);
                    if (buyLog != null)
                        buyLog.setItemId(needNumId);
                }
            }
            MobclickAgent.onEvent(getActivity(), "WebPage_shouldOverrideUrlLoading", String.valueOf(viewType));
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtils.i(TAG, "onPageStarted url:" + url);
            // On the order-confirmation addresses, the WebView's current title is copied into
            // buyLog when it is non-null.
            if (url.contains("http://d.m.taobao.com/confirm.htm")
                    || url.contains("http://buy.m.tmall.com/buy/confirm_order.htm?")) {
                String title = mWebView.getTitle();
                if (title != null) {
                    buyLog.setTitle(title);
                }
            }
            // Cart checkout covers several items, so buyLog gets a fixed title, is marked not
            // rebated and has its item id cleared.
            if (url.contains("http://auction1.wap.taobao.com/cart/confirm_order.htm?")) {
                buyLog.setTitle("购物车购买");
                buyLog.setRebate(false);
                buyLog.setItemId("");
            }
            // 支付宝或其他支付
            if (url.contains("http://maliprod.alipay.com/w/trade_pay.do?")
                    || url.contains("http://mali.alipay.com/w/trade_pay.do?")) {
                MobclickAgent.onEvent(getActivity(), "click_buyitem", String.valueOf(viewType));
                addBuyLog(buyLog);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.i(TAG, "onPageFinished url:" + url);
            super.onPageFinished(view, url);
            loadingbar.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the result of openByBizCode. Cart results do nothing, and each paid order id is set
     * on the shared buyLog before it is sent. For example, two orders give two sends of the same
     * buyLog object.
     */
    private class BaichuanTradeCallback implements AlibcTradeCallback {

        public static final String TAG = "BaichuanTradeCallback";

        public BaichuanTradeCallback() {
        }

        @Override
        public void onTradeSuccess(AlibcTradeResult tradeResult) {
            if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                // 加入购物车成功时回调
            } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                // 支付成功时回调
                LogUtils.i(TAG, "支付成功,成功订单号为" + tradeResult.payResult.paySuccessOrders);
                if (tradeResult.payResult.paySuccessOrders.size() > 0) {
                    for (String tradeId : tradeResult.payResult.paySuccessOrders) {
                        buyLog.setTrade_id(tradeId);
                        addBuyLog(buyLog);
                    }
                }
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            // 购物车添加商品或打开订单失败时回调, code为错误码, msg为对应错误描述
            LogUtils.i(TAG, "电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
        }
    }

    /**
     * Installed on MyWebViewClient in its constructor. context is used for analytics and the
     * toast, and the fragment's getActivity() is used for dialogs and intents.
     */
    public class DefaultWebCmdHandler implements WebCmdHandler {
        private Activity context;

        public DefaultWebCmdHandler(Activity context) {
            this.context = context;
        }

        @Override
        public void shareQuickRedpacket(String title, final String shareContent, String description, final String
                shareUrl) {
            MobclickAgent.onEvent(context, "quick_red_packet_page_click", "红包分享");
            InviteDialog dialog = new InviteDialog(getActivity());
            dialog.show();
            dialog.setShareOnClickListener(new InviteDialog.ShareOnClickListener() {
                @Override
                public void onClick(int index) {
                    MobclickAgent.onEvent(context, "quick_redpacket_share_click", InviteDialog.SharePlatForm.get(index));
                    if (index == 4) {
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(shareContent + " " + shareUrl);
                        Toast.makeText(context, "分享信息已复制到剪切板", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void enterTaskActivity() {
            MobclickAgent.onEvent(context, "quick_red_packet_page_click", "红包左侧按扭");
            Intent intent = new Intent();
            intent.setClass(getActivity(), TaskListActivity.class);
            startActivity(intent);
        }

        @Override
        public void enterWebActivity(boolean needLogin, int viewType, String title, final String url) {
            MobclickAgent.onEvent(context, "quick_red_packet_page_click", "红包右侧按扭");
            if (needLogin) {
                SysUtil.toFloorActivity(getActivity(), url, viewType, title);
            } else {
                loadUrl(url);
            }
        }

        @Override
        public void enterChaofan() {
            MobclickAgent.onEvent(context, "quick_red_packet_page_click", "红包右侧按扭");
            Intent intent = new Intent();
            intent.setClass(getActivity(), ChaofanActivity.class);
            startActivity(intent);
        }

        @Override
        public void enterDuobao(int viewType, String title, final String url) {
            SysUtil.toWebViewActivity(getActivity(), url, viewType, title);
        }
    }
}
