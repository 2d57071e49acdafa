/*
 * Runs the phone registration screen: the user enters a mobile number, asks for an SMS code, then
 * registers with that code. Clicking send validates the number, starts a 61-second countdown that
 * disables the button, and requests the code at the same time. Clicking register validates both
 * inputs, registers, and on success logs in with a default password, stores the user, closes the
 * login screen and opens password creation. Both network calls end with the activity's destroy
 * event, and onDestroy cancels the timer.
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

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.User;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.RegularUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.model.cache.UserCache;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.AppManager;
import io.ganguo.library.common.UIHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.tv_tool_title)
    TextView tv_tool_title;

    @Bind(R.id.tv_send_sms_code)
    TextView tv_send_sms_code;

    @Bind(R.id.tv_register)
    TextView tv_register;

    @Bind(R.id.et_sms_code)
    EditText et_sms_code;

    @Bind(R.id.et_register_account)
    EditText et_register_account;

    /**
     * Holds the latest countdown so onDestroy can cancel it; it stays null until the first valid
     * send-code click.
     */
    CountDownTimer timer;

    /**
     * Seconds shown on the next tick; shared across timer runs and reset to 59 by onFinish.
     */
    private int countDown = 59;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(), toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv_tool_title.setText(R.string.register);
    }

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @OnClick({R.id.tv_send_sms_code, R.id.tv_register})
    public void onClick(View view) {
        // Both bound views share this handler, so the view id selects the action.
        switch (view.getId()) {
            case R.id.tv_send_sms_code:
                startCountDown();
                break;
            case R.id.tv_register:
                doRegister();
                break;
        }
    }

    private void startCountDown() {
        final String mobile = et_register_account.getText().toString();
        // Checks run in order: empty number, then format; only a number passing both starts the
        // timer and the request.
        if (TextUtils.isEmpty(mobile)) {
            UIHelper.toastMessage(this, R.string.please_input_mobile);
        } else if (!RegularUtils.isMobileSimple(mobile)) {
            UIHelper.toastMessage(this, R.string.no_mobile);
        } else {
            // Disabling the button during the countdown keeps a second click from starting another
            // timer over the same countDown field.
            tv_send_sms_code.setEnabled(false);
            tv_send_sms_code.setTextColor(getResources().getColor(R.color.common_red));
            // 61 seconds in total with one tick per second; the first tick shows 59, the next 58,
            // and so on, because countDown drops by one after each display.
            timer = new CountDownTimer(61 * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    // unbind nulls this field, so a tick arriving after unbinding skips the view
                    // update but still decrements.
                    if (tv_send_sms_code != null) {
                        tv_send_sms_code.setText(getString(R.string.try_again_later, countDown));
                    }
                    countDown--;
                }

                @Override
                public void onFinish() {
                    if (tv_send_sms_code != null) {
                        tv_send_sms_code.setEnabled(true);
                        tv_send_sms_code.setText(R.string.send);
                    }
                    countDown = 59;
                }
            };
            timer.start();
            // The request starts right after the timer, and the timer keeps running whatever the
            // request's outcome.
            getVerificationCode(mobile);
        }
    }

    // 获取验证码
    private void getVerificationCode(String mobile) {
        // bindUntilEvent ends the stream when the activity reaches DESTROY, so no toast callback
        // runs on a destroyed screen.
        APIClient.getInstance().getApiService().sendRegisterSmsCode(mobile).
                compose(RxUtils.networkRequest()).
                compose(bindUntilEvent(ActivityEvent.DESTROY)).
                subscribe(new ApiObserver<BaseDataDTO<String>>() {
                    @Override
                    public void success(BaseDataDTO<String> baseDataDTO) {
                        if (baseDataDTO.isSuccess()) {
                            UIHelper.toastMessage(RegisterActivity.this, R.string.get_verify_code_success);
                        } else {
                            // A reply the server marks unsuccessful gets the same toast as a
                            // transport failure.
                            UIHelper.toastMessage(RegisterActivity.this, R.string.get_verify_code_network_failure);
                        }
                    }

                    @Override
                    public void dealError(FailureDTO failureDTO) {
                        super.dealError(failureDTO);
                        UIHelper.toastMessage(RegisterActivity.this, R.string.get_verify_code_network_failure);
                    }
                });
    }

    // 注册
    private void doRegister() {
        final String account = et_register_account.getText().toString();
        final String code = et_sms_code.getText().toString();
        // Validation order: empty number, bad format (with a different message than the send-code
        // check), then empty code; the code's format is not checked.
        if (TextUtils.isEmpty(account)) {
            UIHelper.toastMessage(this, R.string.please_input_mobile);
        } else if (!RegularUtils.isMobileSimple(account)) {
            UIHelper.toastMessage(this, R.string.error_tip_mobile);
        } else if (TextUtils.isEmpty(code)) {
            UIHelper.toastMessage(this, R.string.please_input_verify_code);
        } else {
            // Hides the soft keyboard before the loading dialog appears.
            CityUtils.hideActivityInput(this);
            // 注册成功后用默认密码登录，注册失败则带回其原因
            APIClient.getInstance().getApiService().register(account, code).flatMap(new Function<BaseDataDTO<User>, ObservableSource<BaseDataDTO<User>>>() {
                @Override
                public ObservableSource<BaseDataDTO<User>> apply(BaseDataDTO<User> baseDataDTO) throws Exception {
                    // A failed register reply is passed on unchanged, so the subscriber shows its
                    // message; a successful one is replaced by the login call's reply, so the
                    // subscriber receives the logged-in user and token.
                    if (!baseDataDTO.isSuccess()) {
                        return Observable.just(baseDataDTO);
                    }
                    return APIClient.getInstance().getApiService().login(account, "000000");
                }
            }).compose(RxUtils.networkRequest()).
                    compose(bindUntilEvent(ActivityEvent.DESTROY)).
                    doOnSubscribe(new Consumer<Disposable>() {
                        // The subscribeOn(mainThread) that follows makes the subscription, and
                        // with it this showLoading call, run on the main thread.
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            UIHelper.showLoading(RegisterActivity.this, null);
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseDataDTO<User>>() {
                @Override
                public void success(BaseDataDTO<User> baseDataDTO) {
                    UIHelper.hideLoading();
                    if (baseDataDTO.isSuccess()) {
                        UIHelper.toastMessage(RegisterActivity.this, R.string.register_success);
                        // 保存数据
                        User user = baseDataDTO.getData();
                        // The locally stored password is the same default the login call above
                        // used.
                        user.setPassword("000000");
                        AppContext.getInstance().setUser(user);
                        // Caches the id, account and token from the login reply in UserCache.
                        UserCache.save(user.getId(), user.getAccount(), user.getToken());
                        // 开启服务，连接融云
                        startService(new Intent("com.melsanor.icity.connect.rong").setPackage(getPackageName()));
                        // 通知用户信息已更新
                        BusProvider.getInstance().post(new BusEvent.UpdateUserInfo());
                        // 关闭登录
                        AppManager.getInstance().finishActivity(LoginActivity.class);
                        // This activity and LoginActivity both close before the password screen
                        // starts; finish only schedules closing, so startActivity below still
                        // runs.
                        RegisterActivity.this.finish();
                        // 去创建密码
                        startActivity(new Intent(RegisterActivity.this, CreateOrChangePasswordActivity.class).
                                putExtra("param_password_type", CreateOrChangePasswordActivity.PasswordType.createPassword));
                    } else {
                        // Shows the server's message for either a failed register or a failed
                        // login.
                        UIHelper.toastMessage(RegisterActivity.this, baseDataDTO.getMessage());
                    }
                }

                @Override
                public void dealError(FailureDTO failureDTO) {
                    // After the base handling, the dialog is hidden and a generic failure toast
                    // replaces any detail.
                    super.dealError(failureDTO);
                    UIHelper.hideLoading();
                    UIHelper.toastMessage(RegisterActivity.this, R.string.register_failure);
                }
            });
        }
    }
}
