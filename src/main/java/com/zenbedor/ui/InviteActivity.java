/*
 * Shows the user's invite code, invited-friend count and reward text, fetched from the invite API,
 * but only while the account reports itself bound; otherwise the content scroll view is hidden and
 * the bind flag goes to the placeholder view. updateData is the single refresh path: it runs in
 * onCreate, when the no-network view reports connectivity, and when a login or logout broadcast
 * arrives. When bound, it starts getInviteInfo, whose success callback keeps the first UserResult
 * and fills the text views through bindData. Clicks first require a bound account, then open
 * sub-screens, the rules page, or a share dialog that builds its text and link from the stored
 * UserResult.
 */
package com.zenbedor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbedor.R;
import com.zenbedor.api.home.pojo.ItemCache;
import com.zenbedor.api.home.pojo.UserResult;
import com.zenbedor.api.invite.RxInviteAPI;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.controls.InviteDialog;
import com.zenbedor.controls.NoBindView;
import com.zenbedor.controls.NoNetView;
import com.zenbedor.utils.SysUtil;
import com.zenbedor.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.xm.core.datamodel.BaseData;
import com.xm.core.log.ALog;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

public class InviteActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = InviteActivity.class.getSimpleName();
    /**
     * Created once in onCreate; isBind is re-read on every refresh and click, so login state
     * changes apply without recreating it.
     */
    TaobaoAccount taobaoAccount = null;
    /**
     * Latest invite data from the server; null until the first successful fetch, and the share
     * callback returns early while it is null.
     */
    UserResult userResult;
    private TextView invite_code_text;
    private TextView invite_friend_text;
    private TextView invite_money_text;
    private ScrollView context_scrollview;
    private Button btn_invite, btn_invite_rule, btn_invite_code;
    private RelativeLayout invite_friend_layout;//邀请好友
    private RelativeLayout invite_encourage_layout;//邀请激励
    private NoBindView noBindView;//未绑定
    private NoNetView noNetView;//无网络
    /**
     * Both actions lead to the same refresh, because updateData reads the current bind state
     * itself to decide what to show.
     */
    private BroadcastReceiver taobaoAccountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.zenbedor.taobao_login_account")) {
                updateData();
            }
            if (action.equals("com.zenbedor.taobao_logout_account")) {
                updateData();
            }
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite);
        invite_code_text = (TextView) findViewById(R.id.invite_code_text);
        invite_friend_text = (TextView) findViewById(R.id.invite_friend_text);
        invite_money_text = (TextView) findViewById(R.id.invite_money_text);
        btn_invite = (Button) findViewById(R.id.btn_invite);
        btn_invite_rule = (Button) findViewById(R.id.btn_invite_rule);
        btn_invite_code = (Button) findViewById(R.id.btn_invite_code);
        context_scrollview = (ScrollView) findViewById(R.id.context_scrollview);
        invite_encourage_layout = (RelativeLayout) findViewById(R.id.invite_encourage_layout);
        invite_friend_layout = (RelativeLayout) findViewById(R.id.invite_friend_layout);
        noBindView = (NoBindView) findViewById(R.id.noBindView);
        noNetView = (NoNetView) findViewById(R.id.noNetView);

        invite_friend_layout.setOnClickListener(this);
        invite_encourage_layout.setOnClickListener(this);
        btn_invite_code.setOnClickListener(this);
        btn_invite.setOnClickListener(this);
        btn_invite_rule.setOnClickListener(this);

        // Must exist before updateData on the next line, which reads its bind state.
        taobaoAccount = new TaobaoAccount(this);
        updateData();
        // Set after the first refresh, so a screen opened offline fetches again once the
        // no-network view reports the network back.
        noNetView.setNetViewListener(new NoNetView.NetViewListener() {
            @Override
            public void onNetAvailable() {
                updateData();
            }
        });
        //更新UI
        IntentFilter taobaoAccountFilter = new IntentFilter();
        taobaoAccountFilter.addAction("com.zenbedor.taobao_login_account");
        taobaoAccountFilter.addAction("com.zenbedor.taobao_logout_account");
        // Registered here and removed in onDestroy; the two must stay paired, since unregistering
        // a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(taobaoAccountReceiver, taobaoAccountFilter);
    }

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
    public void onDestroy() {
        if (taobaoAccountReceiver != null)
            unregisterReceiver(taobaoAccountReceiver);
        super.onDestroy();
    }

    private void updateData() {
        // The placeholder view gets the bind flag on every refresh, while the content scroll view
        // is toggled below.
        noBindView.initView(taobaoAccount.isBind());
        if (taobaoAccount.isBind()) {
            context_scrollview.setVisibility(View.VISIBLE);
            getInviteInfo();
        } else {
            context_scrollview.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the result even when it is null, then fills the views only for a non-null one; the
     * friend count goes through String.valueOf because setText with an int would be read as a
     * string resource id.
     */
    private void bindData(UserResult userResult) {
        this.userResult = userResult;
        if (userResult != null) {
            invite_code_text.setText(userResult.getInviteCode());
            invite_friend_text.setText(String.valueOf(userResult.getInviteFriendCount()));
            invite_money_text.setText(userResult.getInviteEncourage());
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Every handled view is gated here, so an unbound user gets the login dialog instead of
        // any screen or dialog.
        if (!taobaoAccount.isBind()) {
            UIUtils.showLoginDialog(this);
            return;
        }
        switch (v.getId()) {
            case R.id.invite_friend_layout://邀请好友
                intent.setClass(this, InviteFriendActivity.class);
                startActivity(intent);
                break;
            case R.id.invite_encourage_layout://邀请收益
                intent.setClass(this, InviteEncourageActivity.class);
                startActivity(intent);

                break;
            case R.id.btn_invite_code://邀请码页面
                intent.setClass(this, InviteCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_invite://邀请
                // The listener is attached right after show and fires only when a share option is
                // chosen.
                final InviteDialog inviteDialog = new InviteDialog(this);
                inviteDialog.show();
                inviteDialog.setShareOnClickListener(new InviteDialog.ShareOnClickListener() {
                    @Override
                    public void onClick(int event) {
                        // The analytics event is sent before the null check, so a share click is
                        // counted even when no invite data has loaded.
                        MobclickAgent.onEvent(InviteActivity.this, "click_invite", InviteDialog.SharePlatForm.get(event));
                        if (userResult == null) {
                            return;
                        }
                        String c; //邀请口令
                        String t; //分享口令
                        String i; //分享图标地址
                        String u; //分享地址
                        // The code comes from the displayed text, which bindData set from
                        // userResult.getInviteCode.
                        c = invite_code_text.getText().toString();
                        t = userResult.getInviteFriendTitle();
                        // The "###" marker in the content is replaced by the code; content "Join
                        // with ###" and code "AB12" give "Join with AB12".
                        t = userResult.getInviteFriendContent().replace("###", c);
                        i = userResult.getInviteFriendImageUrl();
                        // The format string receives the event number first and the code second;
                        // format "ch=%d&code=%s" with event 4 and code "AB12" gives
                        // "ch=4&code=AB12".
                        u = String.format(userResult.getInviteUrlFormat(), event, c);
                        // Event values 1, 2 and 4 record a share-channel analytics event; only 4
                        // acts further, copying the text and link.
                        switch (event) {
                            case 1:
                                MobclickAgent.onEvent(InviteActivity.this, "invite_share_channel", "微信好友");
                                break;
                            case 2:
                                MobclickAgent.onEvent(InviteActivity.this, "invite_share_channel", "微信朋友圈");
                            case 3:

                                break;
                            case 4:
                                MobclickAgent.onEvent(InviteActivity.this, "invite_share_channel", "复制信息");
                                // Uses the text-only android.text.ClipboardManager; the copied
                                // value is the share text and the link joined by one space.
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(t + " " + u);
                                Toast.makeText(InviteActivity.this, "邀请信息已复制到剪切板", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                break;
                        }
                    }
                });

                break;
            case R.id.btn_invite_rule://邀请规则
                // Opens the rules page with the default view type and a title, then records the
                // rule-click event.
                SysUtil.toFloorActivity(this, "http://sp.shop-assist.example/help/invite_rule.html", ItemCache.VIEW_TYPE_DEFAULT, "邀请规则");
                MobclickAgent.onEvent(this, "rule_click", "邀请规则");
                break;
            default:
                break;
        }
    }

    /**
     * 返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When this activity is hosted inside a parent activity, Back is reported as unhandled so
        // the parent can deal with it; standalone, the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && getParent() != null) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getInviteInfo() {
        RxInviteAPI.getInviteInfo(getPageId(), new KJJSubscriber<BaseData<ArrayList<UserResult>>>() {
            @Override
            public void onSuccess(BaseData<ArrayList<UserResult>> result) {
                super.onSuccess(result);
                UIUtils.dismissLoading();
                if (result.isOK()) {
                    // Only the first item is used; a null or empty list leaves the views and
                    // userResult as they were.
                    if (result.getBody().getItems() != null && !result.getBody().getItems().isEmpty()) {
                        userResult = result.getBody().getItems().get(0);
                        bindData(userResult);
                    }
                } else {
                    // A non-OK response shows the server's message and keeps the previous data on
                    // screen.
                    Toast.makeText(InviteActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                // A failure is only logged; the views keep their previous values.
                ALog.printStackTrace(e);
            }
        });
    }

}
