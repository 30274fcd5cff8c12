// Stand-in for Alibaba Baichuan's com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
	void onSuccess(int loginResult, String openId, String userId);

	void onFailure(int code, String msg);
}
