/*
 * Shows a loading dialog with an optional message, set up through chainable setters. The touch
 * setting takes effect only if it is set before onCreate runs, on the first show. A message can be
 * set at any time, because setMsg updates the view once it exists. show sizes the window to 88% of
 * the visible width. Exceptions from show and dismiss are caught instead of passed to the caller.
 */
package com.zenbedor.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.utils.LogUtils;
import com.zenbedor.utils.ScreenUtil;

/**
 * 带提示文字的数据加载Dialog
 */
public class LoadingWithMsgDialog extends Dialog {

    public LoadingWithMsgDialog(Context context) {
        super(context, R.style.gAlertDialogTheme);
    }

    /**
     * Read only in onCreate, so changing it after the first show has no effect.
     */
    boolean canWatchOutsideTouch = true;
    boolean dimBehindEnabled = false;
    private String msg;
    private TextView msgText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it.
        // FLAG_WATCH_OUTSIDE_TOUCH still delivers ACTION_OUTSIDE to this dialog.
        if (canWatchOutsideTouch) {
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }

        setContentView(R.layout.loading_with_msg);

        setCanceledOnTouchOutside(false);
        msgText = (TextView) findViewById(R.id.msg_text);
        // Applies a message that was set before the view existed, when msgText was still null.
        if (!TextUtils.isEmpty(msg)) {
            msgText.setText(msg);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();

        } catch (Exception e) {

        }
    }

    public LoadingWithMsgDialog setWatchOutsideTouch(boolean canWatchOutsideTouch) {
        this.canWatchOutsideTouch = canWatchOutsideTouch;
        return this;
    }

    public LoadingWithMsgDialog setDimBehindEnabled(boolean dimBehindEnabled) {
        this.dimBehindEnabled = dimBehindEnabled;
        return this;
    }

    public LoadingWithMsgDialog setMsg(String msg) {
        this.msg = msg;
        // Before onCreate, msgText is null and the text is only stored, to be applied in onCreate.
        if (msgText != null) {
            msgText.setText(msg);
        }
        return this;
    }

    @Override
    public void show() {
        try {
            super.show();


        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }

        // Runs even when super.show threw. Example: a visible width of 1080 gives (int)(950.4) =
        // 950 px.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtil.getVisiableWidth() * 0.88);
        getWindow().setAttributes(lp);
    }
}
