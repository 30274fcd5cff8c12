/*
 * Fills fanli_tip_item with a FanliTipItem's title and content. The two TextViews are found once
 * when a row view is inflated and read back from the view's tag when the list recycles it.
 */
package com.zenbedor.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.apiold.model.FanliTipItem;

/**
 * 返利小贴士适配器
 *
 */
public class FanliTipAdapter extends ArrayListAdapter<FanliTipItem> {

	public FanliTipAdapter(Activity ctx) {
		super(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FanliTipItem itemTmp = mList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.fanli_tip_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tip_title_text = (TextView) convertView.findViewById(R.id.tip_title_text);
			viewHolder.tip_content_text = (TextView) convertView.findViewById(R.id.tip_content_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both texts are written on every bind, so a recycled row never keeps the previous tip.
		viewHolder.tip_title_text.setText(itemTmp.getTitle());
		viewHolder.tip_content_text.setText(itemTmp.getContent());
		return convertView;
	}

	/**
	 * Holds the looked-up TextViews so a recycled row avoids findViewById.
	 */
	static class ViewHolder {
		TextView tip_title_text;
		TextView tip_content_text;
	}
}
