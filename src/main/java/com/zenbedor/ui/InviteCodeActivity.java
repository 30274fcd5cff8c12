/*
 * Lets the user enter an invite code and submit it to the home API, along with the stored old
 * outer code and the account's outer code and nickname. onClick validates that the field is not
 * empty, hides the keyboard, shows a loading message and calls getInviteCode. Both callbacks
 * dismiss that loading message. A successful response with at least one item shows a red-packet
 * dialog with the returned price, and dismissing it closes this screen.
 */
package com.zenbedor.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenbedor.R;
import com.zenbedor.api.home.RxHomeAPI;
import com.zenbedor.api.home.pojo.InviteCodeResult;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.controls.RedPackageDialog;
import com.zenbedor.service.MyApplication;
import com.zenbedor.utils.SysUtil;
import com.zenbedor.utils.UIUtils;
import com.xm.core.datamodel.BaseData;
import com.xm.core.log.ALog;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

public class InviteCodeActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = InviteCodeActivity.class.getSimpleName();
    private EditText invite_codde_text;
    private Button btnSubmit;
    private Button btnBack;
    /**
     * Created in onCreate; supplies the outer code and nickname sent with each submission.
     */
    TaobaoAccount taobaoAccount = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_code);

        invite_codde_text = (EditText) findViewById(R.id.invite_codde_text);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnBack = (Button) findViewById(R.id.btnBack);

        btnSubmit.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        taobaoAccount = new TaobaoAccount(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                // finish only schedules the close, so the keyboard can still be hidden from this
                // window in the same handler.
                finish();
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.btnSubmit:
                String inviteCode = invite_codde_text.getText().toString();

                // TextUtils.isEmpty catches only null or zero-length text; a code of just spaces
                // is still sent.
                if (TextUtils.isEmpty(inviteCode)) {
                    // Returns before the loading message is shown, so nothing needs dismissing on
                    // this path.
                    invite_codde_text.setError("请填写邀请码");
                    return;
                }
                SysUtil.hideSoftInput(invite_codde_text, this);
                // Shown before the request; both onSuccess and onFail dismiss it with the matching
                // dismissLoadingWithMsg.
                UIUtils.showLoadingWithMsg(this, getText(R.string.loading_with_default_msg).toString());
                getInviteCode(inviteCode);
                break;
        }
    }

    private void getInviteCode(String inviteCode) {
        // Arguments go in this order: page id, typed code, old outer code from the application,
        // the account's outer code, its nickname, then the callback.
        RxHomeAPI.getInviteCode(getPageId(), inviteCode, MyApplication.getOldOuterCode(),
                taobaoAccount.getOuter_code(), taobaoAccount.getTaobaoNick(),
                new KJJSubscriber<BaseData<ArrayList<InviteCodeResult>>>() {
                    @Override
                    public void onSuccess(BaseData<ArrayList<InviteCodeResult>> result) {
                        super.onSuccess(result);
                        UIUtils.dismissLoadingWithMsg();
                        if (result.isOK()) {
                            // An OK response with a null or empty list only removes the loading
                            // message and leaves the screen open.
                            if (result.getBody().getItems() != null && !result.getBody().getItems().isEmpty()) {
                                InviteCodeResult inviteCodeResult = result.getBody().getItems().get(0);
                                int redPacketPrice = inviteCodeResult.getRedPacketPrice();
                                RedPackageDialog redPackageDialog = new RedPackageDialog(InviteCodeActivity.this);
                                redPackageDialog.setRedPacketPrice(redPacketPrice);
                                // Closing the dialog finishes this activity, so a redeemed code
                                // returns the user to the previous screen.
                                redPackageDialog.setRedPackageDialogListener(new RedPackageDialog.RedPackageDialogListener() {
                                    @Override
                                    public void dismiss() {
                                        InviteCodeActivity.this.finish();
                                    }
                                });
                                redPackageDialog.show();

                            }
                        } else {
                            // A rejected code shows the server's message for longer and keeps the
                            // screen open for another try.
                            Toast.makeText(InviteCodeActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        super.onFail(e);
                        // A failed request clears the loading message and only logs the error,
                        // without a message to the user.
                        UIUtils.dismissLoadingWithMsg();
                        ALog.printStackTrace(e);
                    }
                });
    }
}
