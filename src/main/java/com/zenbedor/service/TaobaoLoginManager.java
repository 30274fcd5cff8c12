/*
 * Runs the Taobao account login through AlibcLogin. When the login callback reports result 2, it
 * sends the session's openId, avatar, nick and user id, plus a locally stored client id, to the
 * backend bind call. A successful bind response has its first item patched with the session
 * values, stored field by field through SpHelper, and announced with an
 * ACTION_TAOBAO_LOGIN_ACCOUNT broadcast. Failures surface only as toasts or logged stack traces.
 * The class is used as a lazily created singleton, and the order is login, then bind, then save
 * and broadcast.
 */
package com.zenbedor.service;

import android.content.Intent;
import android.widget.Toast;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.zenbedor.api.home.RxHomeAPI;
import com.zenbedor.api.home.pojo.UserResult;
import com.zenbedor.db.SpHelper;
import com.zenbedor.utils.LogUtils;
import com.xm.core.datamodel.BaseData;
import com.xm.core.log.ALog;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

public class TaobaoLoginManager {
    public static String TAG = "TaobaoLoginManager";
    /**
     * Created once when the class loads, so MyApplication.getInstance() must already return the
     * application at that point; here it is only read, for the client id.
     */
    private static SpHelper spHelper = new SpHelper(MyApplication.getInstance());
    /**
     * Broadcast by SaveUserInfo after the bound user has been written, letting receivers react to
     * the new login; the logout action is declared but not sent by this class.
     */
    public final static String ACTION_TAOBAO_LOGIN_ACCOUNT = "com.zenbedor.taobao_login_account";
    public final static String ACTION_TAOBAO_LOGOUT_ACCOUNT = "com.zenbedor.taobao_logout_account";

    private static TaobaoLoginManager instance;

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two racing callers from each creating an
     * instance.
     */
    public static TaobaoLoginManager getInstance() {

        if (instance == null) {
            synchronized (TaobaoLoginManager.class) {
                if (instance == null) {
                    instance = new TaobaoLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 淘宝登录授权
     */
    public void login() {
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userId) {
                LogUtils.i(TAG, "获取淘宝用户信息: " + AlibcLogin.getInstance().getSession() + " loginResult:" + loginResult);
                // Only a login result of 2 leads on to binding; any other value passed to
                // onSuccess is logged and otherwise ignored.
                if (loginResult == 2) {
                    Session session = AlibcLogin.getInstance().getSession();
                    bindTaobaoUser(session);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(MyApplication.getInstance(), "登录失败 ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 登出
     */
    public void logout() {
        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userId) {
                LogUtils.i(TAG, "登出成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(MyApplication.getInstance(), "登出失败 ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 绑定淘宝用户
     */
    public void bindTaobaoUser(Session session) {
        // Falls back to an empty string when no client id has been stored, so the bind request is
        // still sent.
        String clientid = spHelper.getValue("getui_clientid", "");
        getBindTaobaoUser(session.openId, session.avatarUrl,
                session.nick, clientid, session.userid);
    }

    /**
     * Writes each returned user field under its own key before broadcasting, so the broadcast goes
     * out only after every value has been handed to SpHelper.
     */
    private void SaveUserInfo(UserResult data) {
        SpHelper sp = new SpHelper(MyApplication.getInstance());
        sp.setValue("TAOBAO_OUTER_CODE", data.getOuterCode());
        sp.setValue("TAOBAO_USER_ID", data.getTaobao_user_id());
        sp.setValue("open_id", data.getOpenId());
        sp.setValue("TAOBAO_NICK", data.getTaobao_user_nick());
        sp.setValue("TAOBAO_IMG", data.getHeadImageUrl());
        sp.setValue("invite_code", data.getInviteCode());
        sp.setValue("mobile", data.getMobile());
        sp.setValue("alipay_account", data.getAlipayAccount());
        sp.setValue("alipay_username", data.getAlipayUserName());
        sp.setValue("adzone_id", data.getAdzone_id());
        //清空签到日期
        sp.setValue("signed_date", "");

        Intent intent = new Intent();
        intent.setAction(ACTION_TAOBAO_LOGIN_ACCOUNT);
        MyApplication.getInstance().sendBroadcast(intent);

    }

    private void getBindTaobaoUser(String openid, String avatarUrl, String nick, String clientid, String userid) {
        // The application's hash code is passed as the request's page id; on an OK response the
        // first item of the body's list is taken as the bound user.
        RxHomeAPI.getBindTaobaoUser(MyApplication.getInstance().hashCode(), openid, avatarUrl, nick, clientid, userid,
                new KJJSubscriber<BaseData<ArrayList<UserResult>>>() {
                    @Override
                    public void onSuccess(BaseData<ArrayList<UserResult>> baseData) {
                        super.onSuccess(baseData);
                        if (baseData.isOK()) {
                            UserResult data = baseData.getBody().getItems().get(0);
                            //用本地会话中的淘宝用户信息覆盖返回的数据
                            data.setOpenId(openid);
                            data.setHeadImageUrl(avatarUrl);
                            data.setTaobao_user_nick(nick);
                            data.setTaobao_user_id(userid);

                            SaveUserInfo(data);
                            Toast.makeText(MyApplication.getInstance(), "登录成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // A non-OK response shows the server's message and leaves the stored
                            // user data untouched.
                            Toast.makeText(MyApplication.getInstance(), baseData.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        super.onFail(e);
                        ALog.printStackTrace(e);
                    }
                });
    }

}
