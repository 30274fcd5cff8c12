/*
 * Lists invited users, one InviteFriend per row, with the rebate value, the user nickname and the
 * invite time. getView follows the holder pattern: it inflates invite_friend_item and looks up the
 * three text views only when convertView is null, then stores the holder as the view's tag. It
 * rebinds all three texts on every call, recycled rows included.
 */
package com.zenbedor.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.api.home.pojo.InviteFriend;

/**
 * 我的学员邀请学员列表适配器
 *
 */
public class InviteFriendAdapter extends ArrayListAdapter<InviteFriend> {
	private Activity ctx;

	public InviteFriendAdapter(Activity ctx) {
		super(ctx);
		this.ctx = ctx;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final InviteFriend itemTmp = mList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = ctx.getLayoutInflater().inflate(R.layout.invite_friend_item, null);
			viewHolder = new ViewHolder();

			viewHolder.rebate_value_text = (TextView) convertView.findViewById(R.id.rebate_value_text);
			viewHolder.friend_user_nick_text = (TextView) convertView.findViewById(R.id.friend_user_nick_text);
			viewHolder.invite_time_text = (TextView) convertView.findViewById(R.id.invite_time_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Setting every field unconditionally is what clears the text left behind by the row's
		// previous item.
		viewHolder.rebate_value_text.setText(itemTmp.getRebateValue());
		viewHolder.friend_user_nick_text.setText(itemTmp.getFriendTaobaoUserNick());
		viewHolder.invite_time_text.setText(itemTmp.getAddTime());
		return convertView;
	}

	static class ViewHolder {
		TextView rebate_value_text;
		TextView friend_user_nick_text;
		TextView invite_time_text;
	}

}
