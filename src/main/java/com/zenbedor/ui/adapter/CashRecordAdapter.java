/*
 * Draws CashRecord rows into cash_record_item. It looks up the four TextViews once per inflated
 * view and reuses them from the view's tag when the list recycles a row. The amount column depends
 * on the record's cash type, and status, remark and date are copied as text.
 */
package com.zenbedor.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.api.mine.pojo.CashRecord;

/**
 * 提现记录适配器
 *
 */
public class CashRecordAdapter extends ArrayListAdapter<CashRecord> {

	public CashRecordAdapter(Activity ctx) {
		super(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CashRecord itemTmp = mList.get(position);
		ViewHolder viewHolder;
		// Only a fresh view is inflated and searched. A recycled convertView already carries its
		// ViewHolder.
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.cash_record_item, null);
			viewHolder = new ViewHolder();
			viewHolder.txt_amount = (TextView) convertView.findViewById(R.id.txt_amount);
			viewHolder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
			viewHolder.txt_remark = (TextView) convertView.findViewById(R.id.txt_remark);
			viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A CASH_JFB record shows its score with "集分宝", for example score 500 gives "500集分宝". Any
		// other type shows the money with "元", so money 12.5 gives "12.5元".
		if (itemTmp.getCashType() == CashRecord.CASH_JFB) {
			viewHolder.txt_amount.setText(itemTmp.getCashScore() + "集分宝");
		} else {
			viewHolder.txt_amount.setText(itemTmp.getCashMoney() + "元");
		}
		// All four texts are set on every bind, so a recycled row shows nothing from its previous
		// record.
		viewHolder.txt_status.setText(itemTmp.getStateValue());
		viewHolder.txt_remark.setText(itemTmp.getRemark());
		viewHolder.txt_date.setText(itemTmp.getAddTime());
		return convertView;
	}

	static class ViewHolder {
		TextView txt_amount;
		TextView txt_status;
		TextView txt_remark;
		TextView txt_date;
	}
}
