/*
 * A horizontal row of three identical task cells. Each cell is inflated from the same item layout
 * and exposed as a public ViewHolder whose image, title and top line callers fill in. Cell size is
 * fixed once, at construction, from the visible screen width.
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

public class TaskGridItem extends LinearLayout{
	public ViewHolder view1,view2,view3;
	
	public TaskGridItem(Context context) {
		super(context);
		init();
	}
	
	public TaskGridItem(Context context, AttributeSet attrs) {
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
	
	private void LoadViewHolder(ViewHolder viewHolder)
	{
		// Inflated with no parent, so the item root is added with this LinearLayout's default
		// params. Only contentLayout gets explicit sizing.
		View view=LayoutInflater.from(getContext()).inflate(R.layout.task_grid_item, null);
		viewHolder.contentLayout=	(LinearLayout)view.findViewById(R.id.contentLayout);	
		viewHolder.task_Image=	(RemoteImageView)view.findViewById(R.id.task_Image);
		viewHolder.task_tille_text=(TextView)view.findViewById(R.id.task_tille_text);
		viewHolder.top_line=view.findViewById(R.id.top_line);
		
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		int dimen=(int)MyApplication.getInstance().getResources().getDimension(R.dimen.task_grid_item_padding);
		// Three square cells share the visible width minus eight paddings. For example, width 1080
		// and padding 20 give (1080-160)/3 = 306 pixels per side. If no width is known, the cell
		// keeps WRAP_CONTENT.
		if(ScreenUtil.getVisiableWidth()>0)
		{
			params.width=(ScreenUtil.getVisiableWidth()-dimen*8)/3;
			params.height=params.width*1;
		}
		viewHolder.contentLayout.setLayoutParams(params);
		
		viewHolder.rootView=view;
		addView(view);
	}
	
	public static class ViewHolder
	{
		public  View rootView; 
		private LinearLayout contentLayout;
		public RemoteImageView task_Image;
		public TextView task_tille_text;
		public View top_line;
	}
}
