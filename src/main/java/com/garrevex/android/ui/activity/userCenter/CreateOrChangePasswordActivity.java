/*
 * Lets the user set, recover or change a password, with the mode chosen by the PARAM_PASSWORD_TYPE
 * intent extra. initData reads that mode, sets the title and shows or hides the default-password
 * hint, and in recovery mode keeps the account and SMS code extras. If the extra is missing it
 * shows an error and finishes. onMenuItemClick either toggles masking on one of the two fields or,
 * for the finish button, calls the request method for the current mode. Each request is bound to
 * the DESTROY event, so its callbacks stop once the activity is destroyed, and a successful result
 * closes the screen.
 */
package com.garrevex.android.ui.activity.userCenter;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.entity.User;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.common.UIHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;

/**
 * Description: 改变密码
 */

public class CreateOrChangePasswordActivity extends BaseActivity {

    /**
     * Intent key whose value must be a PasswordType. It is read back with getSerializableExtra and
     * cast.
     */
    public static final String PARAM_PASSWORD_TYPE = "param_password_type";
    /**
     * Decides the title, which checks run on the two fields and which API call the finish button
     * makes.
     */
    public enum PasswordType implements Serializable{
        /**
         * 找回密码
         */
        findPassword,

        /**
         * 创建密码
         */
        createPassword,

