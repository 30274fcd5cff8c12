/*
 * Binds one product per list row, showing image, location, price, title, sales, shop, commission
 * and coupon. getView reuses a recycled row when given one, otherwise inflates the search row
 * layout and caches its child views in a ViewHolder stored as the row's tag. Then it fills every
 * field from the item at that position. buildTitle is used only for items whose user type is
 * non-zero; it puts an icon in front of the title text.
 */
package com.zenbedor.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.api.tbk.pojo.TbkItem;
import com.zenbedor.controls.RemoteImageView;
import com.zenbedor.controls.VerticalImageSpan;
import com.zenbedor.service.MyApplication;
import com.zenbedor.utils.LogUtils;
import com.zenbedor.utils.MathExtend;
import com.zenbedor.utils.PicSizeConvert;
import com.xm.core.glide.GlideUtils;

/**
 * 商品数据适配器
 *
 */
public class GoodsAdapter extends ArrayListAdapter<TbkItem> {
	public static final String TAG = "GoodsAdapter";
	/**
	 * Activity used to inflate row layouts and to load the title icon drawable.
	 */
	private Activity ctx;

	/**
	 * Also hands the list view to the base adapter through setListView.
	 */
	public GoodsAdapter(Activity ctx, ListView listView) {
		super(ctx);
		this.ctx = ctx;
		this.setListView(listView);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtils.i(TAG,"GoodsAdaptergetView" + " position:" + position);
		final TbkItem itemTmp = mList.get(position);
		ViewHolder viewHolder;
		// Rows are inflated only when no recycled view is passed; the holder saves repeating
		// findViewById on every bind.
		if (convertView == null) {
			convertView = ctx.getLayoutInflater().inflate(R.layout.search_item, null);
			viewHolder = new ViewHolder();

			viewHolder.goodsimage = (RemoteImageView) convertView.findViewById(R.id.goodsimage);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.area_text = (TextView) convertView.findViewById(R.id.area_text);
			viewHolder.price_value = (TextView) convertView.findViewById(R.id.price_value);
			viewHolder.price_label = (TextView) convertView.findViewById(R.id.price_label);
			viewHolder.txt_shop_title = (TextView) convertView.findViewById(R.id.txt_shop_title);
			viewHolder.txt_commission = (TextView) convertView.findViewById(R.id.txt_commission);
			viewHolder.txt_coupon_amount = (TextView)convertView.findViewById(R.id.txt_coupon_amount);
			viewHolder.ll_coupon = (LinearLayout)convertView.findViewById(R.id.ll_coupon);
			viewHolder.txt_volume = (TextView)convertView.findViewById(R.id.txt_volume);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The picture URL is converted to the medium size before loading; a small default
		// background shows until the image arrives.
		String showPicUrl = PicSizeConvert.GetPicURL(itemTmp.getPicUrl(), PicSizeConvert.PicSize.IndeMedium);
		GlideUtils.getInstance().setImage(MyApplication.getInstance(),showPicUrl, viewHolder.goodsimage, GlideUtils.IMAGE_DEFAULT_BG_SMALL);

		viewHolder.area_text.setText(itemTmp.getCity().trim());

		// A positive final price is rounded to two decimals and shown without a decimal part when
		// whole, so 12.0 shows "12" and 12.456 shows "12.46". Otherwise the item's own price
		// string is shown instead.
		if (itemTmp.getGetPrice() > 0) {
			double newprice = MathExtend.round(itemTmp.getGetPrice(),2);
			if (newprice == (int)newprice) {
				viewHolder.price_value.setText(String.valueOf((int)newprice));
			} else {
				viewHolder.price_value.setText(String.valueOf(newprice));
			}
		} else {
			viewHolder.price_value.setText(itemTmp.getPrice());
		}

		// User type 0 gets plain text; any other value gets the title with the leading icon.
		if(itemTmp.getUser_type() == 0){
			viewHolder.title.setText(itemTmp.getTitle());
		}else{
			SpannableStringBuilder builder = buildTitle(itemTmp.getTitle());
			viewHolder.title.setText(builder);
		}

		viewHolder.price_label.setText("到手价¥");
		viewHolder.txt_volume.setText("月销"+itemTmp.getVolume());
 		viewHolder.txt_shop_title.setText(itemTmp.getShopTitle());
		viewHolder.txt_commission.setText(itemTmp.getCommission2());
		// Visibility is set in both branches because a recycled row may still carry the state of
		// an earlier item.
		if(TextUtils.isEmpty(itemTmp.getCouponAmount())){
			viewHolder.ll_coupon.setVisibility(View.GONE);
		}else{
			viewHolder.ll_coupon.setVisibility(View.VISIBLE);
			viewHolder.txt_coupon_amount.setText(itemTmp.getCouponAmount()+"元");
		}

		return convertView;
	}


	/**
	 * Builds an icon, a space, then the title: index 0 holds a placeholder space that the image
	 * span covers.
	 */
	private SpannableStringBuilder buildTitle(String title){

		SpannableStringBuilder builder = new SpannableStringBuilder();

		builder.append(" ");

		Drawable teMaiDrawable = ctx.getResources().getDrawable(R.drawable.icon_tmall_bg);
		// ImageSpan draws with the drawable's bounds, so they are set to its intrinsic size or the
		// icon would have no size.
		teMaiDrawable.setBounds(0, 0, teMaiDrawable.getIntrinsicWidth(),
				teMaiDrawable.getIntrinsicHeight());
		ImageSpan span3 = new VerticalImageSpan(teMaiDrawable);
		// EXCLUSIVE_EXCLUSIVE keeps the text appended next from joining the span, so the span
		// covers only the placeholder.
		builder.setSpan(span3, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.append(" "+title);

		return builder;
	}




	/**
	 * Holds the row's child views between binds; it is kept as the row view's tag.
	 */
	static class ViewHolder {
		RemoteImageView goodsimage;
		TextView title;
		TextView price_label;
		TextView price_value;
		TextView area_text;
		TextView txt_shop_title,txt_volume;
		TextView txt_commission,txt_coupon_amount;
		LinearLayout ll_coupon;
	}

}
