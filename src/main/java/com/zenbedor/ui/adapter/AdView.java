/*
 * One page of the home carousel: an image stretched to its bounds by FIT_XY. setfocusItem loads
 * the item's picture through GlideUtils and sets a click listener built from that item and the
 * owning Activity.
 */
package com.zenbedor.ui.adapter;

import android.app.Activity;

import com.zenbedor.api.home.pojo.SimpleFocus;
import com.zenbedor.controls.AdOnClickListener;
import com.zenbedor.controls.RemoteImageView;
import com.zenbedor.service.MyApplication;
import com.xm.core.glide.GlideUtils;

/**
 * 首页轮播广告的一页
 *
 */
public class AdView extends RemoteImageView {
	private Activity context;

	public AdView(Activity context) {
		super(context);
		// Kept for the click listener, which gets the Activity rather than the application
		// instance used for image loading.
		this.context = context;
		setScaleType(ScaleType.FIT_XY);
	}

	public void setfocusItem(SimpleFocus focus) {
		GlideUtils.getInstance().setImage(MyApplication.getInstance(), focus.getPicUrl(), this, GlideUtils.IMAGE_DEFAULT_BG_SMALL);
		setOnClickListener(new AdOnClickListener(focus, context));
	}
}
