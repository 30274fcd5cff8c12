/*
 * Feeds home-page tool entries, each a SimpleFocus, into adapter rows that show an icon and a
 * name. getView logs the requested position on every call. It inflates home_tools_item and builds
 * a ViewHolder only when no recycled view is given. Otherwise it reuses the holder stored in the
 * view's tag.
 */
package com.zenbedor.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.api.home.pojo.SimpleFocus;
import com.zenbedor.controls.RemoteImageView;
import com.zenbedor.service.MyApplication;
import com.zenbedor.utils.LogUtils;
import com.xm.core.glide.GlideUtils;

/**
 * 首页工具栏目适配器
 *
 */
public class HomeToolsAdapter extends ArrayListAdapter<SimpleFocus> {
	public static final String TAG = "HomeToolsAdapter";
	private Activity ctx;

	public HomeToolsAdapter(Activity ctx) {
		super(ctx);
		this.ctx = ctx;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtils.i(TAG,"HomeToolsAdaptergetView" + " position:" + position);
		final SimpleFocus itemTmp = mList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = ctx.getLayoutInflater().inflate(R.layout.home_tools_item, null);
			viewHolder = new ViewHolder();

			viewHolder.tool_Image = (RemoteImageView) convertView.findViewById(R.id.tool_Image);
			viewHolder.tool_name_text = (TextView) convertView.findViewById(R.id.tool_name_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The icon URL goes to GlideUtils exactly as the item gives it, with no PicSizeConvert
		// step. The home-tool default background is passed as the fallback image argument.
		String picUrl = itemTmp.getPicUrl();
		GlideUtils.getInstance().setImage(MyApplication.getInstance(),picUrl, viewHolder.tool_Image, GlideUtils.IMAGE_DEFAULT_BG_HOME_TOOL);
		viewHolder.tool_name_text.setText(itemTmp.getName());

		return convertView;
	}
	static class ViewHolder {
		RemoteImageView tool_Image;
		TextView tool_name_text;
	}

}
