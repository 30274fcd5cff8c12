package com.zenbedor.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.zenbedor.service.ActivityStackMgr;
import com.umeng.analytics.MobclickAgent;
import com.xm.core.base.CoreActivity;
import com.xm.core.rxjava.RxAppService;
import com.xm.core.tools.SoftKeyBoardUtils;

/**
 * Base for activities. It registers with ActivityStackMgr, reports pause and resume to
 * MobclickAgent, drops this page's Rx subscriptions on destroy, and runs code behind a runtime
 * permission check.
 */
public abstract class BaseActivity extends CoreActivity {

    /**
     * This is the request code matched in onRequestPermissionsResult. Results with any other code
     * go to super.
     */
    private int permissionRequestCode = 9096;
    /**
     * Set by the first direct request and never reset for this instance.
     */
    boolean storagePermissionRequested = false;
    protected Context mContext;
    private String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed here and popped in finish(). A path that destroys the activity without finish()
        // skips the pop.
        ActivityStackMgr.getActivityStackMgr().pushActivity(this);
        mContext = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        try {
            super.setContentView(layoutResID);
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void finish() {
        ActivityStackMgr.getActivityStackMgr().popNofinishActivity(this);
        SoftKeyBoardUtils.hideSoftInput(this);
        super.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subscriptions kept under getPageId(), which is the id ChaofanActivity passes to its
        // requests, are removed with the page.
        RxAppService.getInstance().removeCompositeSub(getPageId());
    }

    /**
     * 权限回调
     *
     * @param object 提示用户内容
     * @param pr     接口{@link PermissionCallback}{@link PermissionCallback#hasPermission()}选取后允许的接口.{@link PermissionCallback#noPermission()}禁止授权后的接口
     * @param permission 要授权的权限
     */
    public void performCodeWithPermission(Object object, final PermissionCallback pr, String... permission) {
        // message keeps its earlier value unless object is a String or a positive resource id, so
        // an older hint can reappear in the dialog.
        if (object instanceof String) {
            message = (String) object;
        }
        if (object instanceof Integer) {
            Integer sResId = (Integer) object;
            if (sResId > 0) {
                message = mContext.getResources().getText(sResId).toString();
            }
        }
        // With no permissions given, pr is never called.
        if (permission == null || permission.length == 0) {
            // 如果未申请任何权限直接返回
            return;
        }
        // Only one callback can be pending. A second call made before the result arrives replaces
        // the first, which then never fires.
        permissionRunnable = pr;
        // Below Android 6.0 permissions are granted at install time, so the callback runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermissionGranted(permission)) {
                if (permissionRunnable != null) {
                    permissionRunnable.hasPermission();
                    permissionRunnable = null;
                }
            } else {
                requestPermission(message, permissionRequestCode, permission);
            }
        } else {
            if (permissionRunnable != null) {
                permissionRunnable.hasPermission();
                permissionRunnable = null;
            }
        }
    }


    /**
     * 校验请求的权限是否已经授权
     */
    private boolean checkPermissionGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 请求权限
     */
    private void requestPermission(String hint, final int requestCode, final String[] permissions) {
        // Should we show an explanation?
        if (shouldShowRequestPermissionRationale(permissions)) {
            // Show an expanation to the user *asynchronously* -- don't block
            // this thread waiting for the user's response! After the user
            // sees the explanation, try again to request the permission.
            new AlertDialog.Builder(this).setTitle("提示").setMessage(hint)
                    .setPositiveButton("授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog has only a positive button. Dismissing it sends no
                            // request and leaves the callback pending.
                            ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode);

                        }
                    }).show();
        } else {
            // No explanation needed, we can request the permission.
            if (storagePermissionRequested) {
                // After one direct request, later calls open this app's settings page instead of
                // asking again. permissionRunnable stays set, and no callback fires from this
                // path.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivity(intent);
            } else {
                storagePermissionRequested = true;
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            }
        }
    }

    /**
     * Gets whether you should show UI with rationale for requesting a
     * permission. You should do this only if you do not have the permission
     * and the context in which the permission is requested does not clearly
     * communicate to the user what would be the benefit from granting this
     * permission.
     *
     * @param permissions The permissions to provide the rationale for.
     * @return Whether to show permission rationale UI for any of them.
     * @see ActivityCompat#shouldShowRequestPermissionRationale(android.app.Activity, String)
     */
    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        for (String permission : permissions) {
            // True as soon as any single permission needs a rationale.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Both branches clear permissionRunnable, so each request fires its callback at most once.
        if (requestCode == permissionRequestCode) {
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
        } else {
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    /**
     * Check that all given permissions have been granted by verifying that each entry in the
     * given array is of the value {@link PackageManager#PERMISSION_GRANTED}.
     */
    public boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            // An empty result, as when the request is interrupted, counts as denied.
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public PermissionCallback permissionRunnable;

    public interface PermissionCallback {
        /**
         * 有权限的回调
         */
        void hasPermission();

        /**
         * 没有权限的回调
         */
        void noPermission();
    }
}
