/*
 * Each list row carries three TaskItems, drawn into view1 to view3 of a TaskGridItem. getView
 * inflates task_grid_layout_3 only for new rows and caches the item in the tag, then calls
 * bindTask once per column. bindTask shows the task name and platform logo, or hides a slot whose
 * task is null. Touching a slot writes its column, 0 to 2, to the public onToouchTag field and
 * returns false, so normal touch handling still runs.
 */
package com.zenbedor.ui.adapter;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.R;
import com.zenbedor.api.home.pojo.TaskItem;
import com.zenbedor.controls.TaskGridItem;
import com.zenbedor.service.MyApplication;
import com.zenbedor.utils.LogUtils;
import com.xm.core.glide.GlideUtils;

public class TaskGrid3Adapter extends ArrayListAdapter<TaskItem[]> {
	private static String TAG = "TaskGrid3Adapter";
	public int onToouchTag = 0;

	public TaskGrid3Adapter(Activity activity) {
		super(activity);
	}

	public View getView(final int position, View convertView,
						ViewGroup parent) {
		ViewHolder holder = null;
		LogUtils.i(TAG, TAG + " getView: position:" + position);
		TaskItem[] tasks = mList.get(position);
		View rowView = convertView;

		if (rowView == null) {
			rowView = mContext.getLayoutInflater().inflate(R.layout.task_grid_layout_3, null);
			holder = new ViewHolder();
			holder.item = (TaskGridItem) rowView.findViewById(R.id.task_item);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// Row arrays need at least three entries. Null entries hide their slots.
		bindTask(holder.item.view1, tasks[0], 0);
		bindTask(holder.item.view2, tasks[1], 1);
		bindTask(holder.item.view3, tasks[2], 2);

		return rowView;
	}

	private void bindTask(TaskGridItem.ViewHolder view, TaskItem task, int column) {
		// The listener is set before the null check and replaced on every bind, so the column it
		// reports always matches the slot it sits on.
		view.rootView.setOnTouchListener(new MyOnTouchListener(column));
		if (task != null) {
			view.rootView.setVisibility(View.VISIBLE);
			view.task_tille_text.setText(task.getTaskName());
			// The logo url is loaded as given, with no PicSizeConvert size suffix.
			GlideUtils.getInstance().setImage(MyApplication.getInstance(), task.getPlatLogoUrl(), view.task_Image, GlideUtils.IMAGE_DEFAULT_BG_SMALL);
		} else {
			view.rootView.setVisibility(View.INVISIBLE);
		}
	}

	private static class ViewHolder {
		TaskGridItem item;
	}

	private class MyOnTouchListener implements View.OnTouchListener {
		private int position;

		public MyOnTouchListener(int position) {
			this.position = position;
		}

		public boolean onTouch(View v, MotionEvent event) {
			TaskGrid3Adapter.this.onToouchTag = position;
			return false;
		}
	}
}
