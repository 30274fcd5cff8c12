/*
 * Collects a mobile number, a password typed twice and a check code. It requests a code through
 * RxMineAPI.getCheckCode and binds the number with RxMineAPI.bindPhone. One click handler
 * validates the password and mobile fields for every button except back, so both requesting a code
 * and submitting need those fields filled. After a code request succeeds, CheckCodeRunnable runs a
 * one-second countdown on the activity's Handler: it hides the request button, then brings it back
 * relabelled when the count reaches zero. On a successful bind, the number is saved with SpHelper
 * and returned as RESULT_OK only if the caller set EXTRA_IS_SET_RESULT.
 */
package com.zenbedor.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbedor.R;
import com.zenbedor.api.mine.RxMineAPI;
import com.zenbedor.apiold.model.TaobaoAccount;
import com.zenbedor.db.SpHelper;
import com.zenbedor.ui.BaseActivity;
import com.zenbedor.utils.LogUtils;
import com.zenbedor.utils.UIUtils;
import com.xm.core.datamodel.BaseData;
import com.xm.core.log.ALog;
import com.xm.core.net.KJJSubscriber;

import java.util.ArrayList;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag.
     */
    public static final String TAG = "BindPhoneActivity";
    /**
     * Countdown length in seconds. The wait text shows 60 down to 1, one value per second, before
     * the button returns.
     */
    public static final int CHECK_CODE_RE_SEND_INTERVAL = 60;
    public static final String RE_GET_CHECK_CODE = "重新获取";
    private EditText mobile_text;
    private EditText pwd_text;
    private EditText re_pwd_text;
    private EditText check_code_text;
    private Button btnOK;
    private Button btnBack;
    private Button btn_get_check_code;
    private TextView check_code_wait_text;
    TaobaoAccount taobaoAccount = null;
    /**
     * Defaults to false when the launching intent omits EXTRA_IS_SET_RESULT; in that case
     * setMobileSuccess closes without setting a result.
     */
    boolean isSetResult = false;
    public static final String EXTRA_IS_SET_RESULT = "is_set_result";
    public static final String EXTRA_MOBILE = "mobile";

    String mobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bindphone);
        btnOK = (Button) findViewById(R.id.btnOK);
        btnBack = (Button) findViewById(R.id.btnBack);
        btn_get_check_code = (Button) findViewById(R.id.btn_get_check_code);
        mobile_text = (EditText) findViewById(R.id.mobile_text);
        pwd_text = (EditText) findViewById(R.id.pwd_text);
        re_pwd_text = (EditText) findViewById(R.id.re_pwd_text);
        check_code_text = (EditText) findViewById(R.id.check_code_text);
        check_code_wait_text = (TextView) findViewById(R.id.check_code_wait_text);
        btnOK.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        this.isSetResult = getIntent().getBooleanExtra(EXTRA_IS_SET_RESULT, false);
        this.mobile = getIntent().getStringExtra(EXTRA_MOBILE);
        // A number passed by the caller is only a starting value; the text field, not this
        // prefill, is what gets validated and sent.
        if (!TextUtils.isEmpty(mobile)) {
            mobile_text.setText(mobile);
        }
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

    /**
     * Called only after a server OK. It re-reads the mobile field, stores it under the key mobile,
     * and returns it to the caller only when isSetResult is true.
     */
    private void setMobileSuccess() {
        mobile = mobile_text.getText().toString();

        SpHelper sp = new SpHelper(this);
        sp.setValue("mobile", mobile);


        Intent data = new Intent();
        data.putExtra(EXTRA_MOBILE, mobile);
        if (isSetResult) {
            this.setResult(Activity.RESULT_OK, data);
        }
        finish();
    }

    /**
     * Hides the soft keyboard after finishing. A null focused view or any other exception from the
     * lookup is logged rather than thrown.
     */
    @Override
    public void finish() {
        super.finish();
        try {
            InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back is handled before any validation, so it works even with empty or invalid fields.
        if (id == R.id.btnBack) {
            this.finish();
            return;
        }
        String pwd = pwd_text.getText().toString();
        String rePwd = re_pwd_text.getText().toString();
        String mobile = mobile_text.getText().toString();
        String checkCode = check_code_text.getText().toString();

        // This validation is shared by the submit and get-code buttons. The first failing check
        // marks its field and stops the click.
        if (TextUtils.isEmpty(pwd)) {
            pwd_text.setError("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(rePwd)) {
            re_pwd_text.setError("请再次输入密码");
            return;
        }
        if (!pwd.equals(rePwd)) {
            re_pwd_text.setError("两次密码输入不一致");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            mobile_text.setError("请输入手机号码");
            return;
        }
        // Only the length is checked. An 11-character entry passes whatever its characters are,
        // and a 10-digit number is rejected.
        if (mobile.length() != 11) {
            mobile_text.setError("手机号格式错误");
            return;
        }
        String loadingMsg = BindPhoneActivity.this.getText(R.string.loading_with_default_msg).toString();
        // The check code is required only for submit; the code-request branch proceeds without it.
        if (id == R.id.btnOK) {

            if (TextUtils.isEmpty(checkCode)) {
                check_code_text.setError("请输入验证码");
                return;
            }
            UIUtils.showLoadingWithMsg(BindPhoneActivity.this, loadingMsg);
            bindPhone(mobile, checkCode, pwd);

        } else if (id == R.id.btn_get_check_code) {
            UIUtils.showLoadingWithMsg(BindPhoneActivity.this, loadingMsg);
            getCheckCode(mobile);

        }
    }

    /**
     * The countdown starts only when the server accepts the request. A rejection shows the
     * server's message and leaves the request button visible.
     */
    private void getCheckCode(String mobile) {

        RxMineAPI.getCheckCode(this.getPageId(), mobile,
        new KJJSubscriber<BaseData<ArrayList<String>>>(){
            @Override
            public void onSuccess(BaseData<ArrayList<String>> response) {
                UIUtils.dismissLoadingWithMsg();
                super.onSuccess(response);
                if (response.isOK()) {
                    handler.post(new CheckCodeRunnable(BindPhoneActivity.CHECK_CODE_RE_SEND_INTERVAL));
                } else {
                    Toast.makeText(BindPhoneActivity.this, response.getMessage(),
                            Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFail(Throwable tr) {
                // On a failed request the dialog is closed and the error is logged; no message is
                // shown to the user.
                super.onFail(tr);
                UIUtils.dismissLoadingWithMsg();
                ALog.printStackTrace(tr);
            }
        });

    }

    /**
     * serverCode is the check code the user typed. On success a toast is shown and
     * setMobileSuccess saves the number and closes; a server rejection shows its message and keeps
     * the screen open.
     */
    private void bindPhone(String mobile, String serverCode, String password) {

        RxMineAPI.bindPhone(this.getPageId(), mobile, serverCode, password,
        new KJJSubscriber<BaseData<ArrayList<String>>>(){
            @Override
            public void onSuccess(BaseData<ArrayList<String>> response) {
                UIUtils.dismissLoadingWithMsg();
                super.onSuccess(response);
                if (response.isOK()) {
                    Toast.makeText(BindPhoneActivity.this, "设置密保成功", Toast.LENGTH_SHORT).show();
                    setMobileSuccess();
                } else {
                    Toast.makeText(BindPhoneActivity.this, response.getMessage(),
                            Toast.LENGTH_LONG).show();
                }

            }
            @Override
            public void onFail(Throwable tr) {
                super.onFail(tr);
                UIUtils.dismissLoadingWithMsg();
                ALog.printStackTrace(tr);
            }
        });
    }

    /**
     * Countdown ticks are queued on this handler, and removeCallbacks on it is how a pending tick
     * is dropped.
     */
    private Handler handler = new Handler();

    /**
     * Each instance holds its own remaining count. Constructing one swaps the request button for
     * the wait text at once, before the first tick runs.
     */
    public class CheckCodeRunnable implements Runnable {

        private int remainingSeconds;

        public CheckCodeRunnable(int remainingSeconds) {
            this.remainingSeconds = remainingSeconds;
            btn_get_check_code.setVisibility(View.GONE);
            check_code_wait_text.setVisibility(View.VISIBLE);
        }

        @Override
        public void run() {
            LogUtils.i(TAG, "SignRunnable overTimeMillis:" + remainingSeconds);
            // Trace from 60: the first run shows 60" and reposts itself one second later. After
            // sixty such ticks the count is 0, and that run restores the button.
            if (remainingSeconds > 0) {
                check_code_wait_text.setText(remainingSeconds + "\"");
                remainingSeconds--;
                handler.postDelayed(this, 1000L);
            } else {
                // The countdown ends because this branch does not repost. removeCallbacks also
                // drops any copy of this runnable still queued.
                handler.removeCallbacks(this);
                check_code_wait_text.setText("");
                // The button comes back with the re-request label instead of its original layout
                // text.
                btn_get_check_code.setText(RE_GET_CHECK_CODE);
                btn_get_check_code.setVisibility(View.VISIBLE);
                check_code_wait_text.setVisibility(View.GONE);
            }
        }

    }

}
