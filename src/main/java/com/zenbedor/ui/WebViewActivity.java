/*
 * Shows one web page, whose URL comes from the launching intent, inside a WebView with a title
 * bar, back and refresh buttons and a no-network view. onCreate binds the views, configures the
 * WebView, reads the intent extras and then loads the URL. The NoNetView callback reloads that
 * same URL when the network returns. A chrome client drives the progress bar and swaps the refresh
 * button for a spinner while loading, and a custom WebViewClient keeps http(s) navigation inside
 * the WebView. The back key steps through WebView history before closing the activity.
 */
package com.zenbedor.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.controls.NoNetView;
import com.zenbedor.utils.LogUtils;
import com.zenbedor.utils.SysUtil;
import com.umeng.analytics.MobclickAgent;
import com.xm.core.webcmd.BaseWebViewClient;

/**
 * 通过加载URL到webview展示网页
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "WebViewActivity";

	private ProgressBar loadingbar;
	private ProgressBar convertloading;
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_VIEW_TYPE = "viewtype";
	public static final String EXTRA_TITLE = "title";
	private WebView mWebView;
	private Intent intent;
	private WebSettings ws = null;
	private Button btnRefresh;
	private Button btnBack;
	private TextView webTitle;
	private NoNetView noNetView;
	private String firstUrl;
	String title = "";
	String clickUrl;
	TaobaoAccount taobaoAccount;
	int viewType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Enter animation, paired with the exit animation set in finish().
		overridePendingTransition(R.anim.push_down_in,R.anim.push_default);
		setContentView(R.layout.webview);
		webTitle=(TextView) findViewById(R.id.webTitle);
		loadingbar = (ProgressBar) findViewById(R.id.loadingbar);
		convertloading = (ProgressBar) findViewById(R.id.convertloading);
		noNetView = (NoNetView) findViewById(R.id.noNetView);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnRefresh = (Button) findViewById(R.id.btnRefresh);
		mWebView = (WebView) findViewById(R.id.webview);
		btnBack.setOnClickListener(this);
		btnRefresh.setOnClickListener(this);
		
		// Order matters: parseExtraData fills firstUrl, which loadWebViewData reads, so loading
		// must come after it.
		webViewInit();
		parseExtraData();
		loadWebViewData();



		// Retries the initial URL once connectivity comes back, since loadUrl skips loading while
		// offline.
		noNetView.setNetViewListener(new NoNetView.NetViewListener() {

			@Override
			public void onNetAvailable() {
				loadWebViewData();
			}
		});
		mWebView.setWebChromeClient(webChromeClient);
		mWebView.setWebViewClient(new MyWebViewClient());
		// Analytics event tagged with the view type read from the intent.
		MobclickAgent.onEvent(this, "click_floorall", String.valueOf(viewType));
	}

	private void webViewInit() {
		taobaoAccount = new TaobaoAccount(this);
		ws = mWebView.getSettings();

		// Pages get file access, JavaScript that may open windows, and DOM storage, app cache and
		// database storage.
		ws.setAllowFileAccess(true);
		// 加入js支持
		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);

		ws.setDomStorageEnabled(true);
		ws.setAppCacheEnabled(true);// Web页面的数据就会被存至应用的缓存文件夹下
		ws.setDatabaseEnabled(true);

	}

	private void parseExtraData() {
		intent = getIntent();
		firstUrl = intent.getStringExtra(EXTRA_URL);
		// Defaults to 0 when the caller passes no view type.
		viewType=intent.getIntExtra(EXTRA_VIEW_TYPE,0);
		title=intent.getStringExtra(EXTRA_TITLE);
		// With a null or empty title the layout's own text stays in place.
		if(!TextUtils.isEmpty(title)){
			webTitle.setText(title);
		}
		LogUtils.i(TAG,"firstUrl: " + firstUrl);
	}

	private void loadWebViewData(){
		this.loadUrl(firstUrl);
	}
	@Override  
    public void finish() {  
        super.finish();  
        // Also hides the soft keyboard if a view still has focus, so it does not stay open after
        // the page closes.
        overridePendingTransition(0, R.anim.push_down_out);
		InputMethodManager inPutMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus != null) {
			inPutMethodManager.hideSoftInputFromWindow( focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
    }

	private WebChromeClient webChromeClient = new WebChromeClient() {
		public void onProgressChanged(WebView view, int progress) {
			// At 100 the bar is hidden and the refresh button returns. Any lower value, e.g. 40,
			// shows the bar at 40 and keeps the spinner in place of the refresh button.
			if (progress == 100) {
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
	
	private void convertPrepare(){
		btnRefresh.setVisibility(View.GONE);
		convertloading.setVisibility(View.VISIBLE);
	}
	
	private void convertfinish(){
		btnRefresh.setVisibility(View.VISIBLE);
		convertloading.setVisibility(View.GONE);
	}

	private class MyWebViewClient extends BaseWebViewClient {

		public MyWebViewClient() {
			super();
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling refuses any page with a certificate error, so it does not load.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtils.i(TAG,"shouldOverrideUrlLoading: "	+ url);
			MobclickAgent.onEvent(WebViewActivity.this, "WebPage_shouldOverrideUrlLoading", String.valueOf(viewType));
			if(!url.startsWith("http:") && !url.startsWith("https:")){
				if(url.startsWith("alipays:") || url.startsWith("weixin:")){
					try {
						final Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(url));
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
					}
				}
				return true;
			}
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			LogUtils.i(TAG,"onPageStarted url:"+ url);
			if(url.contains("http://d.m.taobao.com/confirm.htm") || url.contains("http://buy.m.tmall.com/buy/confirm_order.htm?")){
				WebViewActivity.this.mWebView.getTitle();
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			LogUtils.i(TAG,"onPageFinished url:"+ url);
			// 一个页面加载完毕就隐藏进度条
			super.onPageFinished(view, url);
			// Hides the bar here as well, in case no progress callback reports 100.
			loadingbar.setVisibility(View.GONE);
		}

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
	
	//返回与重新加载网页按钮事件
	@Override
	public void onClick(View v) {
		// Back closes the page, and refresh reloads the current WebView page rather than firstUrl.
		// Each one logs an analytics event.
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			MobclickAgent.onEvent(this, "click_detail_button","顶部返回");
			break;
		case R.id.btnRefresh:
			mWebView.reload();
			MobclickAgent.onEvent(this, "click_detail_button","网页刷新");
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 在webview的当前页面中按下后退键会回到上一网页
		LogUtils.i(TAG, "onKeyDown keyCode:" + keyCode);
		// The back key is always consumed: it goes to the previous page when history exists,
		// otherwise it closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();// 返回上一页面
				mWebView.canGoBack();
				MobclickAgent.onEvent(this, "click_detail_button","网页后退");
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void loadUrl(final String url) {
			// When offline nothing is loaded and no error is shown here. Exceptions from loadUrl
			// are logged, not rethrown.
			if (SysUtil.hasNetwork()) {
			try {
				mWebView.loadUrl(url);
			} catch (Exception e) {
				LogUtils.printStackTrace(e);
			}
		}
	}
	
	
}
