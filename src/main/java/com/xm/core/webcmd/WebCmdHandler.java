/*
 * Callback interface for actions a web page can ask the app to run: sharing, and opening pages or
 * other screens.
 */
package com.xm.core.webcmd;

/**
 * 网页可请求app执行的操作（URL见BaseWebViewClient）
 */
public interface WebCmdHandler {

	void shareQuickRedpacket(String title, String shareContent, String description, String shareUrl);

	void enterTaskActivity();

	void enterWebActivity(boolean needLogin, int viewType, String title, String url);

	void enterChaofan();

	void enterDuobao(int viewType, String title, String url);
}
