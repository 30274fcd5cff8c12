/*
 * Binds rows of two ChnnelHot goods into the halves of a GoodsGridItem, inflating
 * goods_grid_layout_2 only for new rows and caching the item in the row's tag. Each non-null half
 * gets its own touch listener, title, price, an optional original price, a discount or ticket
 * badge, a new badge and a ListBig image, and a null half is hidden. A touch writes the half's
 * column, 0 or 1, to the public onToouchTag field and returns false, leaving the touch to the
 * view's normal handling.
 */
package com.zenbedor.ui.adapter;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.R;
import com.zenbedor.api.home.pojo.ChnnelHot;
import com.zenbedor.controls.GoodsGridItem;
import com.zenbedor.service.MyApplication;
import com.zenbedor.utils.LogUtils;
import com.zenbedor.utils.PicSizeConvert;
import com.zenbedor.utils.SysUtil;
import com.xm.core.glide.GlideUtils;

public class ChnnelHotGrid2Adapter extends ArrayListAdapter<ChnnelHot[]> {
	private static String TAG = "ChnnelHotGrid2Adapter";
	public int onToouchTag = 0;

	public ChnnelHotGrid2Adapter(Activity activity) {
		super(activity);
	}

	public View getView(final int position, View convertView,
						ViewGroup parent) {
		ViewHolder holder = null;
		LogUtils.i(TAG, TAG + " getView: position:" + position);
		ChnnelHot[] good = mList.get(position);
		View rowView = convertView;

		if (rowView == null) {
			rowView = mContext.getLayoutInflater().inflate(
					R.layout.goods_grid_layout_2, null);
			holder = new ViewHolder();
			holder.item = (GoodsGridItem) rowView.findViewById(R.id.home_item);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// The blocks for view1 and view2 repeat the same steps, so a change to one must be copied
		// to the other to keep both columns alike. Row arrays need at least two entries.
		if (good[0] != null) {
			ChnnelHot goodItem1 = good[0];
			holder.item.view1.rootView.setVisibility(View.VISIBLE);
			// The listener is replaced on every bind with its column fixed, so a recycled row
			// reports the correct half.
			holder.item.view1.rootView
					.setOnTouchListener(new MyOnTouchListener(0));
			holder.item.view1.goodName.setText(goodItem1.getTitle());
			holder.item.view1.goodName.setLines(1);

			// A new price of 0 or less is replaced by the original price, so new "0" with original
			// "88" shows 88.0. Both strings must parse as numbers, or parseDouble throws and the
			// row cannot be bound.
			double busi_price = Double.parseDouble(goodItem1.getNewPrice());

			double my_price = busi_price;
			if (busi_price <= 0) {
				my_price = Double.parseDouble(goodItem1.getOriginalPrice());
			}

			// String.valueOf on a double always shows a decimal part, so "25" appears as "25.0".
			holder.item.view1.txtPrice.setText(String.valueOf(my_price));
			// The original price is shown only when SysUtil.equalsInteger reports the two price
			// strings as unequal. Otherwise it is set to GONE, so no value from a recycled row
			// remains.
			if (!SysUtil.equalsInteger(goodItem1.getOriginalPrice(),
					goodItem1.getNewPrice())) {
				holder.item.view1.txt_original_price.setText(goodItem1
						.getOriginalPrice());
				holder.item.view1.txt_original_price
						.setVisibility(View.VISIBLE);
			} else {
				holder.item.view1.txt_original_price.setVisibility(View.GONE);
			}

			// A single badge view serves both flags. When both are true, icon_ticket is applied
			// last and replaces icon_discount.
			if (goodItem1.isIs_discount() || goodItem1.isIs_ticket()) {
				holder.item.view1.image_discount.setVisibility(View.VISIBLE);

				if (goodItem1.isIs_discount()) {
					holder.item.view1.image_discount
							.setBackgroundResource(R.drawable.icon_discount);
				}

				if (goodItem1.isIs_ticket()) {
					holder.item.view1.image_discount
							.setBackgroundResource(R.drawable.icon_ticket);
				}
			} else {
				holder.item.view1.image_discount.setVisibility(View.GONE);
			}

			// Each visibility is set in both branches because recycled views keep whatever the
			// previous item left.
			if (goodItem1.isIsNew()) {
				holder.item.view1.new_good_image.setVisibility(View.VISIBLE);
			} else {
				holder.item.view1.new_good_image.setVisibility(View.GONE);
			}

			// ListBig appends the 400x400 suffix unless the url contains a key from the
			// IgnoreImageUrlKeys preference.
			String url = PicSizeConvert.GetPicURL(goodItem1.getPicUrl(),
					PicSizeConvert.PicSize.ListBig);
			GlideUtils.getInstance().setImage(MyApplication.getInstance(), url, holder.item.view1.goodImage, GlideUtils.IMAGE_DEFAULT_BG_SMALL);
		} else {
			// INVISIBLE keeps the missing item's space in the row. The views inside keep their old
			// values but are not seen.
			holder.item.view1.rootView.setVisibility(View.INVISIBLE);
		}

		if (good[1] != null) {
			ChnnelHot goodItem2 = good[1];
			holder.item.view2.rootView.setVisibility(View.VISIBLE);
			holder.item.view2.rootView
					.setOnTouchListener(new MyOnTouchListener(1));
			holder.item.view2.goodName.setText(goodItem2.getTitle());
			holder.item.view2.goodName.setLines(1);

			// Same fallback as the left half: a new price at or below 0 shows the original price,
			// and both strings must be numeric.
			double busi_price = Double.parseDouble(goodItem2.getNewPrice());

			double my_price = busi_price;
			if (busi_price <= 0) {
				my_price = Double.parseDouble(goodItem2.getOriginalPrice());
			}

			holder.item.view2.txtPrice.setText(String.valueOf(my_price));
			if (!SysUtil.equalsInteger(goodItem2.getOriginalPrice(),
					goodItem2.getNewPrice())) {
				holder.item.view2.txt_original_price.setText(goodItem2
						.getOriginalPrice());
				holder.item.view2.txt_original_price
						.setVisibility(View.VISIBLE);
			} else {
				holder.item.view2.txt_original_price.setVisibility(View.GONE);
			}

			// As on the left, both flags true ends with icon_ticket, because it is set after
			// icon_discount.
			if (goodItem2.isIs_discount() || goodItem2.isIs_ticket()) {
				holder.item.view2.image_discount.setVisibility(View.VISIBLE);

				if (goodItem2.isIs_discount()) {
					holder.item.view2.image_discount
							.setBackgroundResource(R.drawable.icon_discount);
				}

				if (goodItem2.isIs_ticket()) {
					holder.item.view2.image_discount
							.setBackgroundResource(R.drawable.icon_ticket);
				}
			} else {
				holder.item.view2.image_discount.setVisibility(View.GONE);
			}

			if (goodItem2.isIsNew()) {
				holder.item.view2.new_good_image.setVisibility(View.VISIBLE);
			} else {
				holder.item.view2.new_good_image.setVisibility(View.GONE);
			}

			String url = PicSizeConvert.GetPicURL(goodItem2.getPicUrl(),
					PicSizeConvert.PicSize.ListBig);
			GlideUtils.getInstance().setImage(MyApplication.getInstance(), url, holder.item.view2.goodImage, GlideUtils.IMAGE_DEFAULT_BG_SMALL);
		} else {
			// The right half is hidden when the row has only a left item.
			holder.item.view2.rootView.setVisibility(View.INVISIBLE);
		}

		return rowView;
	}

	private static class ViewHolder {
		GoodsGridItem item;
	}

	private class MyOnTouchListener implements View.OnTouchListener {
		private int position;

		public MyOnTouchListener(int position) {
			this.position = position;
		}

		public boolean onTouch(View v, MotionEvent event) {
			ChnnelHotGrid2Adapter.this.onToouchTag = position;
			return false;
		}
	}
}
