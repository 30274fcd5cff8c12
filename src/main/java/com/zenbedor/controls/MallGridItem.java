/*
 * Builds one horizontal row of three mall cells, all inflated from the same layout. Each cell's
 * image and title are cached in a ViewHolder, and its image is sized from the visible screen
 * width. Callers bind data through view1, view2 and view3 after construction.
 */
package com.zenbedor.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.service.MyApplication;
import com.zenbedor.utils.ScreenUtil;

public class MallGridItem extends LinearLayout {

    /**
     * Holds one cell's image and title views, plus rootView, the whole inflated cell.
     */
    public static class ViewHolder {
        public RemoteImageView mall_Image;
        public TextView mall_tille_text;
        public View rootView;

    }

    public ViewHolder view1;
    public ViewHolder view2;
    public ViewHolder view3;

    public MallGridItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MallGridItem(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        view1 = new ViewHolder();
        LoadViewHolder(view1);
        view2 = new ViewHolder();
        LoadViewHolder(view2);
        view3 = new ViewHolder();
        LoadViewHolder(view3);
    }

    /**
     * init calls this once per holder, in order, so the cells are appended left to right.
     */
    private void LoadViewHolder(ViewHolder holder) {
        View v = LayoutInflater.from(getContext()).inflate(
                R.layout.mall_grid_item, null);

        holder.mall_Image = (RemoteImageView) v.findViewById(R.id.mall_Image);
        holder.mall_tille_text = (TextView) v.findViewById(R.id.mall_tille_text);

        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            int padding = (int) MyApplication.getInstance().getResources().getDimension(R.dimen.mall_grid_item_padding);
            MyApplication.getInstance().getResources().getDimension(R.dimen.mall_grid_image_padding);

            // With a known width, the image takes a third of the width less one padding, and its
            // height is 0.73 of its width. For example, a width of 1080 and a padding of 30 give
            // (1080 - 30) / 3 = 350 wide and (int) 255.5 = 255 high. When the width is zero or
            // less, WRAP_CONTENT is kept.
            if (ScreenUtil.getVisiableWidth() > 0) {
                params.width = (ScreenUtil.getVisiableWidth() - padding) / 3;
                params.height = (int) (params.width * 0.73);
            }
            holder.mall_Image.setLayoutParams(params);
        }

        holder.rootView = v;
        this.addView(v);
    }
}
