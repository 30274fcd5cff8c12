/*
 * Builds one horizontal row that holds two product cells, filled by callers through view1 and
 * view2. Construction inflates each cell and caches its child views in a ViewHolder. It then sizes
 * the cell's image from the visible screen width and appends the cell to the row.
 */
package com.zenbedor.controls;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.service.MyApplication;
import com.zenbedor.utils.ScreenUtil;

public class GoodsGridItem extends LinearLayout {
    /**
     * The left cell, which init creates and appends first. view2 is the right cell.
     */
    public ViewHolder view1;
    public ViewHolder view2;

    /**
     * Caches the child views of one inflated cell so that binding code does not repeat
     * findViewById. rootView is the whole cell.
     */
    public static class ViewHolder {
        public RemoteImageView goodImage;
        public TextView goodName;
        public TextView txtPrice;
        public ImageView image_discount;
        public TextView txt_original_price;
        public ImageView new_good_image;
        public RelativeLayout rlPrice;

        public TextView txt_original_price_unit;
        public View rootView;

    }

    public GoodsGridItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoodsGridItem(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        view1 = new ViewHolder();
        LoadViewHolder(view1);
        view2 = new ViewHolder();
        LoadViewHolder(view2);
    }

    /**
     * Inflating with a null parent drops the layout's root params, so addView gives the cell the
     * row's default params.
     */
    private void LoadViewHolder(ViewHolder holder) {
        View v = LayoutInflater.from(getContext()).inflate(
                R.layout.goods_grid_item, null);

        holder.goodImage = (RemoteImageView) v.findViewById(R.id.goodImage);
        holder.goodName = (TextView) v.findViewById(R.id.goodName);
        holder.txtPrice = (TextView) v.findViewById(R.id.txtPrice);
        holder.image_discount = (ImageView) v.findViewById(R.id.image_discount);
        holder.txt_original_price = (TextView) v.findViewById(R.id.txt_original_price);
        // Draws the original price struck through, next to the current price.
        holder.txt_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.txt_original_price_unit = (TextView) v.findViewById(R.id.txt_original_price_unit);

        holder.new_good_image = (ImageView) v.findViewById(R.id.new_good_image);
        holder.rlPrice = (RelativeLayout) v.findViewById(R.id.rlPrice);

        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            int padding = (int) MyApplication.getInstance().getResources().getDimension(R.dimen.tools_grid_item_padding);

            // When the visible width is zero or less, the image keeps WRAP_CONTENT. Otherwise its
            // side is half of what remains after six paddings: a width of 1080 and a padding of 20
            // give (1080 - 120) / 2 = 480, a 480 by 480 square.
            if (ScreenUtil.getVisiableWidth() > 0) {
                params.width = params.height = (ScreenUtil.getVisiableWidth() - 6 * padding) / 2;
            }
            holder.goodImage.setLayoutParams(params);
        }

        holder.rootView = v;
        this.addView(v);
    }
}
