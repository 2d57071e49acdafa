/*
 * Signs a user in with an account and a password, and opens the register or forgot-password
 * screens. doLogin checks that both inputs are filled in, then sends the login request while a
 * loading dialog is shown. On success it fills the returned User with the typed password and any
 * shop details, caches the credentials, starts a connection service, stores the user app-wide,
 * posts an update event and closes. The static gotoLoginPage lets other screens require login
 * before they continue.
 */
package com.garrevex.android.ui.activity.userCenter;

import android.content.Context;
import android.content.Intent;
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
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.model.cache.UserCache;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.common.UIHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity {
    @Bind(R.id.et_login_account)
    EditText et_login_account;
    @Bind(R.id.et_login_password)
    EditText et_login_password;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_tool_title)
    TextView tv_tool_title;
    @Bind(R.id.tv_tool_right)
    TextView tv_tool_right;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(), toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv_tool_title.setText(R.string.login);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Returns false when a user is already logged in. Otherwise it shows a toast, opens this
     * screen and returns true, so the caller knows it should stop.
     */
    public static boolean gotoLoginPage(Context context) {
        if (AppContext.getInstance().isLogined())
            return false;
        UIHelper.toastMessage(context.getApplicationContext(), R.string.please_login);
        context.startActivity(new Intent(context, LoginActivity.class));
        return true;
    }

    @OnClick({R.id.tv_login, R.id.tv_login_with_issue, R.id.tv_register_now})
    public void onClick(View view) {
        // Dispatches on view id. Register and forgot-password only open their screens, and login
        // runs doLogin.
        switch (view.getId()) {
            case R.id.tv_register_now:
                //跳转注册
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_login:
                doLogin();
                break;
            case R.id.tv_login_with_issue:
                //忘记密码
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
        }
    }

    @Override
    protected void trackingScreen() {

    }

    /**
     * 登录
     */
    private void doLogin() {
        // The password is final because the success callback copies it onto the returned user.
        String account = et_login_account.getText().toString();
        final String password = et_login_password.getText().toString();
        // Only emptiness is checked here. Unlike the reset screen, the account's format is not
        // validated.
        if (TextUtils.isEmpty(account)) {
            UIHelper.toastMessage(this, R.string.please_input_mobile);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            UIHelper.toastMessage(this, R.string.please_input_password);
            return;
        }
        CityUtils.hideActivityInput(this);
        // The request is bound to DESTROY, so its callbacks do not fire after the activity is
        // destroyed.
        APIClient.getInstance()
                .getApiService()
                .login(account, password)
                .compose(RxUtils.<BaseDataDTO<User>>networkRequest())
                .compose(this.<BaseDataDTO<User>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The loading dialog appears when the request is subscribed. Subscribing
                        // on the main thread keeps this UI call on that thread.
                        UIHelper.showLoading(LoginActivity.this, null);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseDataDTO<User>>() {
                    @Override
                    public void success(BaseDataDTO<User> userBaseDataDTO) {
                        // The dialog is hidden before the result is checked, so both branches
                        // clear it.
                        UIHelper.hideLoading();
                        if (userBaseDataDTO.isSuccess()) {
                            UIHelper.toastMessage(LoginActivity.this, R.string.login_success);
                            User user = userBaseDataDTO.getData();
                            // The typed password is put on the returned user before the user is
                            // stored.
                            user.setPassword(password);
                            //认证状态
                            if (userBaseDataDTO.getMap() != null) {
                                // The shop id, shop type and verify status are copied only when
                                // the response carries a map. Otherwise the user keeps the values
                                // that came from getData.
                                String shopId = userBaseDataDTO.getMap().getShopId();
                                String shopType = userBaseDataDTO.getMap().getShopType();
                                String auditStatus = userBaseDataDTO.getMap().getVerify();
                                user.setShopId(shopId);
                                user.setShopType(shopType);
                                user.setAuditStatus(auditStatus);
                            }

                            // Caches the id, account and token for the IM module before its
                            // connection service is started.
                            UserCache.save(user.getId(),user.getAccount(),user.getToken());
                            //连接登录
                            startService(new Intent("com.melsanor.icity.connect.rong").setPackage(getPackageName()));

                            // Sets the app-wide user before the update event is posted, so
                            // listeners that react to the event can read it.
                            AppContext.getInstance().setUser(user);
                            //通知跟新
                            BusProvider.getInstance().post(new BusEvent.UpdateUserInfo());
                            // Closes the screen only on success. On a failed response the user
                            // stays here with the server's message.
                            LoginActivity.this.finish();
                        } else {
                            UIHelper.toastMessage(LoginActivity.this, userBaseDataDTO.getMessage());
                        }
                    }

                    @Override
                    public void dealError(FailureDTO errorDTO) {
                        super.dealError(errorDTO);
                        // Network or transport errors run the base handling and then show a
                        // generic login-failure toast.
                        UIHelper.toastMessage(LoginActivity.this, R.string.login_failure);
                    }
                });
    }


}
