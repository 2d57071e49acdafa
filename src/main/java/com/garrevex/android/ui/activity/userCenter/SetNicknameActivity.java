/*
 * Lets a user change the nickname: the field starts with the current login user's nickname, and
 * the complete view triggers validation and an editUserInfo request. A successful reply updates
 * the app-wide login user, posts an UpdateUserInfo event carrying the nickname, and closes the
 * screen. A failed reply shows the server message, and a network error shows a generic toast. A
 * loading dialog covers the request, which ends with the activity's destroy event.
 */
package com.garrevex.android.ui.activity.userCenter;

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
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.common.UIHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Description :  修改用户昵称
 */
public class SetNicknameActivity extends BaseActivity {

    /**
     * Filled by SetNicknameActivity$$ViewBinder.bind and nulled by its unbind.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.et_input_nickname)
    EditText et_input_nickname;

    @Bind(R.id.tv_tool_title)
    TextView tv_tool_title;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_set_nickname);
    }

    @Override
    protected void initData() {
        // Expects a logged-in user; the field is prefilled so the user edits the current nickname.
        User user = AppContext.getInstance().getLoginUser();
        et_input_nickname.setText(user.getNickName());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(), toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv_tool_title.setText(R.string.set_nickname);
    }

    @Override
    protected void trackingScreen() {

    }

    @OnClick(R.id.tv_complete)
    public void onMenuItemClick(View view) {
        // Single-case switch on the only id bound to this handler.
        switch (view.getId()) {
            case R.id.tv_complete:
                setNickname();
                break;
        }
    }

    private void setNickname() {
        final String nickname = et_input_nickname.getText().toString();
        // Only emptiness is checked, so an unchanged nickname is sent again.
        if (TextUtils.isEmpty(nickname)) {
            UIHelper.toastMessage(this, R.string.please_input_nickname);
        } else {
            // The nickname goes in the first argument with an empty string in the second, the
            // reverse of SetIDcardActivity's call.
            APIClient.getInstance().getApiService().editUserInfo(nickname, "").
                    compose(RxUtils.networkRequest()).
                    compose(bindUntilEvent(ActivityEvent.DESTROY)).
                    doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // Shown at subscription; both reply paths hide it.
                            UIHelper.showLoading(SetNicknameActivity.this, null);
                        }
                    }).subscribe(new ApiObserver<BaseDataDTO<String>>() {
                @Override
                public void success(BaseDataDTO<String> baseDataDTO) {
                    UIHelper.hideLoading();
                    if (baseDataDTO.isSuccess()) {
                        UIHelper.toastMessage(SetNicknameActivity.this, R.string.set_nickname_success);
                        // Sets the new nickname on the login user and stores it back, so the
                        // app-wide user matches what was sent.
                        User user = AppContext.getInstance().getLoginUser();
                        user.setNickName(nickname);
                        AppContext.getInstance().setUser(user);
                        BusEvent.UpdateUserInfo event = new BusEvent.UpdateUserInfo();
                        // Listeners read the new value from the event's nickname field.
                        event.nickname = nickname;
                        BusProvider.getInstance().post(event);
                        SetNicknameActivity.this.finish();
                    } else {
                        UIHelper.toastMessage(SetNicknameActivity.this, baseDataDTO.getMessage());
                    }
                }

                @Override
                public void dealError(FailureDTO failureDTO) {
                    super.dealError(failureDTO);
                    // Hides the dialog after the base error handling and shows a generic error
                    // instead of server detail.
                    UIHelper.hideLoading();
                    UIHelper.toastMessage(SetNicknameActivity.this, R.string.set_nickname_error);
                }
            });
        }
    }
}
