/*
 * Lets the user redeem a typed exchange code for a quick red packet and routes the result. A
 * submit click checks the code, shows a loading message and calls exchangeQuickRedPacket; its
 * response either opens the detail screen directly or first shows a dialog whose open action runs
 * openQuickRedPack and then opens the detail screen. Each request shows a loading message first,
 * and both its success and failure callbacks dismiss it. The packet, record and server message
 * from the exchange response go unchanged into the detail activity extras.
 */
package com.zenbedor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbedor.R;
import com.zenbedor.api.home.RxHomeAPI;
import com.zenbedor.api.home.pojo.QuickRedPacket;
import com.zenbedor.api.home.pojo.QuickRedPacketRecord;
import com.zenbedor.controls.QuickRedPackageDialog;
import com.zenbedor.utils.UIUtils;
import com.xm.core.datamodel.BaseData;
import com.xm.core.datamodel.BaseTKData;
import com.xm.core.log.ALog;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

public class QuickRedPacketExchangeActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "QuickRedPacketExchangeActivity";

    /**
     * Bound in onCreate; onClick reads it, so it must be assigned before any submit click.
     */
    private TextView exchange_code_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_red_packet_exchange);
        exchange_code_text = (TextView) findViewById(R.id.exchange_code_text);
    }

    /**
     * The record may be null here (the code-2 path), and packet is whatever the exchange response
     * held.
     */
    private void enterPacketDetails(QuickRedPacket packet, QuickRedPacketRecord record, String message) {
        Intent intent = new Intent();
        intent.setClass(this, QuickRedPacketDetailActivity.class);
        intent.putExtra(QuickRedPacketDetailActivity.EXTRA_PACK_INFO, packet);
        intent.putExtra(QuickRedPacketDetailActivity.EXTRA_PACK_RECORD, record);
        intent.putExtra(QuickRedPacketDetailActivity.EXTRA_PACK_MESSAGE, message);
        startActivity(intent);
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

    /**
     * Only the back and submit ids are handled; clicks from any other view fall through and do
     * nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_submit:
                final String exchangeCodeString = exchange_code_text.getText().toString();
                // TextUtils.isEmpty checks only for zero length, so a code of spaces still gets
                // sent; an empty field gets an inline error and no request.
                if (TextUtils.isEmpty(exchangeCodeString)) {
                    exchange_code_text.setError("请输入口令");
                } else {
                    UIUtils.showLoadingWithMsg(this, "红包正在火速赶来...");
                    exchangeQuickRedPacket(exchangeCodeString);
                }
                break;
        }
    }

    private void exchangeQuickRedPacket(String exchangeCodeString) {
        RxHomeAPI.exchangeQuickRedPacket(getPageId(), exchangeCodeString, new KJJSubscriber<BaseTKData<QuickRedPacket, QuickRedPacketRecord>>() {
            @Override
            public void onSuccess(final BaseTKData<QuickRedPacket, QuickRedPacketRecord> data) {
                super.onSuccess(data);
                UIUtils.dismissLoadingWithMsg();
                // The packet is read before the isOK check so the code-2 branch below can still
                // forward it.
                final QuickRedPacket packet = data.getT();
                if (data.isOK()) {
                    final QuickRedPacketRecord record = data.getK();
                    // An unopened record goes through the dialog first; a null or already opened
                    // record skips straight to details.
                    if (record != null && !record.isIsOpen()) {
                        QuickRedPackageDialog dialog = new QuickRedPackageDialog(QuickRedPacketExchangeActivity.this);
                        dialog.setQuickRedPackageDialogListener(new QuickRedPackageDialog.QuickRedPackageDialogListener() {
                            @Override
                            public void onOpenRedPacket() {
                                // This loading message is dismissed by the callbacks in
                                // openQuickRedPack.
                                UIUtils.showLoadingWithMsg(QuickRedPacketExchangeActivity.this, "请稍等...");
                                openQuickRedPack(packet, record, data.getMessage());
                            }
                        });
                        dialog.show();
                    } else {
                        enterPacketDetails(packet, record, data.getMessage());
                    }
                } else {
                    // A failed response with code 2 still opens details, but without a record; any
                    // other code only shows the server message.
                    if (data.getCode() == 2) {
                        enterPacketDetails(packet, null, data.getMessage());
                    } else {
                        Toast.makeText(QuickRedPacketExchangeActivity.this, data.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                UIUtils.dismissLoadingWithMsg();
            }
        });
    }

    /**
     * Needs a non-null record because record.getId() is read; the caller's check before the dialog
     * ensures this. The response's string list is never read.
     */
    private void openQuickRedPack(final QuickRedPacket packet, final QuickRedPacketRecord record, final String packMessage) {
        RxHomeAPI.openQuickRedPack(getPageId(), record.getId(), new KJJSubscriber<BaseData<ArrayList<String>>>() {
            @Override
            public void onSuccess(BaseData<ArrayList<String>> data) {
                super.onSuccess(data);
                UIUtils.dismissLoadingWithMsg();
                if (data.isOK()) {
                    Toast.makeText(QuickRedPacketExchangeActivity.this, "拆红包成功!", Toast.LENGTH_LONG).show();
                    // Forwards the record from the exchange response as it was, without reloading
                    // it after opening.
                    enterPacketDetails(packet, record, packMessage);
                } else {
                    Toast.makeText(QuickRedPacketExchangeActivity.this, data.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                UIUtils.dismissLoadingWithMsg();
                // Only logs the error after dismissing the loading message; this path shows no
                // toast.
                ALog.printStackTrace(e);
            }
        });
    }
}
