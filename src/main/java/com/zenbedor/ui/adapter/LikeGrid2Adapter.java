/*
 * Lays out liked goods two to a row: each list element is a LikeItem array whose slots 0 and 1
 * fill the left and right halves of one GoodsGridItem. getView reuses a ViewHolder kept in the
 * row's tag. For each slot it then either fills the title, price, original price, ticket badge and
 * picture, or hides that half when the slot is null. Each filled half gets a touch listener that
 * writes its slot index into the public onToouchTag field.
 */
package com.zenbedor.ui.adapter;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.R;
import com.zenbedor.api.like.pojo.LikeItem;
import com.zenbedor.controls.GoodsGridItem;
import com.zenbedor.service.MyApplication;
import com.zenbedor.utils.LogUtils;
import com.zenbedor.utils.PicSizeConvert;
import com.zenbedor.utils.SysUtil;
import com.xm.core.glide.GlideUtils;

/**
 * 商品列表实现类
 *
 */
public class LikeGrid2Adapter extends ArrayListAdapter<LikeItem[]> {

	private static String TAG = "GoodsGrid2Adapter";
	/**
	 * Holds 0 or 1, the column of the half last touched in any row, not the list position. It
	 * starts at 0.
	 */
	public int onToouchTag = 0;
	
	/**
	 * Records the slot index it was built with whenever its view is touched.
	 */
	private class MyOnTouchListener implements View.OnTouchListener{
		private int position;
		
		public MyOnTouchListener(int pos){
			position = pos;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			onToouchTag = position;
			// Returning false leaves the touch unconsumed, so the view's own press and click
			// handling still runs after the index is recorded.
			return false;
		}
		
	}

	public LikeGrid2Adapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder item;
		LogUtils.i(LikeGrid2Adapter.TAG,LikeGrid2Adapter.TAG + " getView: position:" + position);
		// The array needs at least two elements, because slots 0 and 1 are both read. Either slot
		// may be null.
		LikeItem[] itemTM = mList.get(position);

		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.goods_grid_layout_2, null);
			item = new ViewHolder();
			item.item = (GoodsGridItem) convertView.findViewById(R.id.home_item);
			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		}

		// load first item..
		if (itemTM[0] != null) {
			LikeItem item1 = itemTM[0];

			item.item.view1.rootView.setVisibility(View.VISIBLE);
			item.item.view1.rootView.setOnTouchListener(new MyOnTouchListener(0));

			item.item.view1.goodName.setText(item1.getTitle());
			
			// Both price strings must parse as doubles. A zero or negative new price falls back to
			// the original: a new price of "0" with an original of "59.9" shows 59.9.
			// String.valueOf prints the double, so "10" appears as 10.0.
			double newprice = Double.parseDouble(item1.getNewPrice());
			
			if(newprice <= 0){
				newprice = Double.parseDouble(item1.getOriginalPrice());
			}
			
			item.item.view1.txtPrice.setText(String.valueOf(newprice));
			// The original price and its unit appear only when SysUtil.equalsInteger reports the
			// two price strings as different. Both branches set visibility, so a recycled half
			// never keeps the previous item's state.
			if(!SysUtil.equalsInteger(item1.getOriginalPrice(), item1.getNewPrice())){
				item.item.view1.txt_original_price.setText(item1.getOriginalPrice());
				item.item.view1.txt_original_price.setVisibility(View.VISIBLE);
				item.item.view1.txt_original_price_unit.setVisibility(View.VISIBLE);
			}else{
				item.item.view1.txt_original_price_unit.setVisibility(View.GONE);
				item.item.view1.txt_original_price.setVisibility(View.GONE);
			}
			
			// Ticket items get a visible badge with the ticket icon; other items have the badge
			// hidden. Both paths set it, for the same recycling reason.
			if(item1.isIsTicket()){
				item.item.view1.image_discount.setVisibility(View.VISIBLE);
				if(item1.isIsTicket()){
					item.item.view1.image_discount.setBackgroundResource(R.drawable.icon_ticket);
				}
			}else{
				item.item.view1.image_discount.setVisibility(View.GONE);
			}
			
			String showPicUrl = PicSizeConvert.GetPicURL(item1.getPicUrl(), PicSizeConvert.PicSize.ListBig);
			GlideUtils.getInstance().setImage(MyApplication.getInstance(),showPicUrl, item.item.view1.goodImage, GlideUtils.IMAGE_DEFAULT_BG_SMALL);
		}else{
			// INVISIBLE rather than GONE keeps the empty half's space in the row, so the filled
			// half keeps its position.
			item.item.view1.rootView.setVisibility(View.INVISIBLE);
		}

		if (itemTM[1] != null) {
			LikeItem item2 = itemTM[1];

			item.item.view2.rootView.setVisibility(View.VISIBLE);
			// The right half reports slot 1 to onToouchTag. Its filling mirrors the left half step
			// for step.
			item.item.view2.rootView.setOnTouchListener(new MyOnTouchListener(1));

			item.item.view2.goodName.setText(item2.getTitle());
			
			double newprice = Double.parseDouble(item2.getNewPrice());
			
			if(newprice <= 0){
				newprice = Double.parseDouble(item2.getOriginalPrice());
			}
			
			item.item.view2.txtPrice.setText(String.valueOf(newprice));
			if(!SysUtil.equalsInteger(item2.getOriginalPrice(), item2.getNewPrice())){
				item.item.view2.txt_original_price.setText(item2.getOriginalPrice());
				item.item.view2.txt_original_price_unit.setVisibility(View.VISIBLE);
				item.item.view2.txt_original_price.setVisibility(View.VISIBLE);
			}else{
				item.item.view2.txt_original_price_unit.setVisibility(View.GONE);
				item.item.view2.txt_original_price.setVisibility(View.GONE);
			}
			
			if(item2.isIsTicket()){
				item.item.view2.image_discount.setVisibility(View.VISIBLE);
				if(item2.isIsTicket()){
					item.item.view2.image_discount.setBackgroundResource(R.drawable.icon_ticket);
				}
			}else{
				item.item.view2.image_discount.setVisibility(View.GONE);
			}

			String showPicUrl = PicSizeConvert.GetPicURL(item2.getPicUrl(), PicSizeConvert.PicSize.ListBig);
			GlideUtils.getInstance().setImage(MyApplication.getInstance(),showPicUrl, item.item.view2.goodImage, GlideUtils.IMAGE_DEFAULT_BG_SMALL);

		}else{
			item.item.view2.rootView.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * viewholder
	 */
	private static class ViewHolder {
		GoodsGridItem item;
	}
}
