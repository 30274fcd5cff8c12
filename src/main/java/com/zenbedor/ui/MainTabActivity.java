/*
 * Hosts the app's four main tabs (home, favorite, invite, mine), each started as its own activity
 * inside a TabHost and switched through MainTabView. On the first creation per process it fetches
 * the remote configuration and publishes the first item to MyApplication.systemConfig and to
 * shared preferences. That response can show an update prompt and can log the account out. The
 * update prompt's positive button goes through a small permission flow: performCodeWithPermission
 * stores one pending callback in permissionRunnable, and either runs it at once or requests the
 * permissions. onRequestPermissionsResult then runs that callback and clears it. The back key
 * returns to the home tab before offering the exit dialog.
 */
package com.zenbedor.ui;

import android.Manifest;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.zenbedor.R;
import com.zenbedor.api.home.RxHomeAPI;
import com.zenbedor.api.home.pojo.Config;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.constants.Constants;
import com.zenbedor.controls.MainTabView;
import com.zenbedor.db.SpHelper;
import com.zenbedor.download.SystemUpdate;
import com.zenbedor.service.MyApplication;
import com.zenbedor.ui.mine.MineActivity;
import com.zenbedor.utils.LogUtils;
import com.zenbedor.utils.SysUtil;
import com.zenbedor.utils.UIUtils;
import com.xm.core.base.IPageID;
import com.xm.core.datamodel.BaseData;
import com.xm.core.net.KJJSubscriber;
import com.xm.core.rxjava.RxAppService;
import com.xm.core.tools.TypeParseUtils;

import java.util.ArrayList;

