/*
 * Builds a dropdown filter panel in a PopupWindow: a list of area names laid out three per row, a
 * list header holding two radio buttons for shop type, and confirm and cancel buttons. The
 * constructor inflates both layouts, puts the header into the list and loads the areas through
 * areaInit. show anchors the popup and records a mask view, which onDismiss hides again. Either
 * button dismisses the popup and then reports the shop-type flag and the checked area to the
 * listener set through setSearchFilterListener; cancel resets both choices before it reports.
 */
package com.zenbedor.controls;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.zenbedor.R;
import com.zenbedor.ui.adapter.AreaAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class FilterPopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
    PopupWindow popupWindow;
    Activity context;
    AreaAdapter areaAapter;
    private Button btn_price_confirm;
    private Button btn_price_cancle;
    private RadioButton rb_shop_tianmao;
    private RadioButton rb_shop_tianmao_unlimit;
    private ListView area_Listview;
    private View maskView;
    private Handler handler = new Handler();

    public FilterPopupWindow(Activity context) {
        this.context = context;

        View contentView = View.inflate(context, R.layout.search_filter_popup, null);
        btn_price_confirm = (Button) contentView.findViewById(R.id.btn_price_confirm);
        btn_price_cancle = (Button) contentView.findViewById(R.id.btn_price_cancle);
        area_Listview= (ListView) contentView.findViewById(R.id.area_Listview);
        View view= View.inflate(context,R.layout.search_filter_header,null);
        rb_shop_tianmao = (RadioButton) view.findViewById(R.id.rb_shop_tianmao);
        rb_shop_tianmao_unlimit = (RadioButton) view.findViewById(R.id.rb_shop_tianmao_unlimit);
        // The header is added before areaInit sets the adapter, because older Android releases
        // reject a ListView header added after setAdapter.
        area_Listview.addHeaderView(view);
        btn_price_confirm.setOnClickListener(this);
        btn_price_cancle.setOnClickListener(this);
        areaInit();
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popupAboutAnim);
        // A background drawable, together with focusable and outside-touchable, lets a tap outside
        // the popup or the back key close it, and every such close ends in onDismiss.
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.alpha));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
    }

    private void areaInit() {

        // The area names come from a string array resource and are regrouped into rows of three
        // before they reach the adapter.
        String[] area=context.getResources().getStringArray(R.array.entries_list_address);
        ArrayList<String> areas=new ArrayList<>();
        areas.addAll(Arrays.asList(area));
        areaAapter=new AreaAdapter(context);
        areaAapter.setList(ConvertToList(areas));
        area_Listview.setAdapter(areaAapter);


    }
    /**
     * Groups the names into rows of three, in order, and pads the last row with nulls. For
     * example, 7 names give [a,b,c], [d,e,f], [g,null,null], while 6 names give exactly two rows
     * because row is back to 0 when the loop ends. An empty list gives an empty result.
     */
    public static  ArrayList<String[]> ConvertToList(ArrayList<String> list){


        ArrayList<String[]> result=new ArrayList<>();
        String temp[]=new String[3];
        int row=0;

        for(int i=0;i< list.size();i++){
            temp[row]=list.get(i);
            row++;

            if(row==3){
                result.add(temp);
                // A fresh array is needed here because the one just added stays referenced by the
                // result.
                temp=new String[3];
                row=0;
            }
        }

        if(row>0){
            result.add(temp);
        }

        return result;

    }

    public void show(View anchor, View mask) {
        // The popup drops below the anchor, shifted 20 and 22 pixels. The mask is stored so that
        // onDismiss can hide it later.
        popupWindow.showAsDropDown(anchor,20,22);
        popupWindow.setFocusable(true);
        popupWindow.update();
        this.maskView = mask;
    }

    @Override
    public void onDismiss() {
        if (null != maskView) {
            maskView.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onClick(View v) {
        // The popup is dismissed before any handling, so onDismiss has already hidden the mask
        // when the listener runs.
        popupWindow.dismiss();
        switch (v.getId()) {
            case R.id.btn_price_confirm:
                if (searchFilterListener != null) {

                    searchFilterListener.searchWithAreaAndShopType(rb_shop_tianmao.isChecked(),areaAapter.getCheckedArea());
                }
                break;
            case R.id.btn_price_cancle:
                // Cancel resets the choices: the unlimited shop type is selected, the current area
                // is unchecked, the entry named by the literal below is checked, and this reset
                // state is then reported as a search.
                rb_shop_tianmao_unlimit.setChecked(true);
                areaAapter.setCheckedArea(areaAapter.getCheckedArea(),false);
                areaAapter.setCheckedArea("全部",true);

                if (searchFilterListener != null) {
                    searchFilterListener.searchWithAreaAndShopType(rb_shop_tianmao.isChecked(),areaAapter.getCheckedArea());
                }
                break;
        }

    }

    public PricePopupWindow.SearchFilterListener getSearchFilterListener() {
        return searchFilterListener;
    }

    public void setSearchFilterListener(PricePopupWindow.SearchFilterListener searchFilterListener) {
        this.searchFilterListener = searchFilterListener;
    }

    /**
     * While this is null, the buttons only close the popup, and cancel still resets the choices.
     */
    private PricePopupWindow.SearchFilterListener searchFilterListener;

}
