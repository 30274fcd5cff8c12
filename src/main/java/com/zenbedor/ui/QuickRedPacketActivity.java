/*
 * Shows a screen of four red-packet tiles and a grab button, filled from one server request.
 * onCreate binds the views, sizes the tiles to fit the visible screen height and starts the load.
 * The response callback stores the packets in packetItems and fills each tile's name and time
 * text. onClick reads packetItems by fixed index, so tile clicks and the grab button do nothing
 * until a response with exactly four packets has arrived.
 */
package com.zenbedor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbedor.R;
import com.zenbedor.api.home.RxHomeAPI;
import com.zenbedor.api.home.pojo.ItemCache;
import com.zenbedor.api.home.pojo.QuickRedPacket;
import com.zenbedor.utils.LogUtils;
import com.zenbedor.utils.ScreenUtil;
import com.zenbedor.utils.SysUtil;
import com.zenbedor.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.xm.core.datamodel.BaseData;
import com.xm.core.log.ALog;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

public class QuickRedPacketActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "QuickRedPacketActivity";

    private static final int PAGE_SIZE = 10;

    private FrameLayout contentLayout;
    private LinearLayout layout_frist, layout_second, layout_three, layout_four;
    private Button btn_quick;
    /**
     * Stays null until a response holds exactly PACK_COUNT packets; indexes 0 to 3 map to the
     * first to fourth tile in both the callback and onClick.
     */
    ArrayList<QuickRedPacket> packetItems;
    private TextView first_name_text, first_time_text;
    private TextView sencond_name_text, second_time_text;
    private TextView three_name_text, three_time_text;
    private TextView four_name_text, four_time_text;

    private int pageIndex = 1;
    /**
     * Required number of packets; any other count is shown as an error toast and leaves the tiles
     * unfilled.
     */
    private int PACK_COUNT = 4;
    /**
     * Sent as the type argument of the list request; it is always 0 here.
     */
    private int TYPE_EAT = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_red_packet);
        contentLayout = (FrameLayout) findViewById(R.id.contentLayout);
        layout_frist = (LinearLayout) findViewById(R.id.layout_frist);
        layout_second = (LinearLayout) findViewById(R.id.layout_second);
        layout_three = (LinearLayout) findViewById(R.id.layout_three);
        layout_four = (LinearLayout) findViewById(R.id.layout_four);
        btn_quick = (Button) findViewById(R.id.btn_quick);
        first_name_text = (TextView) findViewById(R.id.first_name_text);
        sencond_name_text = (TextView) findViewById(R.id.sencond_name_text);
        three_name_text = (TextView) findViewById(R.id.three_name_text);
        four_name_text = (TextView) findViewById(R.id.four_name_text);
        first_time_text = (TextView) findViewById(R.id.first_time_text);
        second_time_text = (TextView) findViewById(R.id.second_time_text);
        three_time_text = (TextView) findViewById(R.id.three_time_text);
        four_time_text = (TextView) findViewById(R.id.four_time_text);
        layout_frist.setOnClickListener(this);
        layout_second.setOnClickListener(this);
        layout_three.setOnClickListener(this);
        layout_four.setOnClickListener(this);
        btn_quick.setOnClickListener(this);
        //计算实际可用高度
        int btnBackHeight = SysUtil.dip2px(this, 47);
        int bottomHeight = SysUtil.dip2px(this, 52);
        int minPacketHeight = (int) getResources().getDimension(R.dimen.quick_red_packet_height);
        int visiableHeight = ScreenUtil.getVisiableHeight();
        // Removes the 47dp and 52dp bars and 40 more pixels from the visible height and halves the
        // rest, then caps the result at the quick_red_packet_height dimension, so that value acts
        // as an upper bound. For example, with a visible height of 1800 px at density 3, the bars
        // are 141 and 156 px, (1800-141-156-40)/2 gives 731, and a 600 px dimension brings the
        // tiles down to 600.
        int packetHeight = (visiableHeight - btnBackHeight - bottomHeight - 40) / 2;
        if (packetHeight > minPacketHeight) {
            packetHeight = minPacketHeight;
        }
        LogUtils.i(TAG, TAG + " visiableHeight:" + visiableHeight + " packetHeight:" + packetHeight);
        // The same height is applied to all four tiles.
        setPacketHeight(layout_frist, packetHeight);
        setPacketHeight(layout_second, packetHeight);
        setPacketHeight(layout_three, packetHeight);
        setPacketHeight(layout_four, packetHeight);
        // Shows the loading indicator and sends the request; the callback dismisses it on both
        // success and failure.
        updateData();
    }

    /**
     * Sets the height on the tile's existing LayoutParams in place. The cast assumes each tile
     * sits in a LinearLayout parent, and the change takes effect because it runs in onCreate
     * before the first layout pass.
     */
    private void setPacketHeight(LinearLayout view, int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = height;
    }

    private void updateData() {
        UIUtils.showLoading(this);
        getQuickRedPacketList();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {

    }

    @Override
    public void onClick(View view) {
        // The back id passes at any time. Every other id is ignored until packetItems holds
        // exactly four packets, which also keeps the get(0) to get(3) calls below in range.
        if (view.getId() == R.id.btnBack || (packetItems != null && packetItems.size() == PACK_COUNT)) {
        } else {
            return;
        }
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.layout_frist:
                QuickRedPacket firstItem = packetItems.get(0);
                // Each tile logs the same analytics event with its own label before opening that
                // packet's URL in the floor activity.
                MobclickAgent.onEvent(this, "quick_red_packet_door_click", "早餐");
                SysUtil.toFloorActivity(this, firstItem.getUrl(), ItemCache.VIEW_TYPE_QUICK_RED_PACKET, "抢红包");
                break;
            case R.id.layout_second:
                MobclickAgent.onEvent(this, "quick_red_packet_door_click", "午餐");
                QuickRedPacket secondItem = packetItems.get(1);
                SysUtil.toFloorActivity(this, secondItem.getUrl(), ItemCache.VIEW_TYPE_QUICK_RED_PACKET, "抢红包");
                break;
            case R.id.layout_three:
                MobclickAgent.onEvent(this, "quick_red_packet_door_click", "晚餐");
                QuickRedPacket threeItem = packetItems.get(2);
                SysUtil.toFloorActivity(this, threeItem.getUrl(), ItemCache.VIEW_TYPE_QUICK_RED_PACKET, "抢红包");
                break;
            case R.id.layout_four:
                QuickRedPacket fourthItem = packetItems.get(3);
                MobclickAgent.onEvent(this, "quick_red_packet_door_click", "夜宵");
                SysUtil.toFloorActivity(this, fourthItem.getUrl(), ItemCache.VIEW_TYPE_QUICK_RED_PACKET, "抢红包");
                break;
            // The grab button does not read packetItems, but the guard above still makes it wait
            // for loaded data.
            case R.id.btn_quick:
                MobclickAgent.onEvent(this, "quick_red_packet_door_click", "抢红包");
                Intent intent = new Intent();
                intent.setClass(this, QuickRedPacketExchangeActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void getQuickRedPacketList() {
        // Always asks for page 1 with 10 items; pageIndex is never advanced in this class.
        RxHomeAPI.getQuickRedPacketList(getPageId(), TYPE_EAT, pageIndex, PAGE_SIZE,
                new KJJSubscriber<BaseData<ArrayList<QuickRedPacket>>>() {
                    @Override
                    public void onSuccess(BaseData<ArrayList<QuickRedPacket>> data) {
                        super.onSuccess(data);
                        UIUtils.dismissLoading();

                        // A response is used only when it is OK and holds exactly four items. In
                        // both failure cases the server message is toasted and packetItems keeps
                        // its previous value.
                        if (data.isOK()) {
                            if ((data.getBody().getItems()).size() == PACK_COUNT) {
                                packetItems = data.getBody().getItems();
                                QuickRedPacket quickRedPacket = packetItems.get(0);
                                first_name_text.setText(quickRedPacket.getName());// 设置标题
                                first_time_text.setText(quickRedPacket.getActivateTime());
                                quickRedPacket = packetItems.get(1);
                                sencond_name_text.setText(quickRedPacket.getName());
                                second_time_text.setText(quickRedPacket.getActivateTime());
                                quickRedPacket = packetItems.get(2);
                                three_name_text.setText(quickRedPacket.getName());
                                three_time_text.setText(quickRedPacket.getActivateTime());
                                quickRedPacket = packetItems.get(3);
                                four_name_text.setText(quickRedPacket.getName());
                                four_time_text.setText(quickRedPacket.getActivateTime());

                                // contentLayout is made visible only here, after all four tiles
                                // have their text.
                                contentLayout.setVisibility(View.VISIBLE);

                            } else {
                                Toast.makeText(QuickRedPacketActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(QuickRedPacketActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        super.onFail(e);
                        UIUtils.dismissLoading();
                        ALog.printStackTrace(e);
                    }
                });
    }
}
