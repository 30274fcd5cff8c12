/*
 * Dialog without a title and with one open button. Tapping the button dismisses the dialog and
 * then calls the registered listener, if there is one. A tap outside the dialog cancels it.
 */
package com.zenbedor.controls;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zenbedor.R;
import com.zenbedor.utils.LogUtils;

/**
 * 拆红包对话框
 *
 */
public class QuickRedPackageDialog extends Dialog {
	public static final String TAG = "QuickRedPackageDialog";

	public QuickRedPackageDialog(Context context) {
		super(context);
		// This must come before setContentView, because window features can't be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true); // 外部点击取消
		View contentView = LayoutInflater.from(context).inflate(R.layout.quick_red_package_dialog, null);
		Button btn_open = (Button) contentView.findViewById(R.id.btn_open);
		btn_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first means the listener runs with the dialog already closing.
				dismiss();
				if (quickRedPackageDialogListener != null) {
					quickRedPackageDialogListener.onOpenRedPacket();
				}
			}
		});
		setContentView(contentView);
	}

	@Override
	public void show() {
		try {
			Window window = getWindow();
			// The animation and transparent background are applied each time before the dialog
			// shows.
			window.setWindowAnimations(R.style.bottomWindowAnim);
			window.setBackgroundDrawableResource(android.R.color.transparent);
			super.show();
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
	}

	/**
	 * The listener is read at click time, so it may be set after construction.
	 */
	private QuickRedPackageDialogListener quickRedPackageDialogListener;

	public void setQuickRedPackageDialogListener(QuickRedPackageDialogListener quickRedPackageDialogListener) {
		this.quickRedPackageDialogListener = quickRedPackageDialogListener;
	}

	public interface QuickRedPackageDialogListener {
		public void onOpenRedPacket();
	}
}
