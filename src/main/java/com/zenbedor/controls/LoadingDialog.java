/*
 * A loading indicator dialog that cannot be cancelled by tapping outside it. By default, touches
 * outside its window reach the windows behind it. Exceptions from show are logged and exceptions
 * from dismiss are ignored, so neither call propagates a failure to the caller.
 */
package com.zenbedor.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.zenbedor.R;
import com.zenbedor.utils.LogUtils;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.DialogLoading);
    }

    boolean canWatchOutsideTouch = true;
    boolean dimBehindEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, which runs on the first show, so setWatchOutsideTouch only takes
        // effect if it is called before then. NOT_TOUCH_MODAL passes outside touches to the
        // windows behind, and WATCH_OUTSIDE_TOUCH still reports them to this window as outside
        // events.
        if (canWatchOutsideTouch) {
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
        setContentView(R.layout.loading);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();

        } catch (Exception e) {

        }
    }

    /**
     * Returns this so the setters can be chained right after construction.
     */
    public LoadingDialog setWatchOutsideTouch(boolean canWatchOutsideTouch) {
        this.canWatchOutsideTouch = canWatchOutsideTouch;
        return this;
    }

    public LoadingDialog setDimBehindEnabled(boolean dimBehindEnabled) {
        this.dimBehindEnabled = dimBehindEnabled;
        return this;
    }

    @Override
    public void show() {
        initXY();
        try {
            super.show();
        } catch (Exception e) {
            LogUtils.printStackTrace(e);

        }
    }

    private void initXY() {
    }
}
