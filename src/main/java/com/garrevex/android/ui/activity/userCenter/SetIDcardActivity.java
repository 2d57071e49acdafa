/*
 * Lets a user set or change the ID card number; the complete view triggers validation and then an
 * editUserInfo request carrying the number. On a successful reply the app-wide login user gets the
 * new number, an UpdateUserInfo event carrying it is posted, and the screen closes. A failed reply
 * shows the server message, and a network error shows a generic toast. A loading dialog covers the
 * request, which ends with the activity's destroy event.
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
 * Description : 设置/修改身份证号
 */
public class SetIDcardActivity extends BaseActivity {

    /**
     * Filled by SetIDcardActivity$$ViewBinder.bind and nulled by its unbind.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.et_input_idcard)
    EditText et_input_idcard;

    @Bind(R.id.tv_tool_title)
    TextView tv_tool_title;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_set_idcard);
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
        tv_tool_title.setText(R.string.id_card);
    }

    @Override
    protected void trackingScreen() {
    }

    @OnClick(R.id.tv_complete)
    public void onMenuItemClick(View view) {
        // Only one bound id reaches here, so the switch has a single case.
        switch (view.getId()) {
            case R.id.tv_complete:
                setIdcard();
                break;
        }
    }

    // 设置身份证号
    private void setIdcard() {
        final String idcard = et_input_idcard.getText().toString();
        // Only emptiness is checked; any non-empty text is sent as is.
        if (TextUtils.isEmpty(idcard)) {
            UIHelper.toastMessage(this, R.string.please_input_idcard);
        } else {
            // The number goes in the second argument with an empty string in the first, the
            // reverse of SetNicknameActivity's call.
            APIClient.getInstance().getApiService().editUserInfo("", idcard).
                    compose(RxUtils.networkRequest()).
                    compose(bindUntilEvent(ActivityEvent.DESTROY)).
                    doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // Shown on subscription, before the reply; both reply paths hide it.
                            UIHelper.showLoading(SetIDcardActivity.this, null);
                        }
                    }).
                    subscribe(new ApiObserver<BaseDataDTO<String>>() {

                        @Override
                        public void success(BaseDataDTO<String> baseDataDTO) {
                            UIHelper.hideLoading();
                            if (baseDataDTO.isSuccess()) {
                                UIHelper.toastMessage(SetIDcardActivity.this, R.string.set_idcard_success);
                                // Takes the current login user, sets the number and stores it back
                                // through setUser, so the app-wide user carries the new value.
                                User user = AppContext.getInstance().getLoginUser();
                                user.setIdentityCard(idcard);
                                AppContext.getInstance().setUser(user);
                                BusEvent.UpdateUserInfo event = new BusEvent.UpdateUserInfo();
                                // Listeners can read the new number from the event's idcard field.
                                event.idcard = idcard;
                                BusProvider.getInstance().post(event);
                                // Closes only after the stored user and the event are updated.
                                SetIDcardActivity.this.finish();
                            } else {
                                UIHelper.toastMessage(SetIDcardActivity.this, baseDataDTO.getMessage());
                            }
                        }

                        @Override
                        public void dealError(FailureDTO failureDTO) {
                            super.dealError(failureDTO);
                            // Hides the dialog after the base error handling, then shows a generic
                            // error rather than server detail.
                            UIHelper.hideLoading();
                            UIHelper.toastMessage(SetIDcardActivity.this, R.string.set_idcard_error);
                        }
                    });
        }
    }
}
