/*
 * Shows the "mine" screen: the bound account's header, a combined balance, and rows leading to the
 * wallet, income detail, rebate orders, red packets, settings and two web pages. onCreate binds
 * the views and registers a receiver for the login-account broadcast. That broadcast, onResume
 * (when Constants.needReLoadMine is set) and a successful wallet result all call updateData.
 * updateData either fetches the cash record and hands it to bindData, or clears the balance.
 * cashData is set only by bindData and is read by onClick, which needs it before opening the
 * wallet or income-detail screens.
 */
package com.zenbedor.ui.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbedor.R;
import com.zenbedor.api.home.pojo.ItemCache;
import com.zenbedor.api.mine.RxMineAPI;
import com.zenbedor.api.mine.pojo.CashRecord;
import com.zenbedor.api.mine.pojo.CashResult;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.constants.Constants;
import com.zenbedor.controls.RemoteImageView;
import com.zenbedor.service.MyApplication;
import com.zenbedor.service.TaobaoLoginManager;
import com.zenbedor.ui.BaseActivity;
import com.zenbedor.ui.more.SettingActivity;
import com.zenbedor.utils.MathExtend;
import com.zenbedor.utils.SysUtil;
import com.zenbedor.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.xm.core.datamodel.BaseCateData;
import com.xm.core.glide.GlideUtils;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

