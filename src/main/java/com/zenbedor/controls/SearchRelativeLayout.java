/*
 * A search bar layout that inflates its own child views and turns typed text into a SearchParas
 * request for a SearchListener. A search starts from either the keyboard's search action or the
 * search button. Each path hides the soft keyboard, copies the untrimmed text into a new
 * SearchParas key, calls search and logs two analytics events. A text watcher keeps the button
 * label and the clear button in step with whether the field is empty, and an empty field makes the
 * button call onBack instead. setActivity should be called first, since mContext supplies the
 * context for analytics and the help link.
 */
package com.zenbedor.controls;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.api.tbk.pojo.SearchParas;
import com.zenbedor.constants.StatisticsConstants;
import com.zenbedor.utils.SysUtil;
import com.umeng.analytics.MobclickAgent;

public class SearchRelativeLayout extends RelativeLayout implements View.OnClickListener, View.OnTouchListener{
	
	private EditText editText;
	private TextView fanli_notice_text;
	private Button searchbtn;
	private ImageButton search_clear_button;
	private ViewGroup searchLayout;
	private SearchListener mOnSearchListener;
	private Activity mContext;
	
	public SearchRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Trims the text, unlike the search paths, which use the raw text; "  shoes " returns "shoes".
	 */
	public String getEditText() {
		return editText.getText().toString().trim();
	}
	
	public void setEditText(String title) {
		editText.setText(title);
	}
	
	public void setActivity(Activity activity) {
		mContext = activity;
	}
	
	public EditText getEditTextObj() {
		return editText;
	}
	
	public void setOnSearchListener(SearchListener listener) {
		mOnSearchListener = listener;
	}
	
	public void setEditTextOnClickListener(View.OnClickListener l) {
		this.editText.setOnClickListener(l);
	}
	
	private void init() {
		LayoutInflater inflater=(LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates into this layout itself, which is why the later lookups can call findViewById
		// on this.
		View view=inflater.inflate(R.layout.search_group, this);
		searchLayout=(ViewGroup)view.findViewById(R.id.search_group);//搜索group
		editText = (EditText) this.findViewById(R.id.searchedit);
		fanli_notice_text = (TextView) this.findViewById(R.id.fanli_notice_text);
		searchbtn = (Button) this.findViewById(R.id.searchbtn);
		search_clear_button = (ImageButton) this.findViewById(R.id.search_clear_button);
		editText.addTextChangedListener(new MyWatcher());
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Other editor actions, and a search action on an empty field, return false so the
				// default handling still runs.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					SysUtil.hideSoftInput(editText, getContext());
					
					// Length is checked on the untrimmed text, so a field holding only spaces
					// still starts a search.
					if (editText.getText().toString().length() > 0) {
						SearchParas searchParas = new SearchParas();
						searchParas.setKey(editText.getText().toString());
						mOnSearchListener.search(searchParas);
						MobclickAgent.onEvent(mContext, "click_SearchItems", "搜索页-软键盘");
						MobclickAgent.onEvent(mContext, "search_key_length", StatisticsConstants.getSearchKeyLength(searchParas.getKey()));
						return true;
					}
				}
				return false;
			}
		});
		fanli_notice_text.setOnClickListener(this);
		search_clear_button.setOnClickListener(this);
		searchbtn.setOnClickListener(this);
    	// Attaches the shared click and touch listeners to the first child of the search group. A
    	// click reaches the switch below only through that child's id, and onTouch returns false,
    	// so touches keep their normal handling.
    	searchLayout.getChildAt(0).setOnClickListener(this);
    	searchLayout.getChildAt(0).setOnTouchListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.searchbtn:
			SysUtil.hideSoftInput(editText, getContext());
			
			// With no listener, the keyboard is still hidden but nothing else happens.
			if (mOnSearchListener == null) {
				return;
			}
			
			// An empty field makes the button act as back, matching the label the watcher sets for
			// empty text.
			if (editText.getText().toString().length() <= 0){
				mOnSearchListener.onBack();
			} else {
				SearchParas searchParas = new SearchParas();
				searchParas.setKey(editText.getText().toString());
				mOnSearchListener.search(searchParas);
				MobclickAgent.onEvent(mContext, "click_SearchItems", "搜索页-按扭");
				MobclickAgent.onEvent(mContext, "search_key_length", StatisticsConstants.getSearchKeyLength(searchParas.getKey()));
			}
			break;
		case R.id.search_clear_button:
			editText.setText("");
			// Setting empty text already fires the watcher, which hides the button; this line
			// hides it directly as well.
			search_clear_button.setVisibility(GONE);
			break;
			
		case R.id.fanli_notice_text:
			SysUtil.toFloorActivity(mContext,
					"http://sp.assistant.example/help/fanli_notice.html", 0,
					"淘宝返利说明");
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	private class MyWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Reads the field rather than s, which holds the same text. The visibility checks
			// avoid setting a state the button already has.
			if(editText.getText().toString().length()>0){
				searchbtn.setText("搜索");
				if(search_clear_button.getVisibility()==GONE) {
					search_clear_button.setVisibility(VISIBLE);
				}
			}else{
				searchbtn.setText("取消");
				if(search_clear_button.getVisibility()==VISIBLE) {
					search_clear_button.setVisibility(GONE);
				}
			}
		}
	}
	
	/**
	 * search receives a new SearchParas for each request, and onBack is called when the button is
	 * pressed with an empty field.
	 */
	public interface SearchListener {
		public void search(SearchParas searchPara);
		public void onBack();
	}
	
	public interface PopupListener {
		public void OnPopup(boolean pop);
		
	}
	
	public void setHandler(Handler handler) {
	}
}
