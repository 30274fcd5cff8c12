package com.xm.core.webcmd;

/**
 * What a web page may ask the app to do (see BaseWebViewClient for the URLs).
 */
public interface WebCmdHandler {

	void shareQuickRedpacket(String title, String shareContent, String description, String shareUrl);

	void enterTaskActivity();

	void enterWebActivity(boolean needLogin, int viewType, String title, String url);

	void enterChaofan();

	void enterDuobao(int viewType, String title, String url);
}