/**
 * 我的页面
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "MineActivity ";

    private LinearLayout head_layout;
    private LinearLayout encourageLayout;
    private RemoteImageView img_mytb_user_icon;
    private TextView txt_mytaobao_count;
    private LinearLayout fanliOrderLayout;
    private LinearLayout my_taobao_Layout;
    private LinearLayout my_taobao_car_Layout;
    private LinearLayout setting_Layout;
    private LinearLayout login_tip_layout;
    private RelativeLayout jfb_layout;
    private TextView account_total_score;
    private Button btnLogin;
    private LinearLayout redPackageLayout;

    /**
     * Summary from the last successful cash-record fetch. It is null until then or while no
     * account is bound, and in that state onClick ignores taps on the wallet and income-detail
     * rows.
     */
    CashResult cashData;

    /**
     * Created in onCreate and read on every resume, broadcast and click, so its bind state decides
     * whether the header or the login prompt shows.
     */
    TaobaoAccount taobaoAccount = null;
    /**
     * Set once the user confirms the purchase notice. Later taps on either shopping row then open
     * the page directly for the rest of this activity's life.
     */
    boolean isshowNoticeBuy = false;


    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void addListener() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine);
        img_mytb_user_icon = (RemoteImageView) findViewById(R.id.img_mytb_user_icon);
        txt_mytaobao_count = (TextView) findViewById(R.id.txt_mytaobao_count);
        head_layout = (LinearLayout) findViewById(R.id.head_layout);
        login_tip_layout = (LinearLayout) findViewById(R.id.login_tip_layout);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        jfb_layout = (RelativeLayout) findViewById(R.id.jfb_layout);
        fanliOrderLayout = (LinearLayout) findViewById(R.id.fanliOrderLayout);
        encourageLayout = (LinearLayout) findViewById(R.id.encourageLayout);
        redPackageLayout = (LinearLayout) findViewById(R.id.redPackageLayout);
        my_taobao_Layout = (LinearLayout) findViewById(R.id.my_taobao_Layout);
        setting_Layout = (LinearLayout) findViewById(R.id.setting_Layout);
        account_total_score = (TextView) findViewById(R.id.account_total_score);
        my_taobao_car_Layout = (LinearLayout) findViewById(R.id.my_taobao_car_Layout);

        fanliOrderLayout.setOnClickListener(this);
        encourageLayout.setOnClickListener(this);
        redPackageLayout.setOnClickListener(this);
        my_taobao_Layout.setOnClickListener(this);
        my_taobao_car_Layout.setOnClickListener(this);
        setting_Layout.setOnClickListener(this);
        head_layout.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        jfb_layout.setOnClickListener(this);
        // Created before the receiver is registered, because onReceive reads this field as soon as
        // a broadcast arrives.
        taobaoAccount = new TaobaoAccount(this);

        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenbedor.taobao_login_account");
        // Registered here and unregistered in onDestroy, so login updates reach this screen for
        // the activity's whole life, including while it is paused.
        registerReceiver(taobaoLoginAccountReceiver, filter);
    }

    @Override
    public void onDestroy() {
        if (taobaoLoginAccountReceiver != null) {
            unregisterReceiver(taobaoLoginAccountReceiver);
        }
        super.onDestroy();
    }

    /**
     * Refreshes the balance, nickname and avatar when the login-account broadcast arrives.
     */
    private BroadcastReceiver taobaoLoginAccountReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.zenbedor.taobao_login_account")) {

                // Runs first so that, for a bound account, the header layout is visible before its
                // nickname and avatar are filled in.
                updateData();

                // The nickname comes from the field's account object, while the avatar is read
                // through a new TaobaoAccount built on the application context.
                String taobaoNick = taobaoAccount.getTaobaoNick();
                txt_mytaobao_count.setText(taobaoNick);
                TaobaoAccount taobaoAccount = new TaobaoAccount(MyApplication.getInstance());
                GlideUtils.getInstance().setCircleImage(MyApplication.getInstance(), taobaoAccount.getTaobaoImg(), img_mytb_user_icon, GlideUtils.IMAGE_DEFAULT_BG_NO_HEAD);
            }
        }
    };


    /**
     * 初始化数据
     */
    private void updateData() {
        // A bound account shows the header and starts an async fetch that later calls bindData. An
        // unbound one hides the header, shows the login prompt and resets the balance to zero
        // through bindData(null).
        if (taobaoAccount.isBind()) {
            head_layout.setVisibility(View.VISIBLE);
            login_tip_layout.setVisibility(View.GONE);
            if (taobaoAccount.isBind()) {
                getCashRecordList();
            }
        } else {
            head_layout.setVisibility(View.GONE);
            login_tip_layout.setVisibility(View.VISIBLE);
            bindData(null);
        }
    }

    /**
     * 获取已绑定账号数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one request triggers exactly one reload rather
        // than a reload on every resume.
        if (Constants.needReLoadMine) {
            Constants.needReLoadMine = false;
            updateData();
        }

        // Header visibility, nickname and avatar are refreshed on each resume whatever the flag
        // says, so a login or logout made on another screen shows on return.
        String taobaoNick = taobaoAccount.getTaobaoNick();
        String taobaoImg = taobaoAccount.getTaobaoImg();
        if (taobaoAccount.isBind()) {
            head_layout.setVisibility(View.VISIBLE);
            login_tip_layout.setVisibility(View.GONE);
            txt_mytaobao_count.setText(taobaoNick);
            // The avatar is loaded only when the account reports one is available; otherwise the
            // view keeps whatever image it already had.
            if (taobaoAccount.isGetTaobaoImg()) {
                GlideUtils.getInstance().setCircleImage(MyApplication.getInstance(), taobaoImg, img_mytb_user_icon, GlideUtils.IMAGE_DEFAULT_BG_NO_HEAD);
            }
        } else {
            head_layout.setVisibility(View.GONE);
            login_tip_layout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 获取数据
     */
    private void getCashRecordList() {
        // Requests cash records with the arguments 10 and 1. Only the summary in the response's
        // cates is used here, to drive the balance; the record list itself is not read.
        RxMineAPI.getCashRecordList(getPageId(), 10, 1, new KJJSubscriber<BaseCateData<CashResult, ArrayList<CashRecord>>>() {
            @Override
            public void onSuccess(BaseCateData<CashResult, ArrayList<CashRecord>> baseCateData) {
                super.onSuccess(baseCateData);
                // Only an OK response updates the balance. Otherwise the server message is toasted
                // and cashData and the shown total stay as they were.
                if (baseCateData.isOK()) {
                    bindData(baseCateData);
                } else {
                    Toast.makeText(MineActivity.this, baseCateData.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFail(Throwable throwable) {
                super.onFail(throwable);
                // On failure cashData is left unchanged, so wallet taps still depend on whatever
                // the last success stored.
                UIUtils.dismissLoading();
            }

        });

    }

    /**
     *  绑定数据
     */
    private void bindData(BaseCateData<CashResult, ArrayList<CashRecord>> baseCateData) {
        if (baseCateData != null) {
            cashData = baseCateData.getCates();
            // The score is kept in hundredths and converted with MathExtend on string values. For
            // example, a total score of 1250 becomes 12.5, and added to a total money of 3.2 it
            // shows numerically as 15.7.
            String totalScore = MathExtend.divide(String.valueOf(cashData.getTotalScore()), 100);
            String totalAmount = MathExtend.add(totalScore, cashData.getTotalMoney());
            account_total_score.setText(totalAmount);
        } else {
            // Clearing cashData makes onClick ignore wallet and income-detail taps until a later
            // fetch succeeds.
            cashData = null;
            account_total_score.setText(R.string.mine_zero);
        }
    }


    /**
     * 嵌入父Activity时不处理返回键
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When hosted inside a parent activity, returning false leaves the back key unhandled
            // here, so the host decides what back does.
            if (this.getParent() != null) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // 1237 is the request code used when opening the wallet screen. Only a true apply_success
        // extra from it reloads the balance.
        if (requestCode == 1237 && resultCode == RESULT_OK) {
            boolean isApply = data.getBooleanExtra("apply_success", false);
            if (isApply) {
                updateData();
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();

        // Settings and login must work without a bound account, so they are handled before the
        // bind check below.
        if (view.getId() == R.id.setting_Layout) {
            intent.setClass(MineActivity.this, SettingActivity.class);
            startActivity(intent);
            // Each row logs a click_mine analytics event labelled with that row's name.
            MobclickAgent.onEvent(MineActivity.this, "click_mine", "我的-设置");
            return;
        }

        if (view.getId() == R.id.btnLogin) {
            TaobaoLoginManager.getInstance().login();
            return;
        }

        // Every remaining row needs a bound account; without one, a login dialog appears instead.
        if (!taobaoAccount.isBind()) {
            UIUtils.showLoginDialog(this);
            return;
        }

        // The wallet and income-detail branches below dereference cashData, so these taps do
        // nothing until a balance has loaded.
        if (cashData == null && (view.getId() == R.id.jfb_layout || view.getId() == R.id.encourageLayout)) {
            return;
        }

        switch (view.getId()) {
            case R.id.head_layout:
                //我的头像，查看个人信息
                intent.setClass(this, MyInfoActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(MineActivity.this, "click_mine", "我的-我的资料");
                break;

            case R.id.jfb_layout:
                //我的钱包
                intent.setClass(this, MywalletActivity.class);
                // Passes the raw score and money values from the last fetch. The screen's result
                // comes back to onActivityResult under code 1237.
                intent.putExtra("TotalScore", cashData.getTotalScore());
                intent.putExtra("cash_score", cashData.getCashScore());
                intent.putExtra("EncourageScore", cashData.getEncourageScore());
                intent.putExtra("total_money", cashData.getTotalMoney());
                intent.putExtra("cash_money", cashData.getCashMoney());
                intent.putExtra("EncourageMoney", cashData.getEncourageMoney());
                startActivityForResult(intent, 1237);
                MobclickAgent.onEvent(MineActivity.this, "click_mine", "我的-我的帐户");
                break;
            case R.id.fanliOrderLayout:
                //我的返利
                intent.setClass(this, MyOrderActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(MineActivity.this, "click_mine", "返利订单");
                break;
            case R.id.encourageLayout:
                //收支明细
                intent.putExtra("total_score", cashData.getTotalScore());
                intent.putExtra("total_money", cashData.getTotalMoney());
                intent.setClass(this, EncourageAndCashActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(MineActivity.this, "click_mine", "收支明细");
                break;
            case R.id.redPackageLayout:
                intent.setClass(this, RedPacketActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(MineActivity.this, "click_mine", "我的红包");
                break;
            case R.id.my_taobao_Layout:
                //我的淘宝
                MobclickAgent.onEvent(MineActivity.this, "click_mine", "我的-我的淘宝");
                // The purchase notice is shown until it has been confirmed once. The confirm
                // listener sets the flag and then opens the page.
                if (!isshowNoticeBuy) {
                    UIUtils.showNoticeBuy(MineActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isshowNoticeBuy = true;
                            SysUtil.toFloorActivity(MineActivity.this, "https://h5.m.taobao.com/mlapp/mytaobao.html#mlapp-mytaobao", ItemCache.VIEW_TYPE_MY_TAOBAO, "我的淘宝");
                        }
                    });
                } else {
                    SysUtil.toFloorActivity(MineActivity.this, "https://h5.m.taobao.com/mlapp/mytaobao.html#mlapp-mytaobao", ItemCache.VIEW_TYPE_MY_TAOBAO, "我的淘宝");
                }
                break;
            case R.id.my_taobao_car_Layout:
                //购物车
                MobclickAgent.onEvent(MineActivity.this, "click_mine", "我的-购物车");
                // This row shares isshowNoticeBuy with the row above, so confirming the notice on
                // either row skips it on both.
                if (!isshowNoticeBuy) {
                    UIUtils.showNoticeBuy(MineActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isshowNoticeBuy = true;
                            SysUtil.toFloorJumpActivity(MineActivity.this, ItemCache.VIEW_TYPE_MY_TAOBAO_CAR, null);
                        }
                    });
                } else {
                    SysUtil.toFloorJumpActivity(MineActivity.this, ItemCache.VIEW_TYPE_MY_TAOBAO_CAR, null);
                }
                break;
            default:

                break;
        }
    }


}
