/*
 * Shows one red packet's outcome and its list of grab records. Intent extras supply the packet,
 * the user's own record and a message. init uses them to fill a list header with either the won
 * amount or the message, plus a stock summary, then triggers the first page load. The record list
 * pages through pull-to-refresh. pageIndex, maxId and mRowCount are shared between the refresh
 * callbacks and the response handler, which binds page 1 into a new adapter and appends later
 * pages.
 */
package com.zenbedor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenbedor.R;
import com.zenbedor.api.home.RxHomeAPI;
import com.zenbedor.api.home.pojo.ItemCache;
import com.zenbedor.api.home.pojo.QuickRedPacket;
import com.zenbedor.api.home.pojo.QuickRedPacketRecord;
import com.zenbedor.controls.GPullToRefreshListView;
import com.zenbedor.ui.adapter.QuickRedPacketRecordAdapter;
import com.zenbedor.utils.MathExtend;
import com.zenbedor.utils.SysUtil;
import com.zenbedor.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.xm.core.datamodel.BaseData;
import com.xm.core.log.ALog;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

public class QuickRedPacketDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    public static final String TAG = "QuickRedPacketDetailActivity";

    private static final int PAGE_SIZE = 10;

    public static final String EXTRA_PACK_INFO = "packet";
    public static final String EXTRA_PACK_RECORD = "pack_record";
    public static final String EXTRA_PACK_MESSAGE = "redpacketMessage";

    private ListView listViewRecord;
    private Button btn_go_tasklist, btn_go_question;
    private QuickRedPacketRecordAdapter recordAdapter;
    QuickRedPacket packet;
    QuickRedPacketRecord record;
    String redPacketMessage;
    private View detail_header_view;
    private LinearLayout redpacket_empty_layout, redpacket_layout;
    private TextView redpacket_text;
    private TextView redpacket_empty_text, redpacket_state_desc;

    /**
     * The page to request next. It is reset to 1 on pull-down and advanced only after an OK
     * response, so a failed page is requested again.
     */
    private int pageIndex = 1;
    /**
     * Total row count reported with the first page; it is compared with the adapter size to tell
     * the list whether all rows are loaded.
     */
    private int mRowCount = 0;
    private GPullToRefreshListView pullToRefreshListView;
    /**
     * Id of the first record on page 1 that is not a good-luck record, sent with every later page
     * request. It is 0 until page 1 arrives, or when page 1 has no such record.
     */
    private int maxId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_red_packet_detail);
        pullToRefreshListView = (GPullToRefreshListView) this.findViewById(R.id.listViewRecord);
        listViewRecord = pullToRefreshListView.getRefreshableView();

        detail_header_view = View.inflate(this, R.layout.quick_red_packet_detail_header, null);
        redpacket_text = (TextView) detail_header_view.findViewById(R.id.redpacket_text);
        redpacket_empty_text = (TextView) detail_header_view.findViewById(R.id.redpacket_empty_text);
        redpacket_state_desc = (TextView) detail_header_view.findViewById(R.id.redpacket_state_desc);
        redpacket_layout = (LinearLayout) detail_header_view.findViewById(R.id.redpacket_layout);
        redpacket_empty_layout = (LinearLayout) detail_header_view.findViewById(R.id.redpacket_empty_layout);

        btn_go_tasklist = (Button) detail_header_view.findViewById(R.id.btn_go_tasklist);
        btn_go_question = (Button) detail_header_view.findViewById(R.id.btn_go_question);
        btn_go_tasklist.setOnClickListener(this);
        btn_go_question.setOnClickListener(this);

        pullToRefreshListView.setRefreshedTimeKey(TAG);
        pullToRefreshListView.setOnRefreshListener(this);
        // The header is added before any adapter is set; init then loads data and bindListData
        // sets the adapter.
        listViewRecord.addHeaderView(detail_header_view);
        init();
    }

    private void init() {
        packet = (QuickRedPacket) getIntent().getSerializableExtra(EXTRA_PACK_INFO);
        record = (QuickRedPacketRecord) getIntent().getSerializableExtra(EXTRA_PACK_RECORD);
        redPacketMessage = getIntent().getStringExtra(EXTRA_PACK_MESSAGE);
        // A non-null record means the user got a share, so the amount is shown. Otherwise the
        // empty layout shows the passed message, which may be null.
        if (record != null) {
            redpacket_layout.setVisibility(View.VISIBLE);
            redpacket_empty_layout.setVisibility(View.GONE);
            // The score is divided by 100 for display, so 256 becomes 2.56.
            String scoreString = MathExtend.divide(record.getScore() + "", 100);
            redpacket_text.setText(scoreString);
        } else {
            redpacket_layout.setVisibility(View.GONE);
            redpacket_empty_layout.setVisibility(View.VISIBLE);
            redpacket_empty_text.setText(redPacketMessage);
        }

        if (packet != null) {
            String totalScore = MathExtend.divide(packet.getTotalScore() + "", 100);
            // The remaining count is shown only when both remaining packets and remaining score
            // are above zero. Otherwise the text uses the packet's empty-time span instead.
            if (packet.getStockPacketCount() > 0 && packet.getStockScore() > 0) {
                String stockDesc = String.format("%d个红包共%s元，还剩%d个红包", packet.getTotalPacketCount(), totalScore, packet.getStockPacketCount());
                redpacket_state_desc.setText(stockDesc);
            } else {
                String stockDesc = String.format("%d个红包共%s元，%s被抢光", packet.getTotalPacketCount(), totalScore, packet.getStockEmptyTimeSpan());
                redpacket_state_desc.setText(stockDesc);
            }
        }

        UIUtils.showLoading(this);
        // The first load goes through the pull-down handler, so it starts from page 1 with maxId
        // reset.
        onPullDownToRefresh(pullToRefreshListView);
    }

    /**
     * 綁定数据
     */
    private void bindListData(ArrayList<QuickRedPacketRecord> itemList) {
        // A fresh adapter is created for every page-1 response, so a pull-down drops the old rows
        // instead of merging them.
        recordAdapter = new QuickRedPacketRecordAdapter(this);
        listViewRecord.setAdapter(recordAdapter);
        recordAdapter.setList(itemList);
        // Passes true when the adapter holds as many rows as the server total. With a total of 23
        // and 10 per page, pages 1 and 2 give 10 and 20 rows and pass false; page 3 gives 23 and
        // passes true.
        if (recordAdapter.getCount() == mRowCount) {
            pullToRefreshListView.end(true);
        } else {
            pullToRefreshListView.end(false);
        }
    }

    /**
     * 追加数据
     */
    private void appendListData(ArrayList<QuickRedPacketRecord> itemList) {
        // Relies on bindListData having created recordAdapter on an earlier page-1 response.
        recordAdapter.addList(itemList);
        recordAdapter.notifyDataSetChanged();
        if (recordAdapter.getCount() == mRowCount) {
            pullToRefreshListView.end(true);
        } else {
            pullToRefreshListView.end(false);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        maxId = 0;
        getRedPacketRecordList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getRedPacketRecordList();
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
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_go_tasklist:
                MobclickAgent.onEvent(this, "quick_red_packet_page_click", "详情左侧按扭");
                Intent intent = new Intent();
                intent.setClass(this, TaskListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_go_question:
                MobclickAgent.onEvent(this, "quick_red_packet_page_click", "详情右侧按扭");
                // A fixed web page, opened in the floor activity with the question view type.
                String url = "https://h5.m.taobao.com/app/tjb/www/index3.html";
                SysUtil.toFloorActivity(this, url, ItemCache.VIEW_TYPE_QUESTION, "领淘金币");
                break;
        }
    }

    private void getRedPacketRecordList() {
        // With no packet extra, the packet id is sent as 0.
        RxHomeAPI.getQuickRedPacketRecordList(getPageId(), packet == null ? 0 : packet.getId(), maxId, pageIndex, PAGE_SIZE, new KJJSubscriber<BaseData<ArrayList<QuickRedPacketRecord>>>() {
            @Override
            public void onSuccess(BaseData<ArrayList<QuickRedPacketRecord>> data) {
                super.onSuccess(data);
                UIUtils.dismissLoading();
                if (data.isOK()) {
                    // The second argument tells the list whether this completion belongs to a
                    // first-page load; it is read before pageIndex is advanced below.
                    pullToRefreshListView.onRefreshCompleteDelay(true, pageIndex == 1);
                    ArrayList<QuickRedPacketRecord> quickRedPacketRecordList = data.getBody().getItems();
                    if (pageIndex == 1) {
                        //重置真实数据总量
                        mRowCount = data.getBody().getTotal();
                        if (quickRedPacketRecordList.size() > 0) {
                            // Picks the first non-good-luck record. For ids 9 (good luck), 8 and 7
                            // in that order, maxId becomes 8; if every record is good-luck, maxId
                            // stays 0.
                            for (int i = 0; i < quickRedPacketRecordList.size(); i++) {
                                QuickRedPacketRecord recordItem = quickRedPacketRecordList.get(i);
                                if (recordItem.isIsGoodLuck()) {
                                    continue;
                                }
                                maxId = recordItem.getId();
                                break;
                            }
                        }
                        bindListData(quickRedPacketRecordList);
                    } else {
                        appendListData(quickRedPacketRecordList);
                    }
                    // pageIndex advances only here, so the next pull-up asks for the following
                    // page.
                    pageIndex++;
                } else {
                    pullToRefreshListView.onRefreshCompleteDelay(false, pageIndex == 1);
                    Toast.makeText(QuickRedPacketDetailActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                UIUtils.dismissLoading();
                pullToRefreshListView.onRefreshCompleteDelay(false, pageIndex == 1);
                // The failure toast appears only when rows are already on screen; a failed first
                // load shows nothing but the completed refresh state.
                if (recordAdapter != null && recordAdapter.getCount() > 0) {
                    Toast.makeText(QuickRedPacketDetailActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
                }
                ALog.printStackTrace(e);
            }
        });
    }
}
