/*
 * Binds browsing-history goods to the rows of a ListView, one Goods per row, taken from the
 * inherited mList. getView inflates history_item only for a new row and caches its views in a
 * ViewHolder stored as the row's tag. A recycled row reads the holder back from the tag instead.
 * Either way, the row's image, title, price and viewing time are then filled from the item.
 */
package com.zenbedor.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.apiold.model.Goods;
import com.zenbedor.controls.RemoteImageView;
import com.zenbedor.service.MyApplication;
import com.zenbedor.utils.PicSizeConvert;
import com.xm.core.glide.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 足迹数据适配器
 *
 */
public class HistoryAdapter extends ArrayListAdapter<Goods> {
	private Activity ctx;

	/**
	 * Keeps the Activity for its layout inflater and hands the list view to the base class before
	 * any rows are drawn.
	 */
	public HistoryAdapter(Activity ctx, ListView listView) {
		super(ctx);
		this.ctx = ctx;
		this.setListView(listView);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Goods itemTmp = mList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = ctx.getLayoutInflater().inflate(R.layout.history_item, null);
			viewHolder = new ViewHolder();

			viewHolder.goodsimage = (RemoteImageView) convertView.findViewById(R.id.goodsimage);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.price_value = (TextView) convertView.findViewById(R.id.price_value);
			viewHolder.date_value = (TextView) convertView.findViewById(R.id.date_value);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String showPicUrl = PicSizeConvert.GetPicURL(itemTmp.getPicPath(), PicSizeConvert.PicSize.IndeSmall);
		GlideUtils.getInstance().setImage(MyApplication.getInstance(),showPicUrl, viewHolder.goodsimage, GlideUtils.IMAGE_DEFAULT_BG_SMALL);

		viewHolder.title.setText(itemTmp.getTitle());
		// The item id rides on the title view as its tag, so code that holds that view can tell
		// which goods the row shows.
		viewHolder.title.setTag(itemTmp.getItemId());
		viewHolder.price_value.setText("￥" + itemTmp.getPrice());

		// The pattern gives year.month.day, then two spaces, then 24-hour hours and minutes. Date
		// reads getViewDate as milliseconds since the epoch.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm");
		String dateValue = sdf.format(new Date(itemTmp.getViewDate()));
		viewHolder.date_value.setText(dateValue);

		return convertView;
	}

	static class ViewHolder {
		RemoteImageView goodsimage;
		TextView title;
		TextView price_txt;
		TextView price_value;
		TextView date_value;
	}

}
