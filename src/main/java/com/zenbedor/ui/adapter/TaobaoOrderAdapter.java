/*
 * Renders each DuoduoOrder as a row with a product image, a title, a rebate tag and value, and a
 * status line. The status branch is picked in a fixed order: an invalid encourage state, then a
 * successful one, then the order-status text, and finally a blank row. The encourage-state checks
 * therefore win even when the order status is set. Rows are recycled through a ViewHolder kept in
 * the tag, so each branch writes all three texts.
 */
package com.zenbedor.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.api.mine.pojo.DuoduoOrder;
import com.zenbedor.controls.RemoteImageView;
import com.zenbedor.service.MyApplication;
import com.zenbedor.utils.PicSizeConvert;
import com.xm.core.glide.GlideUtils;

public class TaobaoOrderAdapter extends ArrayListAdapter<DuoduoOrder> {
    private Activity ctx;

    public TaobaoOrderAdapter(Activity ctx) {
        super(ctx);
        this.ctx = ctx;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        DuoduoOrder item = mList.get(position);
        if (convertView == null) {
            convertView = ctx.getLayoutInflater().inflate(R.layout.taobao_order_item, null);
            vh = new ViewHolder();
            vh.goodImage = (RemoteImageView) convertView.findViewById(R.id.goodsimage);
            vh.item_title_text = (TextView) convertView.findViewById(R.id.item_title_text);
            vh.rebate_tag_text = (TextView) convertView.findViewById(R.id.rebate_tag_text);
            vh.rebate_value_text = (TextView) convertView.findViewById(R.id.rebate_value_text);
            vh.status_text = (TextView) convertView.findViewById(R.id.status_text);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.item_title_text.setText(item.getItemTitle());
        // Without an image URL a local placeholder is loaded; otherwise PicSizeConvert turns the
        // URL into its IndeSmall-size form before loading.
        if (TextUtils.isEmpty(item.getImageUrl())) {
            GlideUtils.getInstance().setImage(MyApplication.getInstance(), R.drawable.order_pic_empty, vh.goodImage);
        } else {
            String url = PicSizeConvert.GetPicURL(item.getImageUrl(),
                    PicSizeConvert.PicSize.IndeSmall);
            GlideUtils.getInstance().setImage(MyApplication.getInstance(), url, vh.goodImage, GlideUtils.IMAGE_DEFAULT_BG_SMALL);
        }
        // The grey colour is reset on every bind because only the success branch turns the status
        // green; without this a recycled row would keep the green colour.
        vh.status_text.setTextColor(Color.parseColor("#999999"));
        if (item.getEncourageState() == DuoduoOrder.ENCOURAGE_STATE_INVALID) {
            //等于3显示：订单失效
            vh.rebate_tag_text.setText("");
            vh.rebate_value_text.setText("");
            vh.status_text.setText("订单失效");
        } else if (item.getEncourageState() == DuoduoOrder.ENCOURAGE_STATE_SUCCESS) {
            vh.rebate_tag_text.setText("返利：");
            // Shows the commission score followed by 集分宝; for example, a score of 120 shows
            // "120集分宝".
            vh.rebate_value_text.setText(item.getCommissionScore() + "集分宝");
            vh.status_text.setText("返利完成");
            vh.status_text.setTextColor(Color.parseColor("#49b741"));
        } else if (!TextUtils.isEmpty(item.getOrderStatus())) {
            // A status whose text equals the invalid label is treated like an invalid encourage
            // state. Any other non-empty status counts as tracked and shows the commission rate as
            // a percentage, so a rate of 5 gives "5%".
            if (item.getOrderStatus().equals("订单失效")) {
                vh.rebate_tag_text.setText("");
                vh.rebate_value_text.setText("");
                vh.status_text.setText("订单失效");
            } else {
                vh.rebate_tag_text.setText("预计：返利");
                vh.rebate_value_text.setText(item.getCommissionRate() + "%");
                vh.status_text.setText("订单已跟踪到");
            }
        } else {
            // With no encourage result and an empty order status, all three texts are cleared so
            // nothing lingers from a recycled row.
            vh.rebate_tag_text.setText("");
            vh.rebate_value_text.setText("");
            vh.status_text.setText("");
        }
        return convertView;
    }

    static class ViewHolder {
        RemoteImageView goodImage;

        TextView item_title_text;
        TextView rebate_tag_text;
        TextView rebate_value_text;
        TextView status_text;
    }
}
