/*
 * Builds a centered agreement dialog whose message text scrolls and which the back key cannot
 * dismiss. Two text links open the service agreement and privacy pages through
 * SysUtil.toFloorActivity, using the Activity given to the constructor. The dialog sets no
 * listener on its confirm and cancel buttons, so callers attach them with setConfirm and
 * setCanncel.
 */
package com.zenbedor.controls;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.controls.dialog.PSLifeSafetyDialog;
import com.zenbedor.utils.SysUtil;

public class GAgreementDialog extends PSLifeSafetyDialog {
    private View mPostBt;
    private View cancel_bt;
    private TextView g_alert_dialog_message;
    private TextView user_agreement;
    private TextView privacy_protocol;

    public GAgreementDialog(final Activity context) {
        super(context, R.style.dialog_theme);

        setContentView(R.layout.g_agreement_alert);
        initWindowAttributes(context, Gravity.CENTER, 0, 0, 0, 0);
        // With cancelling disabled, the only exits this class provides are the handlers passed to
        // setConfirm and setCanncel.
        setCancelable(false);

        g_alert_dialog_message = (TextView) findViewById(R.id.g_alert_dialog_message);
        // Lets a long message scroll inside the TextView rather than being cut off.
        g_alert_dialog_message.setMovementMethod(ScrollingMovementMethod.getInstance());

        cancel_bt = findViewById(R.id.button_cancel);
        mPostBt = findViewById(R.id.button_ok);

        user_agreement = (TextView) findViewById(R.id.user_agreement);
        privacy_protocol = (TextView) findViewById(R.id.privacy_protocol);

        user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The Activity captured from the constructor serves as the launch context.
                SysUtil.toFloorActivity(context,"http://www.app-site.example/agreement/service_agreement.html",0,"用户协议");
            }
        });

        privacy_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SysUtil.toFloorActivity(context,"http://www.app-site.example/agreement/privacy.html",0,"隐私协议");

            }
        });
    }


    /**
     * Each call replaces the button's previous listener.
     */
    public void setConfirm(android.view.View.OnClickListener l) {
        mPostBt.setOnClickListener(l);
    }

    public void setCanncel(android.view.View.OnClickListener l) {
        cancel_bt.setOnClickListener(l);
    }


}
