/*
 * Renders mall orders as rows with a store logo, a title built from the mall name and order
 * number, a rebate label and amount, and a status line. getView reuses a ViewHolder from the row's
 * tag and picks the logo source. It then branches on the order status. Created orders show an
 * expected rebate when the commission score is positive. Normal orders show the completed rebate
 * in green. Any other status is shown as an invalid order.
 */
package com.zenbedor.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.api.mine.pojo.MallOrder;
import com.zenbedor.controls.RemoteImageView;
import com.zenbedor.service.MyApplication;
import com.zenbedor.utils.PicSizeConvert;
import com.xm.core.glide.GlideUtils;

/**
 * 商城订单数据适配器
 *
 */
public class MallOrderAdapter extends ArrayListAdapter<MallOrder> {
	private Activity ctx;

	public MallOrderAdapter(Activity ctx) {
		super(ctx);
		this.ctx = ctx;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MallOrder itemTmp = mList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = ctx.getLayoutInflater().inflate(R.layout.mall_order_item, null);
			viewHolder = new ViewHolder();

			viewHolder.mall_image = (RemoteImageView) convertView.findViewById(R.id.mall_image);
			viewHolder.item_title_text = (TextView) convertView.findViewById(R.id.item_title_text);
			viewHolder.rebate_tag_text = (TextView) convertView.findViewById(R.id.rebate_tag_text);
			viewHolder.rebate_value_text = (TextView) convertView.findViewById(R.id.rebate_value_text);
			viewHolder.status_text = (TextView) convertView.findViewById(R.id.status_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.item_title_text.setText(itemTmp.getMall_name()+" 订单编号:"+itemTmp.getOrder_no());

		// An empty or null logo URL loads the local empty-order drawable. Otherwise a small-size
		// URL is derived and loaded with the small default background.
		if(TextUtils.isEmpty(itemTmp.getLogo_url())){
			GlideUtils.getInstance().setImage(MyApplication.getInstance(),R.drawable.order_pic_empty, viewHolder.mall_image);
		}else{
			String showPicUrl = PicSizeConvert.GetPicURL(itemTmp.getLogo_url(), PicSizeConvert.PicSize.IndeSmall);
			GlideUtils.getInstance().setImage(MyApplication.getInstance(),showPicUrl, viewHolder.mall_image, GlideUtils.IMAGE_DEFAULT_BG_SMALL);
		}

        // The color is reset to gray on every call because only the normal branch turns it green.
        // Without this, a recycled row would keep green text for a created or invalid order.
        viewHolder.status_text.setTextColor(Color.parseColor("#999999"));
		// getStatus must not return null, since equals is called on it. Every branch sets the tag,
		// the value and the status text, so no stale text carries over from a recycled row.
		if(itemTmp.getStatus().equals(MallOrder.STATE_CREATE)){
			// A commission score of 0 or less shows the no-rebate label with an empty value.
			if(itemTmp.getCommisionScore() > 0){
				viewHolder.rebate_tag_text.setText("预计：返利");
				viewHolder.rebate_value_text.setText(itemTmp.getCommisionScore()+"集分宝");
			}else{
				viewHolder.rebate_tag_text.setText("无返利");
				viewHolder.rebate_value_text.setText("");
			}
			viewHolder.status_text.setText("订单已跟踪到");

		}else if(itemTmp.getStatus().equals(MallOrder.STATE_NORMAL)){
			viewHolder.rebate_tag_text.setText("返利：");
			viewHolder.rebate_value_text.setText(itemTmp.getCommisionScore()+"集分宝");
			viewHolder.status_text.setText("返利完成");
            viewHolder.status_text.setTextColor(Color.parseColor("#49b741"));
		}else{
			viewHolder.rebate_tag_text.setText("");
			viewHolder.rebate_value_text.setText("");
			viewHolder.status_text.setText("无效订单");
		}

		return convertView;
	}

	static class ViewHolder {
		RemoteImageView mall_image;
		TextView item_title_text;
		TextView rebate_tag_text;
		TextView rebate_value_text;
		TextView status_text;
	}

}
