package com.xm.core.webcmd;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebViewClient that passes the web commands of a page to its WebCmdHandler. A web command is a link
 * or location of the form xmcmd://COMMAND?NAME=VALUE&amp;... (values URL-encoded):
 * <pre>
 * xmcmd://shareQuickRedpacket?title=..&amp;shareContent=..&amp;description=..&amp;shareUrl=..
 * xmcmd://enterTaskActivity
 * xmcmd://enterWebActivity?needLogin=true|false&amp;viewType=..&amp;title=..&amp;url=..
 * xmcmd://enterChaofan
 * xmcmd://enterDuobao?viewType=..&amp;title=..&amp;url=..
 * </pre>
 * Other URLs load as usual.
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
		if (!CMD_SCHEME.equalsIgnoreCase(uri.getScheme())) {
			return false;
		}
		if (webCmdHandler != null) {
			runCmd(uri);
		}
		return true;
	}

	private void runCmd(Uri uri) {
		String cmd = uri.getHost();
		if ("shareQuickRedpacket".equalsIgnoreCase(cmd)) {
			webCmdHandler.shareQuickRedpacket(uri.getQueryParameter("title"), uri.getQueryParameter("shareContent"),
					uri.getQueryParameter("description"), uri.getQueryParameter("shareUrl"));
		} else if ("enterTaskActivity".equalsIgnoreCase(cmd)) {
			webCmdHandler.enterTaskActivity();
		} else if ("enterWebActivity".equalsIgnoreCase(cmd)) {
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