        /**
         * 修改密码
         */
        changePassword

    }
    @Bind(R.id.et_old_password)
    EditText et_old_password;
    @Bind(R.id.et_new_password)
    EditText et_new_password;
    @Bind(R.id.iv_control_old_password)
    ImageView iv_control_old_password;
    @Bind(R.id.iv_control_new_password)
    ImageView iv_control_new_password;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_tool_title)
    TextView tv_tool_title;
    @Bind(R.id.tv_default_password)
    TextView tv_default_password;
    /**
     * Whether each field currently shows plain text. A tap on the matching eye icon swaps the
     * transformation and then flips the flag.
     */
    private boolean oldPasswordVisible = false;
    private boolean newPasswordVisible = false;
    /**
     * Replaced in initData by the intent value. Without the extra the screen finishes, so this
     * default is not used for a request.
     */
    private PasswordType passwordType = PasswordType.createPassword;

    /**
     * Set only in findPassword mode from the "account" and "smsCode" extras, and sent with the new
     * password to the recovery call. getStringExtra gives null when an extra is absent.
     */
    private String findSmsCode;
    private String findAccount;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_set_password);
    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(), toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's own title is hidden because tv_tool_title shows it instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Placeholder title until initData sets the one for the mode.
        tv_tool_title.setText(R.string.set_password);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        if (getIntent().hasExtra(PARAM_PASSWORD_TYPE)) {
            passwordType = (PasswordType) getIntent().getSerializableExtra(PARAM_PASSWORD_TYPE);
            switch (passwordType) {
                case findPassword:
                    // The default-password hint is visible only in createPassword mode. The other
                    // two modes hide it.
                    tv_default_password.setVisibility(View.GONE);
                    tv_tool_title.setText(R.string.find_password);
                    findAccount = getIntent().getStringExtra("account");
                    findSmsCode = getIntent().getStringExtra("smsCode");
                    break;
                case changePassword:
                    tv_default_password.setVisibility(View.GONE);
                    tv_tool_title.setText(R.string.change_password);
                    break;
                case createPassword:
                    tv_tool_title.setText(R.string.set_password);
                    tv_default_password.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            // Without a mode the screen cannot pick a request, so it reports an internal error and
            // closes.
            UIHelper.toastMessage(this, R.string.internal_error);
            finish();
        }
    }


    @OnClick({R.id.tv_finish, R.id.iv_control_new_password, R.id.iv_control_old_password})
    public void onMenuItemClick(View view) {
        // The three ids here are the ones the view binder wires to this method.
        switch (view.getId()) {
            case R.id.iv_control_old_password:
                // When visible, the field is masked again with PasswordTransformationMethod and a
                // closed-eye icon. Otherwise HideReturnsTransformationMethod shows the plain text
                // with an open-eye icon.
                if (oldPasswordVisible) {
                    iv_control_old_password.setImageResource(R.drawable.ic_eye_off);
                    et_old_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    iv_control_old_password.setImageResource(R.drawable.ic_eye_on);
                    et_old_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                oldPasswordVisible = !oldPasswordVisible;
                break;
            case R.id.iv_control_new_password:
                if (newPasswordVisible) {
                    iv_control_new_password.setImageResource(R.drawable.ic_eye_off);
                    et_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    iv_control_new_password.setImageResource(R.drawable.ic_eye_on);
                    et_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                newPasswordVisible = !newPasswordVisible;
                break;
            case R.id.tv_finish:
                // The finish button's action depends only on passwordType, which initData set from
                // the intent.
                switch (passwordType) {
                    case createPassword:
                        setPassword();
                        break;
                    case findPassword:
                        findPassword();
                        break;
                    case changePassword:
                        changePassword();
                        break;
                }
                break;
        }
    }

    /**
     * 设置密码
     */
    private void setPassword() {
        // In create mode both fields hold the new password, as entry and confirmation, and both
        // are sent.
        String oldPassword = et_old_password.getText().toString();
        String newPassword = et_new_password.getText().toString();

        // An empty field gives please_input_password. Two non-empty values that differ, such as
        // "abc" and "abd", give password_not_match and nothing is sent.
        if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword)) {
            if (!oldPassword.equals(newPassword)) {
                UIHelper.toastMessage(this, R.string.password_not_match);
                return;
            }
            // bindUntilEvent(DESTROY) disposes the request when the activity is destroyed, so
            // success never touches a finished screen.
            APIClient.getInstance().getApiService()
                    .setPassword(oldPassword, newPassword)
                    .compose(RxUtils.<BaseDataDTO<String>>networkRequest())
                    .compose(this.<BaseDataDTO<String>>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiObserver<BaseDataDTO<String>>(this) {

                        @Override
                        public void success(BaseDataDTO<String> dto) {
                            // On success the stored login user gets status "1" and is saved back
                            // through setUser before closing. On failure the server message is
                            // shown and the screen stays open.
                            if (dto.isSuccess()) {
                                UIHelper.toastMessage(CreateOrChangePasswordActivity.this, dto.getMessage());
                                User user = AppContext.getInstance().getLoginUser();
                                user.setStatus("1");
                                AppContext.getInstance().setUser(user);
                                CreateOrChangePasswordActivity.this.finish();
                            } else {
                                UIHelper.toastMessage(CreateOrChangePasswordActivity.this, dto.getMessage());
                            }
                        }
                    });
        } else {
            UIHelper.toastMessage(this, R.string.please_input_password);
        }
    }

    /**
     * 找回密码
     */
    private void findPassword() {
        // Same emptiness and equality checks as setPassword, but only the first field's value is
        // sent, together with the saved account and SMS code.
        String oldPassword = et_old_password.getText().toString();
        String newPassword = et_new_password.getText().toString();
        if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword)) {
            if (!oldPassword.equals(newPassword)) {
                UIHelper.toastMessage(this, R.string.password_not_match);
                return;
            }

            // Hides the soft keyboard before the request starts.
            CityUtils.hideActivityInput(this);
            APIClient.getInstance().getApiService()
                    .findPassword(findAccount, findSmsCode, oldPassword)
                    .compose(RxUtils.<BaseDataDTO<String>>networkRequest())
                    .compose(this.<BaseDataDTO<String>>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiObserver<BaseDataDTO<String>>(this) {

                        @Override
                        public void success(BaseDataDTO<String> dto) {
                            if (dto.isSuccess()) {
                                UIHelper.toastMessage(CreateOrChangePasswordActivity.this, R.string.find_password_success);
                                // A successful recovery opens LoginActivity and closes this
                                // screen. A failure shows the server message and leaves the fields
                                // for another try.
                                startActivity(new Intent(CreateOrChangePasswordActivity.this, LoginActivity.class));
                                CreateOrChangePasswordActivity.this.finish();
                            } else {
                                UIHelper.toastMessage(CreateOrChangePasswordActivity.this, dto.getMessage());
                            }
                        }
                    });
        } else {
            UIHelper.toastMessage(this, R.string.please_input_password);
        }
    }


    /**
     * 修改密码
     */
    private void changePassword() {
        // Here the first field is the current password and the second the new one, so the two are
        // not compared. newPassword is final because the success callback stores it.
        String oldPassword = et_old_password.getText().toString();
        final String newPassword = et_new_password.getText().toString();

        if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword)) {
            APIClient.getInstance().getApiService()
                    .changePassword(oldPassword, newPassword)
                    .compose(RxUtils.<BaseDataDTO<String>>networkRequest())
                    .compose(this.<BaseDataDTO<String>>bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            UIHelper.showLoading(CreateOrChangePasswordActivity.this, null);
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<BaseDataDTO<String>>(this) {

                        @Override
                        public void success(BaseDataDTO<String> dto) {
                            // Hides the loading indicator shown in doOnSubscribe before it looks
                            // at the result.
                            UIHelper.hideLoading();
                            if (dto.isSuccess()) {
                                UIHelper.toastMessage(CreateOrChangePasswordActivity.this, dto.getMessage());
                                User user = AppContext.getInstance().getLoginUser();
                                // Keeps the saved login user in step with the server by storing
                                // the new password before closing.
                                user.setPassword(newPassword);
                                AppContext.getInstance().setUser(user);
                                CreateOrChangePasswordActivity.this.finish();
                            } else {
                                UIHelper.toastMessage(CreateOrChangePasswordActivity.this, dto.getMessage());
                            }
                        }
                    });
        } else {
            UIHelper.toastMessage(this, R.string.please_input_password);
        }
    }

    /**
     * Left empty, so nothing is tracked for this screen.
     */
    @Override
    protected void trackingScreen() {

    }
}
