/*
 * Renders each QuickRedPacketRecord in the adapter's list as one row: an avatar, the nickname, the
 * score divided by 100 with a 元 suffix, and the time it was added. The avatar is either a circular
 * remote image or, when there is no image URL, a coloured box holding the nickname's first letter.
 * Rows are recycled through a ViewHolder kept in the view's tag, so every branch sets each view's
 * visibility explicitly and overwrites whatever the previous row left there. Divider lines depend
 * on the row's position in mList.
 */
package com.zenbedor.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.api.home.pojo.QuickRedPacketRecord;
import com.zenbedor.controls.RemoteImageView;
import com.zenbedor.service.MyApplication;
import com.zenbedor.utils.MathExtend;
import com.xm.core.glide.GlideUtils;

public class QuickRedPacketRecordAdapter extends ArrayListAdapter<QuickRedPacketRecord> {
    String[] colors = new String[0];
    private Activity ctx;

    /**
     * Keeps the Activity so getView can use its layout inflater.
     */
    public QuickRedPacketRecordAdapter(Activity ctx) {
        super(ctx);
        this.ctx = ctx;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        QuickRedPacketRecord item = mList.get(position);
        if (convertView == null) {
            convertView = ctx.getLayoutInflater().inflate(R.layout.quick_red_packet_record, null);
            vh = new ViewHolder();
            vh.top_line = convertView.findViewById(R.id.top_line);
            vh.bottom_mid_line = convertView.findViewById(R.id.bottom_mid_line);
            vh.bottom_end_line = convertView.findViewById(R.id.bottom_end_line);

            vh.goodluck_layout = (LinearLayout) convertView.findViewById(R.id.goodluck_layout);
            vh.user_head_image = (RemoteImageView) convertView.findViewById(R.id.user_head_image);
            vh.user_head_text = (TextView) convertView.findViewById(R.id.user_head_text);
            vh.text_user_name = (TextView) convertView.findViewById(R.id.text_user_name);
            vh.txt_score = (TextView) convertView.findViewById(R.id.txt_score);
            vh.txt_date = (TextView) convertView.findViewById(R.id.txt_date);

            // Caching the holder in the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // With an image URL the remote image is shown and the text initial hidden; without one the
        // roles swap.
        if (!TextUtils.isEmpty(item.getHeadImageUrl())) {
            vh.user_head_image.setVisibility(View.VISIBLE);
            vh.user_head_text.setVisibility(View.GONE);
            GlideUtils.getInstance().setCircleImage(MyApplication.getInstance(), item.getHeadImageUrl(), vh.user_head_image, GlideUtils.IMAGE_DEFAULT_BG_NO_HEAD);
        } else {
            vh.user_head_image.setVisibility(View.GONE);
            vh.user_head_text.setVisibility(View.VISIBLE);
            String head_text = "";
            // Uses the first character, upper-cased, so a nickname of "alice" shows "A"; an empty
            // nickname leaves the initial blank.
            if (item.getTaobaoUserNick().length() > 0) {
                head_text = item.getTaobaoUserNick().substring(0, 1).toUpperCase();
            }
            vh.user_head_text.setText(head_text);
            // getHeadImageColor must be a string Color.parseColor accepts, such as "#FF8800", or
            // it throws IllegalArgumentException.
            vh.user_head_text.setBackgroundColor(Color.parseColor(item.getHeadImageColor()));
            // The hidden image view still gets the placeholder, which replaces any avatar left in
            // it from a recycled row.
            GlideUtils.getInstance().setImage(MyApplication.getInstance(), R.drawable.bg_mine_no_head, vh.user_head_image);
        }

        vh.text_user_name.setText(item.getTaobaoUserNick());
        // The score and 100 go to the divide helper; for a score of 250 the quotient is 2.5, shown
        // as "2.5元".
        String tg_score = MathExtend.divide(String.valueOf(item.getScore()), 100) + "元";
        vh.txt_score.setText(tg_score);
        vh.txt_date.setText(item.getAddTime());

        //运气最佳
        if (item.isIsGoodLuck()) {
            vh.goodluck_layout.setVisibility(View.VISIBLE);
        } else {
            vh.goodluck_layout.setVisibility(View.GONE);
        }
        //第一个item
        if (position == 0) {
            vh.top_line.setVisibility(View.VISIBLE);
        } else {
            vh.top_line.setVisibility(View.GONE);
        }
        //最后一个item
        if (position == mList.size() - 1) {
            vh.bottom_mid_line.setVisibility(View.GONE);
            vh.bottom_end_line.setVisibility(View.VISIBLE);
        } else {
            vh.bottom_mid_line.setVisibility(View.VISIBLE);
            vh.bottom_end_line.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views, set up once when the row is inflated.
     */
    static class ViewHolder {
        View top_line;
        View bottom_mid_line;
        View bottom_end_line;

        LinearLayout goodluck_layout;
        RemoteImageView user_head_image;
        TextView user_head_text;
        TextView text_user_name;
        TextView txt_score;
        TextView txt_date;
    }
}
