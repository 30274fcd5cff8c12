/*
 * Shows a share dialog at 70 percent of the visible screen width, with a copy option and a close
 * button. One click handler serves both buttons. It maps the clicked view to an integer share id
 * and passes that id to the ShareOnClickListener, if one is set. Then it closes the dialog, so the
 * listener always hears about a click before dismissal.
 */
package com.zenbedor.controls;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenbedor.R;
import com.zenbedor.utils.LogUtils;
import com.zenbedor.utils.ScreenUtil;

public class InviteDialog extends Dialog {
    private ShareOnClickListener shareOnClickListener;
    private Context context;
    public static final String TAG = "InviteDialog";
    public View.OnClickListener onClickListener;
    /**
     * Maps share ids 1 to 4 to their display labels. This dialog's own handler only ever produces
     * id 4 from this table.
     */
    public static SparseArray<String> SharePlatForm;
    static {
        SharePlatForm = new SparseArray<>();
        SharePlatForm.append(1,"微信朋友");
        SharePlatForm.append(2,"微信朋友圈");
        SharePlatForm.append(3,"QQ好友");
        SharePlatForm.append(4,"复制信息");
    }

    public InviteDialog(Context context) {
        super(context, R.style.gAlertDialogTheme);

        // A tap outside the window cancels the dialog without calling the share listener.
        setCanceledOnTouchOutside(true);

        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.share_invite_view, null);

        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Stays 0 for the close button, so the listener is also told about closing, with
                // id 0.
                int shareId = 0;
                switch (id) {

                    case R.id.copyShareLayout:
                        shareId = 4;
                        break;
                    case R.id.btn_share_close:
                        InviteDialog.this.dismiss();
                        break;
                }
                if (shareOnClickListener != null) {
                    shareOnClickListener.onClick(shareId);
                }
                // Runs for every click, so choosing the copy option also closes the dialog.
                InviteDialog.this.dismiss();

            }
        };

        LinearLayout copyLayout = (LinearLayout) view
                .findViewById(R.id.copyShareLayout);
        Button btn_share_close = (Button) view
                .findViewById(R.id.btn_share_close);

        copyLayout.setOnClickListener(onClickListener);
        btn_share_close.setOnClickListener(onClickListener);
        setContentView(view);
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    public void show() {
        // The width must be written into the window attributes before super.show, so that the
        // first layout already uses it. If anything here throws, the exception is logged and the
        // dialog is not shown.
        try {

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = (int) (ScreenUtil.getVisiableWidth() * 0.7);
            getWindow().setAttributes(lp);

            super.show();

        } catch (Exception e) {
            LogUtils.printStackTrace(e);

        }

    }

    /**
     * Receives 4 for the copy option and 0 for the close button.
     */
    public interface ShareOnClickListener {
        void onClick(int shareId);
    }

    public ShareOnClickListener getShareOnClickListener() {
        return shareOnClickListener;
    }

    public void setShareOnClickListener(ShareOnClickListener shareOnClickListener) {
        this.shareOnClickListener = shareOnClickListener;
    }
}
