/*
 * shouldOverrideUrlLoading filters navigations by scheme, and runCmd dispatches on the URI host,
 * passing named query parameters as arguments. The handler comes from setWebCmdHandler; commands
 * arriving before it is set are not run.
 */
package com.xm.core.webcmd;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 将页面的web命令交给其WebCmdHandler处理的WebViewClient。web命令是形如
 * xmcmd://COMMAND?NAME=VALUE&amp;...的链接或地址（值经URL编码）：
 * <pre>
 * xmcmd://shareQuickRedpacket?title=..&amp;shareContent=..&amp;description=..&amp;shareUrl=..
 * xmcmd://enterTaskActivity
 * xmcmd://enterWebActivity?needLogin=true|false&amp;viewType=..&amp;title=..&amp;url=..
 * xmcmd://enterChaofan
 * xmcmd://enterDuobao?viewType=..&amp;title=..&amp;url=..
 * </pre>
 * 其他URL照常加载
 */
public class BaseWebViewClient extends WebViewClient {
	private static final String CMD_SCHEME = "xmcmd";

	private WebCmdHandler webCmdHandler;

	public void setWebCmdHandler(WebCmdHandler webCmdHandler) {
		this.webCmdHandler = webCmdHandler;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		// The scheme check ignores case; returning false lets the WebView load the URL itself.
		if (!CMD_SCHEME.equalsIgnoreCase(uri.getScheme())) {
			return false;
		}
		// A command URL is consumed even with no handler set, so it is dropped rather than loaded.
		if (webCmdHandler != null) {
			runCmd(uri);
		}
		return true;
	}

	private void runCmd(Uri uri) {
		// Command names match ignoring case; an unrecognised command does nothing.
		String cmd = uri.getHost();
		if ("shareQuickRedpacket".equalsIgnoreCase(cmd)) {
			webCmdHandler.shareQuickRedpacket(uri.getQueryParameter("title"), uri.getQueryParameter("shareContent"),
					uri.getQueryParameter("description"), uri.getQueryParameter("shareUrl"));
		} else if ("enterTaskActivity".equalsIgnoreCase(cmd)) {
			webCmdHandler.enterTaskActivity();
		} else if ("enterWebActivity".equalsIgnoreCase(cmd)) {
			// needLogin is true only for the text "true" in any case, so a missing value means
			// false; viewType is parsed as a double and truncated, so 2.9 becomes 2.
			webCmdHandler.enterWebActivity(Boolean.parseBoolean(uri.getQueryParameter("needLogin")),
					(int) Utils.parseStr2Double(uri.getQueryParameter("viewType")),
					uri.getQueryParameter("title"), uri.getQueryParameter("url"));
		} else if ("enterChaofan".equalsIgnoreCase(cmd)) {
			webCmdHandler.enterChaofan();
		} else if ("enterDuobao".equalsIgnoreCase(cmd)) {
			webCmdHandler.enterDuobao((int) Utils.parseStr2Double(uri.getQueryParameter("viewType")),
					uri.getQueryParameter("title"), uri.getQueryParameter("url"));
		}
	}
}
