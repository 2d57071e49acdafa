/*
 * Collects a contact phone and feedback text and sends them to the feedback endpoint. initView
 * labels the toolbar. initListener attaches a watcher that keeps the length counter in step with
 * the content field. It also attaches a click handler on the right toolbar label that checks both
 * fields and then sends the request, showing a loading dialog until a result or an error arrives.
 * A successful reply closes the activity; a rejected one toasts the server's message and keeps the
 * screen open.
 */
package com.garrevex.android.ui.activity.userCenter.setting;

import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.common.UIHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class FeedbackActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_tool_title)
    TextView tv_tool_title;
    @Bind(R.id.tv_tool_right)
    TextView tv_tool_right;
    @Bind(R.id.et_feedback_phone)
    EditText et_feedback_phone;
    @Bind(R.id.et_feedback_content)
    EditText et_feedback_content;
    @Bind(R.id.tv_feedback_content_limit)
    TextView tv_feedback_content_limit;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(), toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv_tool_title.setText(R.string.feedback);
        // The right toolbar label works as the send action; its click handler is set in
        // initListener.
        tv_tool_right.setText(R.string.send);
    }

    @Override
    protected void initListener() {
        et_feedback_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit and shows the current length against 600; for example, 42
                // characters give "42 / 600".
                int length = s.length();
                tv_feedback_content_limit.setText(String.valueOf(length) + " / 600");
            }
        });
        tv_tool_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link_phone = et_feedback_phone.getText().toString();
                String content = et_feedback_content.getText().toString();
                // The phone is checked first, so when both fields are empty only the phone field
                // shows its error. The request is sent only when both are non-empty.
                if (TextUtils.isEmpty(link_phone)) {
                    et_feedback_phone.setError(getString(R.string.link_phone));
                } else if (TextUtils.isEmpty(content)) {
                    et_feedback_content.setError(getString(R.string.feedback_max_word));
                } else {
                    // Hides the soft keyboard before the loading dialog appears.
                    CityUtils.hideActivityInput(FeedbackActivity.this);
                    // Sends the phone, the content, the platform "Android", a device string and a
                    // fixed version string. The device string is the manufacturer and OS release
                    // joined by a space, so manufacturer X on release 9 gives "X 9".
                    APIClient.getInstance().getApiService().sendFeedback(link_phone, content, "Android", Build.MANUFACTURER + " " + Build.VERSION.RELEASE, "2.0.4")
                            .compose(RxUtils.<BaseDataDTO<Object>>networkRequest())
                            .compose(FeedbackActivity.this.<BaseDataDTO<Object>>bindUntilEvent(ActivityEvent.DESTROY))
                            .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) throws Exception {
                                    UIHelper.showLoading(FeedbackActivity.this, null);
                                }
                            }).subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiObserver<BaseDataDTO<Object>>() {
                                @Override
                                public void success(BaseDataDTO<Object> entity) {
                                    // The loading dialog is hidden first whatever the reply.
                                    // isSuccess false means the server answered but refused, so
                                    // its message is shown and the user can edit and send again.
                                    UIHelper.hideLoading();
                                    if (entity.isSuccess()) {
                                        UIHelper.toastMessage(FeedbackActivity.this, R.string.thanks_for_feedback);
                                        FeedbackActivity.this.finish();
                                    } else {
                                        UIHelper.toastMessage(FeedbackActivity.this, entity.getMessage());
                                    }
                                }

                                @Override
                                public void dealError(FailureDTO failureDTO) {
                                    // Keeps ApiObserver's own error handling and then hides the
                                    // loading dialog, which would otherwise stay up after a failed
                                    // request.
                                    super.dealError(failureDTO);
                                    UIHelper.hideLoading();
                                }
                            });

                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void trackingScreen() {

    }
}
