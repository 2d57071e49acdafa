/*
 * Shows one meeting's details and lets the user check in to it. initData reads a Meeting and a
 * list position from the launching intent, then fills the views and sets the check-in button.
 * Clicking the button sends a sign-in request only while the meeting's status is "0". On a
 * successful reply, the screen returns RESULT_OK with the same position and finishes. Any other
 * status only shows an already-checked-in toast.
 */
package com.garrevex.im.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.entity.Meeting;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.melsanor.icity.R;

import io.ganguo.library.common.UIHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class CheckInDetailActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The position is read from the intent with a default of 0 and is never used locally except to
     * be handed back unchanged in the result.
     */
    private int position;

    /**
     * AppBar 标题
     */
    @Bind(R.id.tv_tool_title)
    TextView tv_tool_title;

    @Bind(R.id.tv_meeting_title)
    TextView tv_meeting_title;

    @Bind(R.id.tv_meeting_time)
    TextView tv_meeting_time;

    @Bind(R.id.tv_meeting_place)
    TextView tv_meeting_place;

    @Bind(R.id.tv_meeting_remark)
    TextView tv_meeting_remark;

    @Bind(R.id.tv_meeting_content)
    TextView tv_meeting_content;

    @Bind(R.id.tv_action_check_in)
    TextView tv_action_check_in;

    private Meeting meeting;


    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_check_in_detail);
    }

    @Override
    protected void initView() {
        // The toolbar becomes the action bar with its built-in title turned off, so the custom
        // tv_tool_title is the only title shown.
        CityUtils.setWhiteAppBarShadow(getApplicationContext(), toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv_tool_title.setText(R.string.check_in);
    }

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void initData() {
        // The meeting extra must be present, because initMeetingContent calls methods on it with
        // no null check.
        meeting = getIntent().getParcelableExtra("meeting");
        position = getIntent().getIntExtra("position", 0);
        initMeetingContent();
    }

    @Override
    protected void initListener() {

    }

    private void initMeetingContent() {
        tv_meeting_title.setText(meeting.getTitle());
        // Each line fills a format string resource with one meeting value, so the resources must
        // each hold one placeholder.
        tv_meeting_time.setText(getResources().getString(R.string.meeting_date, meeting.getMeetingDate()));
        tv_meeting_place.setText(getResources().getString(R.string.meeting_place, meeting.getPlace()));
        tv_meeting_remark.setText(getResources().getString(R.string.meeting_member, meeting.getRemark()));
        tv_meeting_content.setText(getResources().getString(R.string.meeting_content, meeting.getSummary()));
        //状态 "0" 为可签到，"1" 为已签到
        if ("0".equals(meeting.getStatus())) {
            tv_action_check_in.setText(R.string.check_in);
            tv_action_check_in.setTextColor(Color.parseColor("#F29191"));
        } else if ("1".equals(meeting.getStatus())) {
            // The already-checked-in text includes the sign-in time; a status other than "0" or
            // "1" leaves the button's layout text and color unchanged.
            tv_action_check_in.setText(getResources().getString(R.string.already_check_in, meeting.getSigninTimeStr()));
            tv_action_check_in.setTextColor(Color.parseColor("#C1ABAB"));
        }

        tv_action_check_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is checked again at click time; every value other than "0", not just
                // "1", gives the already-checked-in toast.
                if ("0".equals(meeting.getStatus())) {
                    postCheckIn(meeting.getId(), position);
                } else {
                    UIHelper.toastMessage(CheckInDetailActivity.this, R.string.sorry_u_have_already_check_in);
                }
            }
        });
    }

    /**
     * position is final so the inner observer can put it into the result intent.
     */
    private void postCheckIn(String meetingId, final int position) {
        APIClient.getInstance().getFlowService()
                .issueMeetingSignin(meetingId)
                .compose(RxUtils.<BaseDataDTO<String>>networkRequest())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        UIHelper.showLoading(CheckInDetailActivity.this, null);
                    }
                }).subscribe(new ApiObserver<BaseDataDTO<String>>() {
            @Override
            public void success(BaseDataDTO<String> dto) {
                UIHelper.hideLoading();
                // Only a reply with isSuccess true sets the result and closes the screen;
                // otherwise the loading dialog is hidden and the user stays here.
                if (dto.isSuccess()) {
                    // The result carries back the same position the screen was opened with, under
                    // the same "position" key.
                    Intent intent = new Intent().putExtra("position", position);
                    setResult(RESULT_OK, intent);
                    CheckInDetailActivity.this.finish();
                }
            }
        });
    }
}
