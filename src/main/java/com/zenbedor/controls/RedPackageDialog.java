/*
 * A title-less dialog that shows a red packet amount and a single confirm button. The content view
 * is inflated in the constructor, so setRedPacketPrice works at any time after construction. A
 * confirm click dismisses the dialog and then notifies the optional listener. show applies a
 * window animation and a transparent background before displaying, and logs any failure instead of
 * throwing it.
 */
package com.zenbedor.controls;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.utils.LogUtils;

public class RedPackageDialog extends Dialog{
	public static final String TAG = "RedPackageDialog";
	private TextView redpacket_price_text;//显示红包数值
	/**
	 * Writes the integer in decimal, so a value of 15 shows as 15.
	 */
	public void setRedPacketPrice(int value){
		if(redpacket_price_text != null){
			redpacket_price_text.setText(String.valueOf(value));
		}
	}
	private Context context;
	public RedPackageDialog(Context context) {
		super(context);
		// This has to run before setContentView in init, because window features must be requested
		// before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true); // 外部点击取消
		this.context = context;
		init();
	}
	
	private void init(){
		View contentView = LayoutInflater.from(context).inflate(R.layout.red_package_dialog, null);
		Button btn_confirm = (Button) contentView.findViewById(R.id.btn_confirm);
		redpacket_price_text = (TextView) contentView.findViewById(R.id.redpacket_price_text);
		btn_confirm.setOnClickListener(onClickListener);
		setContentView(contentView);
	}
	
	public View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The listener is notified only from this button; an outside touch also closes the
			// dialog but skips the listener.
			dismiss();
			if(redPackageDialogListener != null){
				redPackageDialogListener.dismiss();
			}
		}
	};
	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void show() {
		// Any exception from window setup or super.show, such as a null window, is logged, and the
		// dialog stays hidden.
		try {
			Window window = getWindow();
			window.setWindowAnimations(R.style.bottomWindowAnim);
			window.setBackgroundDrawableResource(android.R.color.transparent);

			window.setAttributes(window.getAttributes());
			
			super.show();
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
	}
	
	private RedPackageDialogListener redPackageDialogListener;
	
	public RedPackageDialogListener getRedPackageDialogListener() {
		return redPackageDialogListener;
	}

	public void setRedPackageDialogListener(RedPackageDialogListener redPackageDialogListener) {
		this.redPackageDialogListener = redPackageDialogListener;
	}
	
	public interface RedPackageDialogListener{
		public void dismiss();
	}
	
}
