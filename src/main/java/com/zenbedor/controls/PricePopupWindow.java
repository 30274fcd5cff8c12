/*
 * Shows a full-width drop-down popup with minimum and maximum price fields and reports the chosen
 * range to a registered listener. The caller passes an anchor and a mask view to show; the mask is
 * made visible while the popup is open and hidden again from onDismiss, which the popup calls
 * however it closes. Both buttons dismiss first; confirm then forwards the raw field text, while
 * cancel clears the fields and forwards two empty strings. Only searchWithPrice is called here,
 * and with no listener set the choice is dropped.
 */
package com.zenbedor.controls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zenbedor.R;

public class PricePopupWindow implements PopupWindow.OnDismissListener,View.OnClickListener{
	private PopupWindow popupWindow;
	private Button btn_price_confirm,btn_price_cancle;
	private EditText priceminEditText;
	private EditText pricemaxEditText;
	Activity context;
	private View maskView;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler();
	
	public PricePopupWindow(Activity context) {
		this.context=context;
		
		View containView=View.inflate(context, R.layout.search_price_popup, null);
		
		btn_price_confirm=(Button) containView.findViewById(R.id.btn_price_confirm);
		btn_price_cancle=(Button) containView.findViewById(R.id.btn_price_cancle);
		priceminEditText = (EditText) containView.findViewById(R.id.priceminEditText);
		pricemaxEditText = (EditText) containView.findViewById(R.id.pricemaxEditText);
		popupWindow=new PopupWindow(containView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popupAboutAnim);
		// A background drawable is set together with outside-touchable so that touches outside the
		// popup can close it.
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.alpha));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(this);
		btn_price_confirm.setOnClickListener(this);
		btn_price_cancle.setOnClickListener(this);
	}
	public void show(View anchor, final View mask){
		// The mask is stored so that onDismiss can hide it later; a null mask throws on the next
		// line.
		this.maskView = mask;
		maskView.setVisibility(View.VISIBLE);
		// Places the popup below the anchor, shifted 20 pixels right and 22 pixels down.
		popupWindow.showAsDropDown(anchor, 20, 22);
		popupWindow.setFocusable(true);
		popupWindow.update();
	}
	
	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	@Override
	public void onDismiss() {
		if(maskView != null) {
			maskView.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		switch(v.getId()){
		case R.id.btn_price_confirm:
			// The text is passed unparsed, so empty or non-numeric input reaches the listener as
			// typed.
			String minPrice = priceminEditText.getText().toString();
			String maxPrice = pricemaxEditText.getText().toString();
			if(searchFilterListener != null) {
				searchFilterListener.searchWithPrice(minPrice, maxPrice);
			}
			break;
		case R.id.btn_price_cancle:
			priceminEditText.setText("");
			pricemaxEditText.setText("");
			if(searchFilterListener != null) {
				searchFilterListener.searchWithPrice("", "");
			}
			break;
		}
	}
	
	private SearchFilterListener searchFilterListener;

	public SearchFilterListener getSearchFilterListener() {
		return searchFilterListener;
	}

	public void setSearchFilterListener(SearchFilterListener searchFilterListener) {
		this.searchFilterListener = searchFilterListener;
	}

	public interface SearchFilterListener {
		public void searchWithPrice(String priceL, String priceH);
		public void searchWithAreaAndShopType(boolean tmall, String area);
	}
}
