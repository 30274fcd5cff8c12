/*
 * Shows mall entries in a grid of three per row, where each list element is an array of up to
 * three MallItem entries. getView reuses or inflates the row and binds each of slots 0, 1 and 2
 * the same way. A filled slot shows the logo and a "最高返" label followed by the commission rate. A
 * null slot is hidden but keeps its space. Touching a cell records that cell's column in
 * onToouchTag, which other code can read when handling the click.
 */
package com.zenbedor.ui.adapter;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.R;
import com.zenbedor.api.mine.pojo.MallItem;
import com.zenbedor.controls.MallGridItem;
import com.zenbedor.service.MyApplication;
import com.zenbedor.utils.LogUtils;
import com.xm.core.glide.GlideUtils;

/**
 * 商城列表实现类
 *
 */
public class MallGrid3Adapter extends ArrayListAdapter<MallItem[]> {

	private static String TAG = "MallGrid3Adapter";
	/**
	 * Column (0 to 2) of the cell most recently touched in any row; this is not the row position.
	 */
	public int onToouchTag = 0;
	private static final String REBATE_RATE = "最高返";
	
	/**
	 * Each listener captures the column index it was created with.
	 */
	private class MyOnTouchListener implements View.OnTouchListener{
		private int position;
		
		public MyOnTouchListener(int pos){
			position = pos;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			onToouchTag = position;
			// Returning false leaves the touch unconsumed, so the view's own click handling still
			// runs.
			return false;
		}
		
	}

	public MallGrid3Adapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder item;
		LogUtils.i(MallGrid3Adapter.TAG, MallGrid3Adapter.TAG + " getView: position:" + position);
		// Slots 0, 1 and 2 are read directly, so each row array must have at least three elements;
		// missing cells are null.
		MallItem[] itemTM = mList.get(position);

		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.mall_grid_layout_3, null);
			item = new ViewHolder();
			item.item = (MallGridItem) convertView.findViewById(R.id.mall_item);
			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		}

		// load first item..
		if (itemTM[0] != null) {
			MallItem item1 = itemTM[0];

			// Visibility and listener are reset on every bind because the row view may be recycled
			// from another row.
			item.item.view1.rootView.setVisibility(View.VISIBLE);
			item.item.view1.rootView.setOnTouchListener(new MyOnTouchListener(0));

			item.item.view1.mall_tille_text.setText(REBATE_RATE+""+item1.getCommision_rate());
			
			String showPicUrl = item1.getLogo_url();
			GlideUtils.getInstance().setImage(MyApplication.getInstance(),showPicUrl, item.item.view1.mall_Image, GlideUtils.IMAGE_DEFAULT_BG_SMALL);
		}else{
			// INVISIBLE rather than GONE keeps the empty cell's space, so the other cells stay in
			// their columns.
			item.item.view1.rootView.setVisibility(View.INVISIBLE);
		}

		if (itemTM[1] != null) {
			MallItem item2 = itemTM[1];

			item.item.view2.rootView.setVisibility(View.VISIBLE);
			item.item.view2.rootView.setOnTouchListener(new MyOnTouchListener(1));

			item.item.view2.mall_tille_text.setText(REBATE_RATE+""+item2.getCommision_rate());
			
			String showPicUrl = item2.getLogo_url();
			GlideUtils.getInstance().setImage(MyApplication.getInstance(),showPicUrl, item.item.view2.mall_Image, GlideUtils.IMAGE_DEFAULT_BG_SMALL);

		}else{
			item.item.view2.rootView.setVisibility(View.INVISIBLE);
		}

        if (itemTM[2] != null) {
            MallItem item3 = itemTM[2];

            item.item.view3.rootView.setVisibility(View.VISIBLE);
            item.item.view3.rootView.setOnTouchListener(new MyOnTouchListener(2));

			item.item.view3.mall_tille_text.setText(REBATE_RATE+""+item3.getCommision_rate());

            String showPicUrl = item3.getLogo_url();
            GlideUtils.getInstance().setImage(MyApplication.getInstance(),showPicUrl, item.item.view3.mall_Image, GlideUtils.IMAGE_DEFAULT_BG_SMALL);

        }else{
            item.item.view3.rootView.setVisibility(View.INVISIBLE);
        }

		return convertView;
	}

	/**
	 * viewholder
	 */
	private static class ViewHolder {
		/**
		 * Custom control that holds three cell views (view1 to view3), each with a root, a title
		 * and an image.
		 */
		MallGridItem item;
	}
}
