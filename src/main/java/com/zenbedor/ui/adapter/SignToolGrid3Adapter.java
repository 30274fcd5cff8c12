/*
 * Binds each list row to three sign tool slots, filling a slot's title and image from its SignTool
 * array element, or hiding the slot when that element is null. Rows are recycled through a
 * ViewHolder kept as the row view's tag, so inflation and view lookup happen once per row view. A
 * touch listener on each slot records that slot's column, 0 to 2, in the public onToouchTag field,
 * which code holding the adapter can read after a row is tapped.
 */
package com.zenbedor.ui.adapter;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.R;
import com.zenbedor.api.home.pojo.SignTool;
import com.zenbedor.controls.SignToolGridItem;
import com.zenbedor.service.MyApplication;
import com.zenbedor.utils.LogUtils;
import com.xm.core.glide.GlideUtils;

/**
 * Each list entry is one row of three tools; getView reads indices 0, 1 and 2, so an array shorter
 * than three throws ArrayIndexOutOfBoundsException.
 */
public class SignToolGrid3Adapter extends ArrayListAdapter<SignTool[]> {
    private static String TAG = "TaskGrid3Adapter";
    /**
     * Holds the column of the slot touched last, not the list position, and keeps its old value
     * until the next touch.
     */
    public int onToouchTag = 0;

    public SignToolGrid3Adapter(Activity activity) {
        super(activity);
    }

    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder = null;
        LogUtils.i(TAG, TAG + " getView: position:" + position);
        SignTool[] good = mList.get(position);
        View rowView = convertView;

        // Only a new row view is inflated and looked up; a recycled one reuses the holder stored
        // in its tag.
        if (rowView == null) {
            rowView = mContext.getLayoutInflater().inflate(R.layout.sign_tool_grid_layout_3, null);
            holder = new ViewHolder();
            holder.item = (SignToolGridItem) rowView.findViewById(R.id.tool_item);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // The listener is set again on every bind because the view may be recycled, and it carries
        // only the column.
        holder.item.view1.rootView.setOnTouchListener(new MyOnTouchListener(0));
        if (good[0] != null) {
            SignTool sign = good[0];
            holder.item.view1.setVisibility(View.VISIBLE);
            holder.item.view1.tool_tille_text.setText(sign.getName());

            String url = sign.getPicUrl();
            GlideUtils.getInstance().setImage(MyApplication.getInstance(), url, holder.item.view1.tool_Image, GlideUtils.IMAGE_DEFAULT_BG_SMALL);
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space in the row.
            holder.item.view1.setVisibility(View.INVISIBLE);
        }

        holder.item.view2.rootView.setOnTouchListener(new MyOnTouchListener(1));
        if (good[1] != null) {
            SignTool sign = good[1];
            holder.item.view2.setVisibility(View.VISIBLE);
            holder.item.view2.tool_tille_text.setText(sign.getName());

            String url = sign.getPicUrl();
            GlideUtils.getInstance().setImage(MyApplication.getInstance(), url, holder.item.view2.tool_Image, GlideUtils.IMAGE_DEFAULT_BG_SMALL);
        } else {
            holder.item.view2.setVisibility(View.INVISIBLE);
        }

        holder.item.view3.rootView.setOnTouchListener(new MyOnTouchListener(2));
        if (good[2] != null) {
            SignTool sign = good[2];
            holder.item.view3.setVisibility(View.VISIBLE);
            holder.item.view3.tool_tille_text.setText(sign.getName());

            String url = sign.getPicUrl();
            GlideUtils.getInstance().setImage(MyApplication.getInstance(), url, holder.item.view3.tool_Image, GlideUtils.IMAGE_DEFAULT_BG_SMALL);
        } else {
            holder.item.view3.setVisibility(View.INVISIBLE);
        }

        return rowView;
    }

    private static class ViewHolder {
        SignToolGridItem item;
    }

    private class MyOnTouchListener implements View.OnTouchListener {
        private int position;

        public MyOnTouchListener(int position) {
            this.position = position;
        }

        public boolean onTouch(View v, MotionEvent event) {
            SignToolGrid3Adapter.this.onToouchTag = position;
            // Returning false leaves the event unconsumed, so click handling on this view or its
            // parents still runs after the column is recorded.
            return false;
        }
    }
}
