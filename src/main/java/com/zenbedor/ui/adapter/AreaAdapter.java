/*
 * Each list row is a String[] of up to three area names, shown as three checkboxes, and the single
 * selection is held in checkedArea. Tapping any box calls setCheckedArea(area, true), which stores
 * the choice and refreshes the list, so every visible row re-checks its boxes against the new
 * value.
 */
package com.zenbedor.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zenbedor.R;

/**
 * 搜索筛选的所在地适配器(单选,每行三个)
 *
 */
public class AreaAdapter extends ArrayListAdapter<String[]> {
	private String checkedArea = "全部";

	public AreaAdapter(Activity ctx) {
		super(ctx);
	}

	public String getCheckedArea() {
		return checkedArea;
	}

	/**
	 * With checked false, the choice is cleared only when area is the current one, leaving
	 * checkedArea empty so no box matches. For example, unchecking "A" while "B" is chosen keeps
	 * "B" but still refreshes.
	 */
	public void setCheckedArea(String area, boolean checked) {
		if (checked) {
			checkedArea = area;
		} else if (area.equals(checkedArea)) {
			checkedArea = "";
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String[] areas = mList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.search_area_item, null);
			viewHolder = new ViewHolder();
			viewHolder.areas[0] = (CheckBox) convertView.findViewById(R.id.area1);
			viewHolder.areas[1] = (CheckBox) convertView.findViewById(R.id.area2);
			viewHolder.areas[2] = (CheckBox) convertView.findViewById(R.id.area3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		for (int i = 0; i < 3; i++) {
			// Row arrays need at least three entries. A null entry marks an unused slot.
			final String area = areas[i];
			CheckBox areaView = viewHolder.areas[i];
			if (area == null) {
				// INVISIBLE keeps the unused slot's space in the row.
				areaView.setVisibility(View.INVISIBLE);
				continue;
			}
			areaView.setVisibility(View.VISIBLE);
			areaView.setText(area);
			// Checked state is set on every bind because a recycled checkbox keeps the state of
			// the row it showed before.
			areaView.setChecked(area.equals(checkedArea));
			areaView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCheckedArea(area, true);
				}
			});
		}
		return convertView;
	}

	static class ViewHolder {
		CheckBox[] areas = new CheckBox[3];
	}
}