public class MainTabActivity extends TabActivity implements IPageID {
    //首页
    public static final String HOME = "home";
    //收藏夹
    public static final String FAVORITE = "favorite";
    //邀请好友
    public static final String INVITE = "invite";
    //我的
    public static final String MINE = "mine";
    //搜索
    public static final String SEARCH = "search";
    public static final String TAG = "MainTabActivity";
    /**
     * Static, so every instance shares one preferences helper built from the application context
     * when the class loads; getConfig writes through it and reads IsFilter back.
     */
    private static SpHelper spHelper = new SpHelper(MyApplication.getInstance());
    MainTabView mainTabView;
    TaobaoAccount taobaoAccount = null;
    private TabHost mHost;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Prompt text for the rationale dialog. It keeps the previous call's text when a new msgOrId
     * is neither a String nor a positive Integer.
     */
    private String message;
    /**
     * The single pending permission callback. It is replaced on each request and set to null after
     * one invocation, so each callback fires at most once.
     */
    public BaseActivity.PermissionCallback permissionRunnable;
    /**
     * onRequestPermissionsResult handles only this code and passes any other code to super.
     */
    private int permissionRequestCode = 9096;
    boolean storagePermissionRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab);
        LogUtils.i(TAG, "MainTabActivity onCreate ");

        mHost = (TabHost) findViewById(android.R.id.tabhost);

        // Each tab uses the same constant as its tag and its indicator. onKeyDown compares the
        // current tag with HOME, and HOME is added first.
        mHost.addTab(mHost.newTabSpec(HOME).setIndicator(
                HOME).setContent(new Intent(this, HomeActivity.class)));

        mHost.addTab(mHost.newTabSpec(FAVORITE).setIndicator(
                FAVORITE).setContent(new Intent(this, FavoriteActivity.class)));

        mHost.addTab(mHost.newTabSpec(INVITE).setIndicator(
                INVITE).setContent(new Intent(this, InviteActivity.class)));

        mHost.addTab(mHost.newTabSpec(MINE).setIndicator(
                MINE).setContent(new Intent(this, MineActivity.class)));

        // Built only after all four tabs are added, because it receives the populated host.
        mainTabView = new MainTabView(this, mHost);
        taobaoAccount = new TaobaoAccount(MainTabActivity.this);

        // A static application flag, so the config request runs once per process rather than each
        // time this activity is recreated.
        if (!MyApplication.isShowUpload) {
            MyApplication.isShowUpload = true;
            getConfig();
        }
    }

    @Override
    public int getPageId() {
        // The page id is this instance's hashCode. getConfig registers its request under it, and
        // onDestroy removes subscriptions by the same value.
        return hashCode();
    }

    private void getConfig() {

        RxHomeAPI.getConfig(getPageId(), new KJJSubscriber<BaseData<ArrayList<Config>>>() {

            @Override
            public void onSuccess(BaseData<ArrayList<Config>> data) {
                super.onSuccess(data);
                // Proceeds only when the response is OK and the item list is non-empty. Only the
                // first item is used; any further items are ignored.
                if (data.isOK() && data.getBody().getItems() != null && !data.getBody().getItems().isEmpty()) {
                    Config config = data.getBody().getItems().get(0);
                    MyApplication.systemConfig = config;

                    // Each config value is stored under its own literal key. IsFilter is read back
                    // further down, so renaming that key changes the logout check.
                    spHelper.setValue("sign_start_hour", config.getSignStartHour());
                    spHelper.setValue("JHSIsQueryRebate", config.isJHSIsQueryRebate());
                    spHelper.setValue("JHSMobileDomain", config.getJHSMobileDomain());
                    spHelper.setValue("SignInteralTimeMillis", config.getSignInteralTimeMillis());
                    spHelper.setValue("IsSignRecommendItems", config.isIsSignRecommendItems());
                    spHelper.setValue("SignRecommendItemsTitle", config.getSignRecommendItemsTitle());
                    spHelper.setValue("OrderQueryOnOff", config.isOrderQueryOnOff());
                    spHelper.setValue("SignDynamicOnOff", config.isSignDynamicOnOff());
                    spHelper.setValue("ApplyCashNeedPwd", config.isApplyCashNeedPwd());
                    spHelper.setValue("adzone_id", config.getUser_adzone_id());
                    spHelper.setValue("IsSupportQueryOrder", config.isIsSupportQueryOrder());
                    spHelper.setValue("QueryOrderTip", config.getQueryOrderTip());
                    spHelper.setValue("IgnoreImageUrlKeys", config.getIgnoreImageUrlKeys());
                    spHelper.setValue("TaskMaxClickCount", config.getTaskMaxClickCount());
                    spHelper.setValue("MobileLoginDoubleClickOnOff", config.isMobileLoginDoubleClickOnOff());
                    spHelper.setValue("IsFilter", config.isIsFilter());
                    spHelper.setValue("is_allow_exchange_jfb_from_money", config.isIs_allow_exchange_jfb_from_money());
                    spHelper.setValue("is_cash_money_from_duiba", config.isIs_cash_money_from_duiba());
                    spHelper.setValue("is_exchange_mall", config.isIs_exchange_mall());

                    // Compares the remote versionCode with the local version name, both parsed as
                    // doubles. For example, remote "2.1" against local "2.0" gives 2.1 > 2.0, so
                    // the update dialog appears; equal values show nothing.
                    if (config!=null && config.getVersion()!=null && TypeParseUtils.parseDouble(config.getVersion().getVersionCode()) > TypeParseUtils.parseDouble(SysUtil.getVersionName(MainTabActivity.this))) {
                        // The listener carries the download URL to the positive-button path, where
                        // the storage permission is requested before downloading.
                        MyDialogOnClickListener myOnClickListener = new MyDialogOnClickListener(MainTabActivity.this, config.getVersion().getUrl());
                        UIUtils.alertUpdate(MainTabActivity.this, myOnClickListener, config.getVersion().getUpdateLog());
                    }
                    // Reads the value stored just above, with false as the default. When it is
                    // true, the account is logged out and a logout action is broadcast so other
                    // components can react.
                    if (spHelper.getValue("IsFilter", false)) {
                        taobaoAccount.logOut();
                        Intent intent = new Intent();
                        intent.setAction("com.zenbedor.taobao_logout_account");
                        sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A one-shot global flag: it is cleared before switching, so the invite tab is selected
        // only once per request.
        if (Constants.needToInvite) {
            Constants.needToInvite = false;
            mainTabView.switchToInviteItem();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the subscriptions RxAppService holds under this page id, which is the same id
        // getConfig passed.
        RxAppService.getInstance().removeCompositeSub(getPageId());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and super never sees it. From a non-home tab it switches to
        // the first item; on the home tab it opens the exit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mHost.getCurrentTabTag().equals(HOME))
                mainTabView.switchToFirstItem();
            else
                UIUtils.ExitDialog(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * An inner, non-static class, so it can call the activity's performCodeWithPermission.
     */
    public class MyDialogOnClickListener implements DialogInterface.OnClickListener {
        Context context;
        String appUrl;

        MyDialogOnClickListener(Context context, String apkUrl) {
            this.context = context;
            this.appUrl = apkUrl;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button starts the download path; any other button does nothing
            // here.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                checkSdCardPermission();
            }
        }

        private void checkSdCardPermission() {
            String text = "请求存储权限，存储图片资源";
            // Asks for read and write storage. On grant it queues the APK URL in SystemUpdate and
            // shows its dialog; on denial it shows a toast.
            performCodeWithPermission(text, new BaseActivity.PermissionCallback() {

                @Override
                public void hasPermission() {
                    SystemUpdate systemUpdate = new SystemUpdate(context);
                    systemUpdate.addAPK(appUrl, false);
                    systemUpdate.ShowDlg();
                }

                @Override
                public void noPermission() {
                    UIUtils.Toast(context, "请自行开启存储权限");
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }

    /**
     * 请求权限调用入口
     */
    public void performCodeWithPermission(Object msgOrId, BaseActivity.PermissionCallback permissionCallback, String... permissions) {
        // 获取返回弹框文字
        if (msgOrId instanceof String)
            message = (String) msgOrId;
        // A resource id is used only when it is greater than zero. Zero or a negative value leaves
        // message unchanged.
        if (msgOrId instanceof Integer) {
            Integer id = (Integer) msgOrId;
            if (id > 0) {
                message = getResources().getText(id).toString();
            }
        }
        // 判空
        if (permissions == null || permissions.length == 0)
            return;

        // Reached only with at least one permission. A null or empty list returns above without
        // storing or calling any callback.
        this.permissionRunnable = permissionCallback;

        // Below API 23 permissions are granted at install time, so the callback runs immediately.
        // It also runs immediately when every permission is already granted, and is cleared
        // afterward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkPermissionGranted(permissions)) {
            if (permissionRunnable != null) {
                permissionRunnable.hasPermission();
                permissionRunnable = null;
            }
        } else {
            // The result comes back in onRequestPermissionsResult under permissionRequestCode,
            // where the stored callback is resolved.
            requestPermission(message, permissionRequestCode, permissions);
        }
    }

    /**
     * Returns false at the first permission that is not granted. A permission is treated as held
     * only when all permissions pass.
     */
    private boolean checkPermissionGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(MainTabActivity.this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void requestPermission(String text, final int requestCode, final String[] permissions) {
        // If any permission needs a rationale, a dialog with the prompt text is shown first, and
        // its grant button sends the request. Otherwise the request is sent directly.
        if (shouldShowRequestPermissionRationale(permissions)) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage(text)
                    .setPositiveButton("授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(MainTabActivity.this, permissions, requestCode);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
            // Set only on the direct-request path, not when the request goes through the rationale
            // dialog.
            storagePermissionRequested = true;
        }
    }

    /**
     * Returns true as soon as any single permission wants a rationale.
     */
    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(MainTabActivity.this, permission)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        if (requestCode != permissionRequestCode) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Either outcome invokes the stored callback once, hasPermission or noPermission, and then
        // clears it.
        if (verifyPermissions(grantResults)) {
            if (permissionRunnable != null) {
                permissionRunnable.hasPermission();
                permissionRunnable = null;
            }
        } else {
            if (permissionRunnable != null) {
                permissionRunnable.noPermission();
                permissionRunnable = null;
            }
        }
    }

    /**
     * 验证所有权限是否都已经授权
     */
    public boolean verifyPermissions(int[] grantResults) {
        // 至少有一个权限
        if (grantResults.length < 1) {
            // An empty result array counts as denied; the platform returns empty arrays when a
            // request is interrupted.
            return false;
        }

        // One denial fails the whole set. For example, [GRANTED, DENIED] returns false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }
}
