/*
 * Each list row holds two Chaofan goods, drawn into the left and right halves of a
 * ChaofanGridItem. getView reuses the row's cached holder and calls bindGood once per column. A
 * touch on either half writes its column, 0 or 1, to the public onToouchTag field and returns
 * false, so the touch still goes on to the view's own handling.
 */
package com.zenbedor.ui.adapter;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.R;
import com.zenbedor.api.home.pojo.Chaofan;
import com.zenbedor.controls.ChaofanGridItem;
import com.zenbedor.service.MyApplication;
import com.zenbedor.utils.LogUtils;
import com.zenbedor.utils.PicSizeConvert;
import com.xm.core.glide.GlideUtils;

public class ChaofanGrid2Adapter extends ArrayListAdapter<Chaofan[]> {
	private static String TAG = "ChaofanGrid2Adapter";
	public int onToouchTag = 0;

	public ChaofanGrid2Adapter(Activity activity) {
		super(activity);
	}

	public View getView(final int position, View convertView,
						ViewGroup parent) {
		ViewHolder holder = null;
		LogUtils.i(TAG, TAG + " getView: position:" + position);
		Chaofan[] good = mList.get(position);
		View rowView = convertView;

		if (rowView == null) {
			rowView = mContext.getLayoutInflater().inflate(R.layout.chaofan_grid_layout_2, null);
			holder = new ViewHolder();
			holder.item = (ChaofanGridItem) rowView.findViewById(R.id.chaofan_item);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// Row arrays need at least two entries. A null entry hides that half.
		bindGood(holder.item.view1, good[0], 0);
		bindGood(holder.item.view2, good[1], 1);

		return rowView;
	}

	private void bindGood(ChaofanGridItem.ViewHolder view, Chaofan goodItem, int column) {
		if (goodItem == null) {
			// INVISIBLE keeps the empty half's space in the row. Returning early skips all the
			// text and image work.
			view.rootView.setVisibility(View.INVISIBLE);
			return;
		}
		view.rootView.setVisibility(View.VISIBLE);
		// A new listener is set on each bind with the column fixed in it, so a recycled row still
		// reports the right half.
		view.rootView.setOnTouchListener(new MyOnTouchListener(column));
		view.goodName.setText(goodItem.getTitle());
		view.goodName.setLines(1);

		// A new price of 0 or less falls back to the original price, so new "0" with original
		// "59.9" shows 59.9. Both strings must parse as numbers, or parseDouble throws.
		double my_price = Double.parseDouble(goodItem.getNewPrice());
		if (my_price <= 0) {
			my_price = Double.parseDouble(goodItem.getOriginalPrice());
		}
		// String.valueOf on a double always keeps a decimal part, so a price of "39" is shown as
		// "39.0".
		view.txtPrice.setText(String.valueOf(my_price));
		view.txt_rebate.setText(goodItem.getRebate());
		view.new_good_image.setVisibility(goodItem.isIsNew() ? View.VISIBLE : View.GONE);

		// ListBig adds the 400x400 suffix unless the url contains one of the ignore keys stored in
		// preferences.
		String url = PicSizeConvert.GetPicURL(goodItem.getPicUrl(), PicSizeConvert.PicSize.ListBig);
		GlideUtils.getInstance().setImage(MyApplication.getInstance(), url, view.goodImage, GlideUtils.IMAGE_DEFAULT_BG_SMALL);
	}

	private static class ViewHolder {
		ChaofanGridItem item;
	}

	private class MyOnTouchListener implements View.OnTouchListener {
		private int position;

		public MyOnTouchListener(int position) {
			this.position = position;
		}

		public boolean onTouch(View v, MotionEvent event) {
			ChaofanGrid2Adapter.this.onToouchTag = position;
			return false;
		}
	}
}
