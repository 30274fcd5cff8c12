/*
 * Shows each RedPacket as one of three card layouts inside the same inflated row, chosen by the
 * packet's state. STATE_WAIT uses the wait card and STATE_AVALIABLE the available card, while
 * STATE_EXCHANGED and STATE_EXPIRE share the expire card. getView works out the value, the state
 * label from parseState and the description once, before the switch. Each case then makes one card
 * visible and fills it. Rows are recycled through a ViewHolder in the tag, so every case sets all
 * three visibilities rather than relying on what the previous row left.
 */
package com.zenbedor.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.api.mine.pojo.RedPacket;
import com.zenbedor.utils.LogUtils;
import com.zenbedor.utils.MathExtend;

public class RedPacketAdapter extends ArrayListAdapter<RedPacket> {
    public static final String TAG = "RedPacketAdapter";
    private Activity ctx;

    public RedPacketAdapter(Activity ctx) {
        super(ctx);
        this.ctx = ctx;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Logs every bind, so the log gets one line per row each time the list scrolls or
        // refreshes.
        LogUtils.i(TAG, "RedPacketAdaptergetView position:" + position);
        ViewHolder vh = null;
        RedPacket item = mList.get(position);
        if (convertView == null) {
            convertView = ctx.getLayoutInflater().inflate(R.layout.red_packet_item, null);
            vh = new ViewHolder();
            vh.available_layout = (FrameLayout) convertView.findViewById(R.id.available_layout);
            vh.available_price_unit_text = (TextView) convertView.findViewById(R.id.available_price_unit_text);
            vh.available_score_text = (TextView) convertView.findViewById(R.id.available_score_text);
            vh.available_title_text = (TextView) convertView.findViewById(R.id.available_title_text);
            vh.available_state_text = (TextView) convertView.findViewById(R.id.available_state_text);
            vh.available_desc_text = (TextView) convertView.findViewById(R.id.available_desc_text);

            vh.wait_layout = (FrameLayout) convertView.findViewById(R.id.wait_layout);
            vh.wait_price_unit_text = (TextView) convertView.findViewById(R.id.wait_price_unit_text);
            vh.wait_score_text = (TextView) convertView.findViewById(R.id.wait_score_text);
            vh.wait_title_text = (TextView) convertView.findViewById(R.id.wait_title_text);
            vh.wait_state_text = (TextView) convertView.findViewById(R.id.wait_state_text);
            vh.wait_desc_text = (TextView) convertView.findViewById(R.id.wait_desc_text);


            vh.expire_layout = (FrameLayout) convertView.findViewById(R.id.expire_layout);
            vh.expire_price_unit_text = (TextView) convertView.findViewById(R.id.expire_price_unit_text);
            vh.expire_score_text = (TextView) convertView.findViewById(R.id.expire_score_text);
            vh.expire_title_text = (TextView) convertView.findViewById(R.id.expire_title_text);
            vh.expire_state_text = (TextView) convertView.findViewById(R.id.expire_state_text);
            vh.expire_desc_text = (TextView) convertView.findViewById(R.id.expire_desc_text);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Divides the score by "100" with 0 as the third argument, unlike the two-argument call
        // used for quick red packet records.
        String value = MathExtend.divide(String.valueOf(item.getScore()), "100", 0);
        // For a state outside the four constants this is null. Such items reach the default case,
        // which sets no text, so the null label is never shown.
        String state = parseState(item.getState());
        String desc = item.getDesc();
        switch (item.getState()) {
            case RedPacket.STATE_WAIT:
                vh.wait_layout.setVisibility(View.VISIBLE);
                vh.available_layout.setVisibility(View.GONE);
                vh.expire_layout.setVisibility(View.GONE);

                vh.wait_score_text.setText(value);
                vh.wait_title_text.setText(item.getName());
                vh.wait_state_text.setText(state);
                vh.wait_desc_text.setText(desc);
                break;
            case RedPacket.STATE_AVALIABLE:
                vh.wait_layout.setVisibility(View.GONE);
                vh.available_layout.setVisibility(View.VISIBLE);
                vh.expire_layout.setVisibility(View.GONE);

                vh.available_score_text.setText(value);
                // The available card shows the exchange code in its title where the other cards
                // show the packet's name.
                vh.available_title_text.setText("提现红包兑换码：" + item.getExchangeCode());
                vh.available_state_text.setText(state);
                vh.available_desc_text.setText(desc);
                break;
            case RedPacket.STATE_EXCHANGED:
            // Exchanged and expired packets share the expire card; only the state label from
            // parseState tells them apart.
            case RedPacket.STATE_EXPIRE:
                vh.wait_layout.setVisibility(View.GONE);
                vh.available_layout.setVisibility(View.GONE);
                vh.expire_layout.setVisibility(View.VISIBLE);

                vh.expire_score_text.setText(value);
                vh.expire_title_text.setText(item.getName());
                vh.expire_state_text.setText(state);
                vh.expire_desc_text.setText(desc);
                break;
            default:
                // An unknown state hides all three cards but leaves their old text in place, so
                // any later bind must set the text again before showing a card.
                vh.wait_layout.setVisibility(View.GONE);
                vh.available_layout.setVisibility(View.GONE);
                vh.expire_layout.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * 状态（0：未激活；1：已激活；2：已兑换；3：已过期）
     */
    private String parseState(int state) {
        String value = null;
        switch (state) {
            case RedPacket.STATE_WAIT:
                value = "未激活";
                break;
            case RedPacket.STATE_AVALIABLE:
                value = "已激活";
                break;
            case RedPacket.STATE_EXCHANGED:
                value = "已兑换";
                break;
            case RedPacket.STATE_EXPIRE:
                value = "已过期";
                break;
        }
        return value;
    }


    /**
     * Holds the child views of all three cards. They are looked up together because every row
     * inflates all three, whichever one the state shows.
     */
    static class ViewHolder {

        FrameLayout available_layout;
        TextView available_price_unit_text;
        TextView available_score_text;
        TextView available_title_text;
        TextView available_state_text;
        TextView available_desc_text;

        FrameLayout wait_layout;
        TextView wait_price_unit_text;
        TextView wait_score_text;
        TextView wait_title_text;
        TextView wait_state_text;
        TextView wait_desc_text;

        FrameLayout expire_layout;
        TextView expire_price_unit_text;
        TextView expire_score_text;
        TextView expire_title_text;
        TextView expire_state_text;
        TextView expire_desc_text;
    }
}
