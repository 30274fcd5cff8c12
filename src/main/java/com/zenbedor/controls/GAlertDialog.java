/*
 * Provides a Dialog subclass and a fluent Builder that fills a fixed layout with a title, a
 * message, up to two buttons and an optional custom view. create inflates the layout, hides each
 * piece whose value was never set, and reworks button widths and backgrounds so that a single
 * button fills the row. show sets the window width to 85% of the visible screen width. Every close
 * that passes through dismiss() runs the optional dismiss callback handed over from the Builder.
 */
package com.zenbedor.controls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.utils.ScreenUtil;

public class GAlertDialog extends Dialog {

    private OnDialogDismissCallBack dismissCallBack;

    @Override
    public void show() {
        // The width is applied after super.show() has shown the window. If getVisiableWidth
        // returns 1080, the dialog becomes (int)(1080 * 0.85) = 918 pixels wide.
        super.show();
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = (int) (ScreenUtil.getVisiableWidth() * 0.85);
        this.getWindow().setAttributes(layoutParams);
    }

    public GAlertDialog(Context context, int styleId) {
        super(context, styleId);
    }

    public GAlertDialog(Context context) {
        super(context);
    }

    /**
     * Looks up the platform message id in the current content view and does nothing when no such
     * view is found.
     */
    public void setMessage(CharSequence strMessage) {
        TextView pMsgView = (TextView) this.findViewById(android.R.id.message);
        if (pMsgView != null) {
            pMsgView.setText(strMessage);
        }
    }

    public interface OnDialogDismissCallBack {
        void dismiss();
    }

    public void onDismissCallBack(OnDialogDismissCallBack dismissCallBack) {
        this.dismissCallBack = dismissCallBack;
    }

    /**
     * The callback runs after the dialog has closed. Because Dialog.cancel() also calls dismiss(),
     * a back-key or outside cancel triggers it as well as the buttons do.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissCallBack != null) {
            dismissCallBack.dismiss();
        }
    }


    /**
     * Holds the settings until create() reads them. The dialog stays cancelable and keeps its
     * title unless told otherwise, and each unset text or view hides its part of the layout.
     */
    public static class Builder {
        private Context context;
        private boolean cancelable = true;
        private CharSequence message;
        private CharSequence title;
        private CharSequence positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private CharSequence negativeButtonText;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private View view;
        private boolean isHaveTitle = true;

        private OnDialogDismissCallBack m_DismissCallBack;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setIsHaveTitle(boolean haveTitle) {
            this.isHaveTitle = haveTitle;
            return this;
        }

        /**
         * The resource overloads resolve the text through the context at once, so later locale
         * changes don't affect an unbuilt dialog.
         */
        public Builder setMessage(int message) {
            this.message = context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = context.getText(title);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(positiveButtonText), listener);
        }

        public Builder setPositiveButton(CharSequence positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(negativeButtonText), listener);
        }


        public Builder setNegativeButton(CharSequence negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setDissMissCallBack(OnDialogDismissCallBack dismissCallBack) {
            this.m_DismissCallBack = dismissCallBack;
            return this;
        }

        @SuppressWarnings("ResourceType")
        public GAlertDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final GAlertDialog dialog = new GAlertDialog(context, R.style.gAlertDialogTheme);

            View layout = inflater.inflate(R.layout.gg_dialog_alert, null);

            // The layout is attached as content before the buttons are wired, and all lookups go
            // through this inflated layout.
            dialog.setContentView(layout);
            View mVerMiddleLine = layout.findViewById(R.id.mid_line);
            View mHorMiddleLine = layout.findViewById(R.id.hor_mid_line);

            TextView mTitleTv = (TextView) layout
                    .findViewById(R.id.g_alert_dialog_title);

            TextView mMessageTv = (TextView) layout
                    .findViewById(R.id.g_alert_dialog_message);

            Button mPositiveBtn = (Button) layout.findViewById(R.id.button_ok);
            Button mNegativeBtn = (Button) layout.findViewById(R.id.button_cancel);

            Button mMasBt = (Button) layout.findViewById(R.id.button_temp);
            View v_bg = layout.findViewById(R.id.no_button_dialog_bg_temp);

            LinearLayout mContentLL = (LinearLayout) layout.findViewById(R.id.layout_dialog_content);
            FrameLayout mCustomFl = (FrameLayout) layout.findViewById(R.id.frame_view);

            // LinkMovementMethod makes links inside a spanned message clickable.
            mMessageTv.setMovementMethod(LinkMovementMethod.getInstance());

            // A single listener serves both buttons and tells them apart by id. The caller's
            // listener runs first, and the dialog is dismissed in every case, even with no
            // listener set.
            Button.OnClickListener listener = new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.button_ok) {

                        if (positiveButtonClickListener != null) {

                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }

                    if (id == R.id.button_cancel) {

                        if (negativeButtonClickListener != null) {
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }
            };

            if (title != null) {
                mTitleTv.setText(title);
            }

            // Without positive text, the positive button and the vertical divider are hidden, and
            // the negative button stretches to full width with the background of the hidden
            // template button.
            if (positiveButtonText != null) {
                mPositiveBtn.setText(positiveButtonText);
                mPositiveBtn.setOnClickListener(listener);
            } else {
                // With neither button text set, the horizontal divider is also removed, and the
                // content area takes the background of the template view for dialogs without
                // buttons.
                if (negativeButtonText == null) {
                    mHorMiddleLine.setVisibility(View.GONE);
                    Drawable dw = v_bg.getBackground();
                    mContentLL.setBackgroundDrawable(dw);
                }
                mVerMiddleLine.setVisibility(View.GONE);
                mPositiveBtn.setVisibility(View.GONE);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mNegativeBtn.setLayoutParams(layoutParams);
                mNegativeBtn.setBackgroundDrawable(mMasBt.getBackground());
            }

            // This mirrors the positive case: without negative text, the positive button alone
            // fills the row. If both texts are null, both branches run and both buttons end up
            // hidden.
            if (negativeButtonText != null) {
                mNegativeBtn.setText(negativeButtonText);
                mNegativeBtn.setOnClickListener(listener);
            } else {

                mVerMiddleLine.setVisibility(View.GONE);
                mNegativeBtn.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mPositiveBtn.setLayoutParams(params);
                mPositiveBtn.setBackgroundDrawable(mMasBt.getBackground());
            }

            if (message != null) {
                mMessageTv.setText(message);
            } else {
                mMessageTv.setVisibility(View.GONE);
            }

            if (view != null) {
                mCustomFl.setVisibility(View.VISIBLE);
                mCustomFl.addView(view);
            }

            // Without a title, the message takes weight 1 with a top margin of 35 and a bottom
            // margin of 5, both in pixels.
            if (!isHaveTitle) {
                mTitleTv.setVisibility(View.GONE);
                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                contentParams.setMargins(0, 35, 0, 5);
                mMessageTv.setLayoutParams(contentParams);
            }

            // The Builder's callback is handed to the dialog so that its dismiss() can invoke it.
            dialog.onDismissCallBack(m_DismissCallBack);
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            return dialog;
        }


        /**
         * This is a convenience wrapper for create() followed by show(); it returns the shown
         * dialog for later dismissal.
         */
        public GAlertDialog show() {
            GAlertDialog g_dialog = this.create();
            g_dialog.show();
            return g_dialog;
        }
    }


}
