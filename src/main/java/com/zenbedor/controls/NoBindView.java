/*
 * A bind prompt panel that starts hidden and is shown through initView only when the network is up
 * and the account is not bound. Tapping its button starts login through TaobaoLoginManager.
 */
package com.zenbedor.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenbedor.R;
import com.zenbedor.service.TaobaoLoginManager;
import com.zenbedor.utils.SysUtil;

public class NoBindView extends LinearLayout implements View.OnClickListener{
	
	private Button btn_bind;
	public NoBindView(Context context) {
		super(context);
		init();
	}
	
	public NoBindView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.not_bind_taobao, this);
		btn_bind = (Button) this.findViewById(R.id.btn_bind);
		btn_bind.setOnClickListener(this);
		
		// Kept hidden from construction, so nothing shows until initView has been called with the
		// bind state.
		setVisibility(View.GONE);
	}
	
	public void initView(boolean isBind){
		// With no network the panel is hidden whatever isBind says, so it is never shown offline.
		if(SysUtil.hasNetwork()) {
			if(isBind) {
				this.setVisibility(View.GONE);
			}else {
				this.setVisibility(View.VISIBLE);
			}
		}else {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		TaobaoLoginManager.getInstance().login();
	}
}
