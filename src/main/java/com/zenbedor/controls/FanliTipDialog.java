/*
 * A Dialog that lists fixed tip entries in a ListView and is sized to 89% of the visible screen
 * width. Builder.create inflates the layout, applies the cancelable flag, fills a FanliTipAdapter
 * from the hard-coded getTipList and wires the close layout to dismiss. Builder.show creates and
 * shows in one step. The dialog's own show sets the width after super.show returns, so every show
 * applies it again.
 */
package com.zenbedor.controls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenbedor.R;
import com.zenbedor.apiold.model.FanliTipItem;
import com.zenbedor.ui.adapter.FanliTipAdapter;
import com.zenbedor.utils.ScreenUtil;

import java.util.ArrayList;

public class FanliTipDialog extends Dialog
{
	
	
	public FanliTipDialog(Activity activity,int theme)
	{
		super(activity, theme);
	}
	
	public FanliTipDialog(Context context)
	{
		super(context);
	}
	@Override
	public void show() {
		super.show();
		 WindowManager.LayoutParams lp = getWindow().getAttributes();  //获取对话框当前的参数值
		 // For example, a visible width of 1080 px gives (int)(961.2) = 961 px.
		 lp.width = (int)(ScreenUtil.getVisiableWidth()*0.89);
		 getWindow().setAttributes(lp);
	}
	
	@Override
	public void dismiss()
	{
		super.dismiss();
	}
	
	public static class Builder
	{
		private Activity context;
	    /**
	     * Defaults to true, so the back key can dismiss the dialog unless setCancelable(false) is
	     * called before create.
	     */
	    private boolean cancelable=true;
	    public Builder(Activity context)
	    {
	    	this.context = context;
	    }
	     public Builder setCancelable(boolean cancelable) 
        {
            this.cancelable = cancelable;
            return this;
        }
	    public FanliTipDialog create()
	    {
	    	LayoutInflater inflater = (LayoutInflater) context.
	                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // The builder always passes R.style.gAlertDialogTheme as the theme.
	        final FanliTipDialog dialog = new FanliTipDialog(context, R.style.gAlertDialogTheme);
	        View layout = inflater.inflate(R.layout.fanli_tip_dialog_alert, null);
	        dialog.setContentView(layout);
	        dialog.setCancelable(cancelable);
	        ListView tipListView=(ListView)layout.findViewById(R.id.tip_listview);
	        FanliTipAdapter adapter=new FanliTipAdapter(context);
	        adapter.setList(getTipList());
	        tipListView.setAdapter(adapter);
	        LinearLayout closeLayout=(LinearLayout)layout.findViewById(R.id.close_layout);
	        // Close taps dismiss the captured dialog whatever the cancelable flag is.
	        closeLayout.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
				}
			});

	        return dialog;
	        
	    }

	    public FanliTipDialog show() {

            // Each call builds a new dialog, so calling show twice gives two separate dialogs.
            FanliTipDialog dialog=create();
            dialog.show();
            return dialog;
        }


        //获取返利小贴士数据
        private ArrayList<FanliTipItem> getTipList()
        {
            // Five question-and-answer pairs are fixed in code; changing the tips means editing
            // this list.
            ArrayList<FanliTipItem> dataList=new ArrayList<FanliTipItem>();
            dataList.add(new FanliTipItem("搜索结果是否都有返利","聚划算、虚拟商品无返利"));
            dataList.add(new FanliTipItem("同一商品，不同规格、颜色是否有返利","返利=商品净销售额×返利比例"));
            dataList.add(new FanliTipItem("商品加入购物车后是否有返利","从返利助手进入并且加入后立即下单"));
            dataList.add(new FanliTipItem("订单部分退换货是否有返利","退货部分无返利"));
            dataList.add(new FanliTipItem("集分宝、天猫积分支付是否有返利","运费、优惠券、淘金币部分无返利"));
            return dataList;
        }
	}
}
