/*
 * Base for fragments that registers each instance with the default EventBus from create to
 * destroy, and offers a permission gate built on ActivityCompat. performCodeWithPermission stores
 * the caller's callback. It runs hasPermission at once when everything is already granted or the
 * device is below API 23, and otherwise asks for the permissions. onRequestPermissionsResult later
 * resolves the stored callback with hasPermission or noPermission and clears it. Only one callback
 * is held at a time, so a second request made before the first result arrives replaces the pending
 * callback.
 */
package com.zenbedor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.xm.core.base.BaseEvent;
import com.xm.core.base.CoreFragment;
import com.xm.core.base.IPageID;
import com.xm.core.datamodel.BaseData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends CoreFragment implements IPageID {

    /**
     * Rationale text shown in the explanation dialog; it is kept from the previous call, so a call
     * with neither a String nor a positive resource id reuses the earlier hint.
     */
    private String message;
    private int permissionRequestCode = 9096;
    /**
     * Set on the first direct permission request; once true, later requests that need no rationale
     * open the app's settings page instead of asking again.
     */
    boolean storagePermissionRequested = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A. 注册事件接收器
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // B. 解除注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Example: a positive string resource id plus one permission that is already granted on API 23
     * or higher calls hasPermission immediately and nulls the callback; if the permission is not
     * granted, the flow moves to requestPermission and the callback waits for
     * onRequestPermissionsResult.
     */
    public void performCodeWithPermission(Object object, final PermissionCallback pr, String... permission) {
        if (object instanceof String) {
            message = (String) object;
        }
        if (object instanceof Integer) {
            Integer sResId = (Integer) object;
            if (sResId > 0) {
                message = getActivity().getResources().getText(sResId).toString();
            }
        }
        if (permission == null || permission.length == 0) {
            // 如果未申请任何权限直接返回
            return;
        }
        // Stored before any branch so the result callback can reach it; each branch that finishes
        // synchronously nulls it so it cannot fire twice.
        permissionRunnable = pr;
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

    private boolean checkPermissionGranted(String[] permissions) {
        for (String permission : permissions) {
            // Returns false at the first permission not granted, so one missing permission is
            // enough to trigger a request.
            if (ActivityCompat.checkSelfPermission(getActivity(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * Three outcomes: if any permission needs a rationale, a dialog whose button requests them;
     * otherwise a direct request the first time; on later calls, the app details settings screen,
     * which is started without a request code, so the stored callback stays pending.
     */
    private void requestPermission(String hint, final int requestCode, final String[] permissions) {
        // Should we show an explanation?
        if (shouldShowRequestPermissionRationale(permissions)) {
            // Show an expanation to the user *asynchronously* -- don't block
            // this thread waiting for the user's response! After the user
            // sees the explanation, try again to request the permission.
            new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(hint)
                    .setPositiveButton("授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);

                        }
                    }).show();
        } else {
            // No explanation needed, we can request the permission.
            if (storagePermissionRequested) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                intent.setData(uri);
                startActivity(intent);
            } else {
                storagePermissionRequested = true;
                ActivityCompat.requestPermissions(getActivity(), permissions,
                        requestCode);
            }
        }
    }

    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only results carrying this fragment's request code resolve the stored callback; others
        // go to the superclass.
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

    public boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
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

    // 此处订阅
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onCommonEventBase(Object event) {
        // Reacts only to BaseEvent objects whose action is api_base_error, treating their data as
        // BaseData; every other posted object reaches this catch-all subscriber and is ignored.
        if (event instanceof BaseEvent) {
            BaseEvent be = (BaseEvent) event;
            if ("api_base_error".equals(be.action)) {
                BaseData subData = (BaseData) be.data;
                subData.isOK();
            }

        }
    }

}
