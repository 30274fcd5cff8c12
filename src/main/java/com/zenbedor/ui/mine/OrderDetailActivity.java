/*
 * Shows the details of one rebate order. Which kind depends on which serializable extra the
 * launching intent carries: a DuoduoOrder, a MallOrder, or an Encourage entry that is turned into
 * one of the other two by a network lookup. For each kind, an init-by method fills the item card
 * and the rebate labels. A matching state method then draws a four-step progress track: step
 * labels enabled or not, connecting lines green or grey, and per-step time labels. The order
 * fields are shared state, because network callbacks assign duoduoOrder or mallOrder before
 * calling the same render methods. Only a DuoduoOrder offers deletion, which reports RESULT_OK
 * with the original intent to the caller.
 */
package com.zenbedor.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbedor.R;
import com.zenbedor.api.home.pojo.ItemCache;
import com.zenbedor.api.mine.RxMineAPI;
import com.zenbedor.api.mine.pojo.DuoduoOrder;
import com.zenbedor.api.mine.pojo.Encourage;
import com.zenbedor.api.mine.pojo.MallOrder;
import com.zenbedor.api.tbk.RxTbkAPI;
import com.zenbedor.api.tbk.pojo.TbkItem;
import com.zenbedor.apiold.model.Goods;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.controls.RemoteImageView;
import com.zenbedor.service.MyApplication;
import com.zenbedor.ui.BaseActivity;
import com.zenbedor.utils.PicSizeConvert;
import com.zenbedor.utils.SysUtil;
import com.zenbedor.utils.UIUtils;
import com.xm.core.datamodel.BaseData;
import com.xm.core.glide.GlideUtils;
import com.xm.core.log.ALog;
import com.xm.core.net.KJJSubscriber;
import com.xm.core.tools.TypeParseUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in onCreate. If several are present, the first non-null one in the
     * order duoduo, yiqifa, encourage decides the screen.
     */
    public static final String EXTRA_DUODUO_ORDER = "duoduoOrder";
    public static final String EXTRA_YIQIFA_ORDER = "yiqifaOrder";
    public static final String EXTRA_ENCOURAGE_ITEM = "Encourage";
    public static final String TAG = "OrderDetailActivity ";
    private LinearLayout order_item_layout;
    private LinearLayout content_layout;
    private View bottom_line;
    private RemoteImageView goodsimage;
    private RemoteImageView mall_image;
    private ImageView order_go_taobao_image;
    private TextView rebate_tab_text;
    private TextView rebate_value_text;
    private TextView rebate_unit_text;
    private TextView rebate_time_text;
    private TextView item_title_text;
    private TextView order_num_text;
    private TextView shop_title_text;
    private TextView line_two, line_three, line_four, pay_money_text;
    private TextView txt_state_one, txt_state_two, txt_state_three, txt_state_four;
    private TextView txt_time_one, txt_time_two, txt_time_three, txt_time_four;
    private Button btnDel;

    /**
     * The render and state methods read these fields directly and do not check them for null, so
     * the matching field must be set before any of them runs.
     */
    DuoduoOrder duoduoOrder;
    MallOrder mallOrder;
    Encourage encourage;

    TaobaoAccount taobaoAccount = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail);
        // findViews
        order_item_layout = (LinearLayout) findViewById(R.id.order_item_layout);
        content_layout = (LinearLayout) findViewById(R.id.content_layout);
        bottom_line = findViewById(R.id.bottom_line);
        goodsimage = (RemoteImageView) findViewById(R.id.goodsimage);
        mall_image = (RemoteImageView) findViewById(R.id.mall_image);
        order_go_taobao_image = (ImageView) findViewById(R.id.order_go_taobao_image);
        rebate_tab_text = (TextView) findViewById(R.id.rebate_tab_text);
        rebate_value_text = (TextView) findViewById(R.id.rebate_value_text);
        rebate_unit_text = (TextView) findViewById(R.id.rebate_unit_text);
        item_title_text = (TextView) findViewById(R.id.item_title_text);
        order_num_text = (TextView) findViewById(R.id.order_num_text);
        shop_title_text = (TextView) findViewById(R.id.shop_title_text);
        pay_money_text = (TextView) findViewById(R.id.pay_money_text);
        rebate_time_text = (TextView) findViewById(R.id.rebate_time_text);

        txt_state_one = (TextView) findViewById(R.id.txt_state_one);
        txt_state_two = (TextView) findViewById(R.id.txt_state_two);
        txt_state_three = (TextView) findViewById(R.id.txt_state_three);
        txt_state_four = (TextView) findViewById(R.id.txt_state_four);

        txt_time_one = (TextView) findViewById(R.id.txt_time_one);
        txt_time_two = (TextView) findViewById(R.id.txt_time_two);
        txt_time_three = (TextView) findViewById(R.id.txt_time_three);
        txt_time_four = (TextView) findViewById(R.id.txt_time_four);

        line_two = (TextView) findViewById(R.id.line_two);
        line_three = (TextView) findViewById(R.id.line_three);
        line_four = (TextView) findViewById(R.id.line_four);

        btnDel = (Button) findViewById(R.id.btnDel);
        // The delete button listener is registered here for every order kind, but the button is
        // made visible only in the DuoduoOrder branch.
        btnDel.setOnClickListener(this);

        duoduoOrder = (DuoduoOrder) getIntent().getSerializableExtra(EXTRA_DUODUO_ORDER);
        mallOrder = (MallOrder) getIntent().getSerializableExtra(EXTRA_YIQIFA_ORDER);
        encourage = (Encourage) getIntent().getSerializableExtra(EXTRA_ENCOURAGE_ITEM);
        taobaoAccount = new TaobaoAccount(OrderDetailActivity.this);
        if (duoduoOrder != null) {
            btnDel.setVisibility(View.VISIBLE);
            initByDuoduoOrder();
            InitDuoduoOrderState();
        } else if (mallOrder != null) {
            btnDel.setVisibility(View.GONE);
            initByYiqifaOrder();
            InitYiqifaOrderState();
        } else if (encourage != null) {
            btnDel.setVisibility(View.GONE);
            content_layout.setVisibility(View.GONE);
            bottom_line.setVisibility(View.GONE);
            UIUtils.showLoading(this);
            // The object id is the server-side order id. TYPE_OTHER_MALL selects the mall-order
            // lookup, and every other type id goes to the Taoke-order lookup.
            int itemId = TypeParseUtils.parseInt(encourage.getObjectId());
            if (encourage.getTypeId() == Encourage.TYPE_OTHER_MALL)
                getMallOrderItem(itemId);
            else
                getTaokeOrderItem(itemId);

        }

    }

    /**
     * Maps the encourage state to the progress track. The invalid state greys out every step and
     * the success state lights all four. The wait state lights three steps, using the creation
     * time for steps one and two and the pay time for step three. Any other state falls back to
     * the two-step "created" layout.
     */
    private void InitDuoduoOrderState() {
        if (duoduoOrder.getEncourageState() == DuoduoOrder.ENCOURAGE_STATE_INVALID) {
            initUselessOrder(duoduoOrder.getCreateTime());
        } else if (duoduoOrder.getEncourageState() == DuoduoOrder.ENCOURAGE_STATE_SUCCESS) {
            initFinishOrder(duoduoOrder.getCreateTime(), duoduoOrder.getPayTime(), duoduoOrder.getWaitEndDate());
        } else if (duoduoOrder.getEncourageState() == DuoduoOrder.ENCOURAGE_STATE_WAIT) {
            // The wait layout is built inline rather than by a helper. Like the helpers, it sets
            // all four labels, all three lines and all four times, so no state from an earlier
            // render is left behind.
            txt_state_one.setEnabled(true);
            txt_state_two.setEnabled(true);
            txt_state_three.setEnabled(true);
            txt_state_four.setEnabled(false);
            line_two.setBackgroundResource(R.drawable.line_green);
            line_three.setBackgroundResource(R.drawable.line_green);
            line_four.setBackgroundResource(R.drawable.invite_line);
            txt_time_one.setText(duoduoOrder.getCreateTime());
            txt_time_two.setText(duoduoOrder.getCreateTime());
            txt_time_three.setText(duoduoOrder.getPayTime());
            txt_time_four.setText("");
        } else {
            initCreateOrder(duoduoOrder.getCreateTime());
        }
    }

    /**
     * Both timestamps are reformatted to yyyy.MM.dd first. STATE_CREATE shows the created layout
     * only when the commission score is above zero; a score of zero or less is drawn as a dead
     * order. STATE_NORMAL lights every step and uses the status update time for both the confirm
     * and the rebate step. Any other status is drawn as dead.
     */
    private void InitYiqifaOrderState() {
        String orderTimestr = getTimeString(mallOrder.getOrder_time());
        String stateTimestr = getTimeString(mallOrder.getStatus_update_time());

        if (mallOrder.getStatus().equals(MallOrder.STATE_CREATE)) {
            if (mallOrder.getCommisionScore() > 0) {
                initCreateOrder(orderTimestr);
            } else {
                initUselessOrder(orderTimestr);
            }
        } else if (mallOrder.getStatus().equals(MallOrder.STATE_NORMAL)) {
            initFinishOrder(orderTimestr, stateTimestr, stateTimestr);
        } else {
            initUselessOrder(orderTimestr);
        }
    }

    /**
     * Enables steps one and two and turns only the first connecting line green. Both of the first
     * two time labels get the same order time, and the later ones are cleared.
     */
    private void initCreateOrder(String timestr) {
        txt_state_one.setEnabled(true);
        txt_state_two.setEnabled(true);
        txt_state_three.setEnabled(false);
        txt_state_four.setEnabled(false);
        line_two.setBackgroundResource(R.drawable.line_green);
        line_three.setBackgroundResource(R.drawable.invite_line);
        line_four.setBackgroundResource(R.drawable.invite_line);

        txt_time_one.setText(timestr);
        txt_time_two.setText(timestr);
        txt_time_three.setText("");
        txt_time_four.setText("");
    }

    /**
     * Disables every step and greys every line, yet still shows the order time on steps one and
     * two, so a dead order keeps its creation date visible.
     */
    private void initUselessOrder(String timestr) {
        txt_state_one.setEnabled(false);
        txt_state_two.setEnabled(false);
        txt_state_three.setEnabled(false);
        txt_state_four.setEnabled(false);
        line_two.setBackgroundResource(R.drawable.invite_line);
        line_three.setBackgroundResource(R.drawable.invite_line);
        line_four.setBackgroundResource(R.drawable.invite_line);

        txt_time_one.setText(timestr);
        txt_time_two.setText(timestr);
        txt_time_three.setText("");
        txt_time_four.setText("");
    }

    /**
     * Lights all steps and lines. Steps one and two share the order time, while steps three and
     * four take the separately passed confirm and rebate times.
     */
    private void initFinishOrder(String orderTimestr, String confirmTimestr, String rebateTimestr) {
        txt_state_one.setEnabled(true);
        txt_state_two.setEnabled(true);
        txt_state_three.setEnabled(true);
        txt_state_four.setEnabled(true);
        line_two.setBackgroundResource(R.drawable.line_green);
        line_three.setBackgroundResource(R.drawable.line_green);
        line_four.setBackgroundResource(R.drawable.line_green);
        txt_time_one.setText(orderTimestr);
        txt_time_two.setText(orderTimestr);
        txt_time_three.setText(confirmTimestr);
        txt_time_four.setText(rebateTimestr);
    }

    /**
     * Fills the card for a Taoke order: the goods image instead of the mall logo, the jump arrow,
     * and a clickable card that onClick routes to the goods page. The payment amount is shown with
     * the yuan suffix appended as is.
     */
    private void initByDuoduoOrder() {
        content_layout.setVisibility(View.VISIBLE);
        bottom_line.setVisibility(View.VISIBLE);
        order_go_taobao_image.setVisibility(View.VISIBLE);
        goodsimage.setVisibility(View.VISIBLE);
        mall_image.setVisibility(View.GONE);
        order_item_layout.setBackgroundResource(R.drawable.words_bg2);
        order_item_layout.setOnClickListener(this);

        item_title_text.setText(duoduoOrder.getItemTitle());
        order_num_text.setText(String.valueOf(duoduoOrder.getTradeParentId()));
        shop_title_text.setText(duoduoOrder.getShopTitle());
        pay_money_text.setText((duoduoOrder.getRealPayFee() + "元"));

        String imageurl = duoduoOrder.getImageUrl();// 没有图片时显示默认图片
        // 图片URL处理
        if (TextUtils.isEmpty(imageurl)) {
            // An empty or null image URL loads the bundled placeholder drawable directly.
            // Otherwise the URL is converted to the small size before loading, with the same
            // placeholder as the fallback.
            GlideUtils.getInstance().setImage(MyApplication.getInstance(), R.drawable.order_pic_empty, goodsimage);
        } else {
            imageurl = PicSizeConvert.GetPicURL(imageurl, PicSizeConvert.PicSize.IndeSmall);
            GlideUtils.getInstance().setImage(MyApplication.getInstance(), imageurl, goodsimage, GlideUtils.IMAGE_DEFAULT_BG_ORDER_PIC_EMPTY);
        }

        // Cleared first because only the expected-rebate branch below writes a time. If the state
        // is neither invalid nor success and the order status is empty, none of the three rebate
        // labels are written here.
        rebate_time_text.setText("");

        if (duoduoOrder.getEncourageState() == DuoduoOrder.ENCOURAGE_STATE_INVALID) {
            rebate_tab_text.setText("维权订单无返利");
            rebate_value_text.setText("");
            rebate_unit_text.setText("");
        } else if (duoduoOrder.getEncourageState() == DuoduoOrder.ENCOURAGE_STATE_SUCCESS) {
            rebate_tab_text.setText("返利");
            rebate_value_text.setText(String.valueOf(duoduoOrder.getCommissionScore()));
            rebate_unit_text.setText("集分宝");
        } else if (!TextUtils.isEmpty(duoduoOrder.getOrderStatus())) {
            // A literal status string match. Any other non-empty status shows the commission rate
            // as a percentage, plus either the expected payout date or the confirm-receipt hint
            // when no date is set.
            if (duoduoOrder.getOrderStatus().equals("订单失效")) {
                rebate_tab_text.setText("订单失效");
                rebate_value_text.setText("");
                rebate_unit_text.setText("");
            } else {
                rebate_tab_text.setText("预计返利");
                rebate_value_text.setText((duoduoOrder.getCommissionRate()));
                rebate_unit_text.setText("%");
                if (!TextUtils.isEmpty(duoduoOrder.getWaitEndDate())) {
                    rebate_time_text.setText("预计" + (duoduoOrder.getWaitEndDate()) + "发放返利");
                } else {
                    rebate_time_text.setText("确认收货即可发放返利");
                }
            }
        }
    }

    /**
     * Fills the card for a mall order, showing the mall logo instead of the goods image and hiding
     * the jump arrow. No click listener is attached to the card here, so tapping it does nothing
     * for this kind.
     */
    private void initByYiqifaOrder() {
        content_layout.setVisibility(View.VISIBLE);
        bottom_line.setVisibility(View.VISIBLE);
        order_go_taobao_image.setVisibility(View.GONE);
        goodsimage.setVisibility(View.GONE);
        mall_image.setVisibility(View.VISIBLE);

        item_title_text.setText(mallOrder.getMall_name() + " 订单编号:" + mallOrder.getOrder_no());
        order_num_text.setText(mallOrder.getOrder_no());
        shop_title_text.setText(mallOrder.getMall_name());
        pay_money_text.setText((mallOrder.getProd_money() + "元"));

        String imageurl = mallOrder.getLogo_url();// 没有图片时显示默认图片
        // 图片URL处理
        if (TextUtils.isEmpty(imageurl)) {
            GlideUtils.getInstance().setImage(MyApplication.getInstance(), R.drawable.order_pic_empty, mall_image);
        } else {
            imageurl = PicSizeConvert.GetPicURL(imageurl, PicSizeConvert.PicSize.IndeSmall);
            GlideUtils.getInstance().setImage(MyApplication.getInstance(), imageurl, mall_image, GlideUtils.IMAGE_DEFAULT_BG_ORDER_PIC_EMPTY);
        }

        rebate_time_text.setText("");

        // Mirrors InitYiqifaOrderState. A created order with a positive score shows the expected
        // score and the payout date, which is the order time plus the confirm days. A created
        // order with a zero score shows the no-rebate label. STATE_NORMAL shows the earned score,
        // and every other status shows the invalid-order label.
        if (mallOrder.getStatus().equals(MallOrder.STATE_CREATE)) {
            if (mallOrder.getCommisionScore() > 0) {
                rebate_tab_text.setText("预计返利");
                rebate_value_text.setText(String.valueOf(mallOrder.getCommisionScore()));
                rebate_unit_text.setText("集分宝");
                String timestr = getRebateTimeString(mallOrder.getOrder_time(), mallOrder.getConfirm_day());
                rebate_time_text.setText("预计" + timestr + "发放返利");
            } else {
                rebate_tab_text.setText("无返利");
                rebate_value_text.setText("");
                rebate_unit_text.setText("");
            }
        } else if (mallOrder.getStatus().equals(MallOrder.STATE_NORMAL)) {
            rebate_tab_text.setText(("返利"));
            rebate_value_text.setText(String.valueOf(mallOrder.getCommisionScore()));
            rebate_unit_text.setText("集分宝");
        } else {
            rebate_tab_text.setText("无效订单");
            rebate_value_text.setText("");
            rebate_unit_text.setText("");
        }
    }

    /**
     * Parses time as yyyy-MM-dd HH:mm:ss, adds confirmDay calendar days and returns only the date
     * part. For example, an order at 23:59:00 with confirmDay 15 yields the calendar date 15 days
     * later, and Calendar carries any month or year rollover. If parsing fails, the result is an
     * empty string.
     */
    private String getRebateTimeString(String time, int confirmDay) {
        String resultStr = "";

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");

        Calendar calendar = Calendar.getInstance();
        Date date;
        try {
            date = df.parse(time);
            calendar.setTime(date);
            calendar.add(Calendar.DATE, confirmDay);
            resultStr = df2.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    /**
     * Returns an empty string for a null or empty input without parsing. Otherwise it keeps the
     * same input pattern but outputs a dot-separated yyyy.MM.dd date, and a parse failure also
     * gives an empty string.
     */
    private String getTimeString(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat df2 = new SimpleDateFormat("yyyy.MM.dd");

        String resultStr = "";

        Calendar calendar = Calendar.getInstance();
        Date date;
        try {
            date = df.parse(time);
            calendar.setTime(date);
            resultStr = df2.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    /**
     * The card-click and delete cases act only when a DuoduoOrder is loaded. The card converts
     * that order to Goods for the item page, and delete sends its trade parent id as a string.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.order_item_layout:
                if (duoduoOrder != null) {
                    SysUtil.toFloorJumpActivity(this, ItemCache.VIEW_TYPE_TAOKE_RPORT, Goods.convertToGoods(duoduoOrder));
                }
                break;
            case R.id.btnDel:
                if (duoduoOrder != null) {
                    delTaokeOrderItem(String.valueOf(duoduoOrder.getTradeParentId()));
                }
                break;
            default:
                break;

        }
    }

    /**
     * These BaseActivity hooks are left empty; all view lookup and data loading happen in
     * onCreate.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Takes the first MallOrder in the response. An empty list leaves mallOrder null, so nothing
     * is rendered and the content stays hidden. A non-OK response shows the server message, and a
     * failed call shows a generic error toast.
     */
    private void getMallOrderItem(int itemId) {

        RxMineAPI.getMallOrderItem(getPageId(), itemId, new KJJSubscriber<BaseData<ArrayList<MallOrder>>>() {

            @Override
            public void onSuccess(BaseData<ArrayList<MallOrder>> data) {
                super.onSuccess(data);
                UIUtils.dismissLoading();
                if (data.isOK()) {
                    mallOrder = data.getBody().getItems().isEmpty() ? null : data.getBody().getItems().get(0);
                    if (mallOrder != null) {
                        initByYiqifaOrder();
                        InitYiqifaOrderState();
                    }
                } else {
                    Toast.makeText(OrderDetailActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                UIUtils.dismissLoading();
                Toast.makeText(OrderDetailActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs in two steps: fetch the order, then fetch its goods picture through getItems before
     * rendering. The loading indicator is dismissed after the first step, and an empty list leaves
     * the screen hidden.
     */
    private void getTaokeOrderItem(final int itemId) {

        RxMineAPI.getTaokeOrderItem(getPageId(), itemId, new KJJSubscriber<BaseData<ArrayList<DuoduoOrder>>>() {

            @Override
            public void onSuccess(BaseData<ArrayList<DuoduoOrder>> data) {
                super.onSuccess(data);
                UIUtils.dismissLoading();
                if (data.isOK()) {
                    duoduoOrder = data.getBody().getItems().isEmpty() ? null : data.getBody().getItems().get(0);
                    if (duoduoOrder != null) {
                        getItems(duoduoOrder.getItemIdSafe());
                    }
                } else {
                    Toast.makeText(OrderDetailActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                UIUtils.dismissLoading();
                Toast.makeText(OrderDetailActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On an OK response the original intent is returned with RESULT_OK and the activity finishes.
     * The server message is shown as a toast in both the OK and the non-OK case.
     */
    private void delTaokeOrderItem(String tradeParentId) {

        RxMineAPI.delTaokeOrderItem(getPageId(), tradeParentId, new KJJSubscriber<BaseData<ArrayList<String>>>() {

            @Override
            public void onSuccess(BaseData<ArrayList<String>> data) {
                super.onSuccess(data);
                UIUtils.dismissLoading();
                if (data.isOK()) {
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
                Toast.makeText(OrderDetailActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                UIUtils.dismissLoading();
                Toast.makeText(OrderDetailActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The first TbkItem's picture replaces the order's image URL. Rendering then runs whether the
     * call succeeds, returns non-OK or fails, so the order is still shown without a picture.
     */
    private void getItems(String num_iid) {
        RxTbkAPI.getItems(getPageId(), num_iid, new KJJSubscriber<BaseData<ArrayList<TbkItem>>>() {
            @Override
            public void onSuccess(BaseData<ArrayList<TbkItem>> data) {
                super.onSuccess(data);

                if (data.isOK()) {
                    ArrayList<TbkItem> tbkItems = data.getBody().getItems();
                    if (tbkItems != null && tbkItems.size() > 0) {
                        duoduoOrder.setImageUrl(tbkItems.get(0).getPicUrl());
                    }
                }

                initByDuoduoOrder();
                InitDuoduoOrderState();
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                ALog.e();
                initByDuoduoOrder();
                InitDuoduoOrderState();
            }
        });
    }
}
