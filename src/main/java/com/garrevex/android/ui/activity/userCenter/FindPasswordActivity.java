/*
 * Starts a password reset: the user enters a mobile number, asks for an SMS code, and then passes
 * the number and code on to CreateOrChangePasswordActivity. A send-code tap checks the number,
 * locks the send button behind a countdown timer and fires the code request. A next-step tap
 * checks both inputs, opens the next screen and closes this one. The countdown value and the timer
 * are shared by startCountDown, the timer callbacks and onDestroy, which cancels any running
 * timer.
 */
package com.garrevex.android.ui.activity.userCenter;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.RegularUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.common.UIHelper;

/**
 * 找回密码
 */

public class FindPasswordActivity extends BaseActivity {
    @Bind(R.id.tv_send_sms_code)
    TextView tv_send_sms_code;
    @Bind(R.id.et_sms_code)
    EditText et_sms_code;
    @Bind(R.id.et_find_account)
    EditText et_find_account;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_tool_title)
    TextView tv_tool_title;
    /**
     * This is the number shown on the send button. It drops by one on each timer tick and is reset
     * to 59 when the timer finishes.
     */
    private int countDown = 59;
    /**
     * Kept so onDestroy can cancel it. Each accepted send creates a new timer and replaces this
     * reference.
     */
    CountDownTimer timer;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_find_password);
    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(), toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv_tool_title.setText(R.string.find_password);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Dispatches on view id. Both ids are also wired by the generated binder, and any other id is
     * ignored.
     */
    @OnClick({R.id.tv_next_step, R.id.tv_send_sms_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send_sms_code:
                startCountDown();
                break;
            case R.id.tv_next_step:
                dofindPassword();
                break;
        }
    }

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null if no valid send-code tap has happened yet.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Validation runs before the button is disabled. An empty or badly formatted number only shows
     * a toast and leaves the button usable.
     */
    private void startCountDown() {
        final String account = et_find_account.getText().toString();
        if (TextUtils.isEmpty(account)) {
            UIHelper.toastMessage(this, R.string.please_input_mobile);
            return;
        }
        if (!RegularUtils.isMobileSimple(account)) {
            UIHelper.toastMessage(this, R.string.no_mobile);
            return;
        }

        // The button stays disabled until onFinish re-enables it.
        tv_send_sms_code.setEnabled(false);
        tv_send_sms_code.setTextColor(getResources().getColor(R.color.common_red));

        // Runs for 61 seconds with 1-second ticks.
        timer = new CountDownTimer(61 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Checked because the bound field may already have been cleared by unbind while
                // the timer is still alive.
                if (tv_send_sms_code != null) {
                    tv_send_sms_code.setText(getString(R.string.try_again_later, countDown));
                }
                // The decrement comes after the text is set, so the first tick shows 59 and the
                // next shows 58.
                --countDown;
            }

            @Override
            public void onFinish() {
                if (tv_send_sms_code != null) {
                    tv_send_sms_code.setEnabled(true);
                    tv_send_sms_code.setText(R.string.send);
                }
                // Resetting here lets the next send start again from 59.
                countDown = 59;
            }
        };
        // The timer starts before the request is sent, so the button is locked no matter how the
        // request ends.
        timer.start();

        //获取验证码
        getVerificationCode(account);
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode(String account) {

        // The request is bound to the DESTROY event, so its callbacks do not run after the
        // activity is destroyed.
        APIClient.getInstance()
                .getApiService()
                .sendFindPasswordSmsCode(account)
                .compose(RxUtils.<BaseDataDTO<String>>networkRequest())
                .compose(this.<BaseDataDTO<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<String>>() {
                    @Override
                    public void success(BaseDataDTO<String> stringBaseDataDTO) {
                        // A response that arrives but reports failure shows the same toast as a
                        // network error.
                        if (stringBaseDataDTO.isSuccess()) {
                            UIHelper.toastMessage(FindPasswordActivity.this, R.string.get_verify_code_success);
                        } else {
                            UIHelper.toastMessage(FindPasswordActivity.this, R.string.get_verify_code_network_failure);
                        }
                    }

                    @Override
                    public void dealError(FailureDTO errorDTO) {
                        super.dealError(errorDTO);
                        UIHelper.toastMessage(FindPasswordActivity.this, R.string.get_verify_code_network_failure);
                    }
                });
    }

    /**
     * 执行找回密码
     */
    private void dofindPassword() {
        // The checks run in order: empty number, number format, then empty code. The first one
        // that fails shows a toast and stops. The code itself is not checked against the server
        // here.
        String account = et_find_account.getText().toString();
        String smsCode = et_sms_code.getText().toString();
        if (TextUtils.isEmpty(account)) {
            UIHelper.toastMessage(this, R.string.please_input_mobile);
            return;
        }
        if (!RegularUtils.isMobileSimple(account)) {
            UIHelper.toastMessage(this, R.string.error_tip_mobile);
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            UIHelper.toastMessage(this, R.string.please_input_verify_code);
            return;
        }
        // Hides the soft keyboard before leaving the screen.
        CityUtils.hideActivityInput(this);
        //跳转设置密码
        Intent intent = new Intent(this, CreateOrChangePasswordActivity.class);
        // Passes the reset mode, the number and the code as extras under these keys for the next
        // screen to read.
        intent.putExtra("param_password_type", CreateOrChangePasswordActivity.PasswordType.findPassword);
        intent.putExtra("account", account);
        intent.putExtra("smsCode", smsCode);
        startActivity(intent);
        // Finishing removes this screen, so pressing back on the password screen does not return
        // here.
        finish();
    }
}
