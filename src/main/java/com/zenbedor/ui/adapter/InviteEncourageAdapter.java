/*
 * Shows one encouragement record per row: order id, state description, reason, score and time.
 * getView inflates invite_encourage_item and caches its five text views in a ViewHolder, but only
 * for new rows. Recycled rows get the holder from the tag. Every field is rewritten on each call,
 * so no value from the item a recycled row showed earlier survives.
 */
package com.zenbedor.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.api.mine.pojo.Encourage;
import com.zenbedor.utils.MathExtend;

/**
 * 我的学员的鼓励金适配器
 *
 */
public class InviteEncourageAdapter extends ArrayListAdapter<Encourage> {
	private Activity ctx;

	public InviteEncourageAdapter(Activity ctx) {
		super(ctx);
		this.ctx = ctx;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Encourage itemTmp = mList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = ctx.getLayoutInflater().inflate(R.layout.invite_encourage_item, null);
			viewHolder = new ViewHolder();

			viewHolder.txt_order_id = (TextView) convertView.findViewById(R.id.txt_order_id);
			viewHolder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
			viewHolder.txt_reson = (TextView) convertView.findViewById(R.id.txt_reson);
			viewHolder.txt_score = (TextView) convertView.findViewById(R.id.txt_score);
			viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The score is turned into a string and passed to MathExtend.divide with the divisor "100"
		// and 2. The string it returns is shown as-is in the score field.
		String scoreStr = MathExtend.divide(String.valueOf(itemTmp.getScore()),"100",2);

		viewHolder.txt_order_id.setText(itemTmp.getOrderId());
		viewHolder.txt_status.setText(itemTmp.getStateDesc());
		viewHolder.txt_reson.setText(itemTmp.getReson());
		viewHolder.txt_score.setText(scoreStr);
		viewHolder.txt_date.setText(itemTmp.getAddTime());
		return convertView;
	}

	static class ViewHolder {
		TextView txt_order_id;
		TextView txt_status;
		TextView txt_reson;
		TextView txt_score;
		TextView txt_date;
	}

}
