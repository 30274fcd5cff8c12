/*
 * Builds a horizontal row holding two side-by-side product cells, each inflated from the same item
 * layout. Both constructors run the same setup, which fills the two public holders in order, so
 * view1 is the left cell and view2 the right. Each holder keeps references to a cell's image,
 * name, price, rebate and marker views plus its root, for callers to fill in. The product image is
 * sized as a square from the visible screen width.
 */
package com.zenbedor.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.service.MyApplication;
import com.zenbedor.utils.ScreenUtil;

public class ChaofanGridItem extends LinearLayout{
	public ViewHolder view1;
	public ViewHolder view2;
	public ChaofanGridItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public ChaofanGridItem(Context context){
		super(context);
		init();
	}
     private void init(){
    	 setOrientation(LinearLayout.HORIZONTAL);
    	 view1 = new ViewHolder();
         view2 = new ViewHolder();
         
         LoadViewHolder(view1);
         LoadViewHolder(view2);
         
    	 
     }
     private void LoadViewHolder(ViewHolder viewHolder){
    	    View view = LayoutInflater.from(getContext()).inflate(
					R.layout.chaofan_grid_item, null);
			viewHolder.goodImage  = (RemoteImageView)view.findViewById(R.id.goodImage);
			viewHolder.goodName  = (TextView)view.findViewById(R.id.goodName);
			viewHolder.txtPrice  = (TextView)view.findViewById(R.id.txtPrice);
			viewHolder.txt_rebate  = (TextView)view.findViewById(R.id.txt_rebate);
			viewHolder.new_good_image = (ImageView)view.findViewById(R.id.new_good_image);
			
			LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			   float itemPaddingLeft = 2;
				itemPaddingLeft = MyApplication.getInstance().getResources().getDimension(
						R.dimen.tools_grid_item_padding);
				// A non-positive visible width skips sizing, so the image keeps wrap-content.
				if(ScreenUtil.getVisiableWidth() > 0) {
				// The padding is truncated to int before multiplying, e.g. width 720 and padding
				// 10.5 give 720 - 60 = 660, halved to a 330-pixel square.
				int w = ScreenUtil.getVisiableWidth() - (int) itemPaddingLeft* 6;
				w = w/2;
				params.height =params.width=w;
				}
			viewHolder.goodImage.setLayoutParams(params);
			viewHolder.rootView = view;
			addView(view);
     }
	public static class ViewHolder {
		public RemoteImageView   goodImage;
		public TextView  goodName;
		public TextView  txtPrice;
		public TextView  txt_rebate;
		public ImageView new_good_image;
		public View rootView;
	}

}
