/*
 * A horizontal row that inflates the same grid item layout three times and exposes each copy
 * through a public ViewHolder holding its root, image and title views. Each item's width is set to
 * a third of the visible screen width and its height to 80 percent of that width. When that width
 * is not positive, the items fall back to wrap-content.
 */
package com.zenbedor.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.utils.ScreenUtil;

public class SignToolGridItem extends LinearLayout{
	public ViewHolder view1,view2,view3;
	public SignToolGridItem(Context context) {
		super(context);
		init();
	}
	
	public SignToolGridItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init()
	{
		this.setOrientation(LinearLayout.HORIZONTAL);
		view1=new ViewHolder();
		LoadViewHolder(view1);
		
		view2=new ViewHolder();
		LoadViewHolder(view2);
		
		view3=new ViewHolder();
		LoadViewHolder(view3);
	}
	
	/**
	 * For example, a visible width of 1080 gives each item 360 by 288, and 1000 gives 333 by 266
	 * after integer division and truncation.
	 */
	private void LoadViewHolder(ViewHolder viewHolder)
	{
		
		View view=LayoutInflater.from(getContext()).inflate(R.layout.sign_tool_grid_item, null);
		viewHolder.rootView=	view.findViewById(R.id.contentLayout);
		viewHolder.tool_Image=	(RemoteImageView)view.findViewById(R.id.tool_Image);
		viewHolder.tool_tille_text=(TextView)view.findViewById(R.id.tool_tille_text);
		
		
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		if(ScreenUtil.getVisiableWidth()>0)
		{
			params.width=ScreenUtil.getVisiableWidth()/3;
			params.height=(int)(params.width*0.8);
		}
	    // The params go on the inner contentLayout, not on the inflated root that is added to this
	    // row.
	    viewHolder.rootView.setLayoutParams(params);
		addView(view);
		
	}
	
	public static class ViewHolder
	{
		public  View rootView; 
		public RemoteImageView tool_Image;
		public TextView tool_tille_text;
		/**
		 * Only VISIBLE shows both views; any other value, including INVISIBLE, hides them with
		 * GONE. rootView keeps its own visibility either way.
		 */
		public void setVisibility(int value)
		{
			if (value==View.VISIBLE) {
				tool_Image.setVisibility(View.VISIBLE);
				tool_tille_text.setVisibility(View.VISIBLE);
			}else
			{
				tool_Image.setVisibility(View.GONE);
				tool_tille_text.setVisibility(View.GONE);
			}
		}
	}
	

}
