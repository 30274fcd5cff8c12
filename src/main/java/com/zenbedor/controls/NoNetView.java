/*
 * An offline banner that is visible while SysUtil reports no network and hidden once it does.
 * Tapping it repeats the check, and a NetViewListener, if set, is told whenever a check finds the
 * network up.
 */
package com.zenbedor.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbedor.R;
import com.zenbedor.utils.SysUtil;

public class NoNetView extends LinearLayout implements View.OnClickListener{
	private NetViewListener netViewListener;
	public NoNetView(Context context) {
		super(context);
		init();
	}
	
	public NoNetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.net_error, this);
		this.setOnClickListener(this);
		
		// This runs inside the constructor, before setNetViewListener can be called, so this first
		// check never notifies a listener.
		initVisible();
	}
	
	public void initVisible(){
		if(SysUtil.hasNetwork()) {
			// The listener fires on every check that finds the network, including taps while
			// already online.
			if(netViewListener != null) {
				netViewListener.onNetAvailable();
			}
			this.setVisibility(View.GONE);
		}else {
			setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		initVisible();
	}

	public NetViewListener getNetViewListener() {
		return netViewListener;
	}

	public void setNetViewListener(NetViewListener netViewListener) {
		this.netViewListener = netViewListener;
	}

	public interface NetViewListener {
		public void onNetAvailable();
	}
}
