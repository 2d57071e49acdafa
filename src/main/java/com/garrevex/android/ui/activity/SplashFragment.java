/*
 * Shows a four-second countdown on the skip-ads label, then leaves the splash screen when the
 * timer ends or when the label is tapped. If a stored ads file path exists, leaving goes to
 * StartActivity's ads page; otherwise it opens MainActivity and closes the host. The timer starts
 * in initData and is cancelled in onDestroyView.
 */
package com.garrevex.android.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.garrevex.android.R;
import com.garrevex.android.ui.fragment.BaseFragment;

import io.ganguo.library.Config;

public class SplashFragment extends BaseFragment {
    @Bind(R.id.tv_skip_ads)
    TextView tv_skip_ads;
    /**
     * Ticks about once a second for four seconds. Integer division shows 2999 ms left as 2.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(4000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_skip_ads.setText(getString(R.string.ads_skip_count_down,millisUntilFinished / 1000));
        }
        @Override
        public void onFinish() {
            tv_skip_ads.setText(R.string.skip);
            defaultStartAction();
        }
    };

    @Override
    protected void initListener() {
        tv_skip_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultStartAction();
            }
        });
    }

    @Override
    protected void initData() {
        countDownTimer.start();
    }

    /**
     * 使用默认的跳转方法
     */
    private void defaultStartAction() {
        String adsFilePath = Config.getString("config_ads_file_path");
        // The cast in the ads branch requires the host activity to be a StartActivity.
        if (!TextUtils.isEmpty(adsFilePath)) {
            ((StartActivity) getActivity()).showAdsPage();
        } else {
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_splash;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops a late tick or finish from touching tv_skip_ads after the view is
        // gone.
        countDownTimer.cancel();
    }

    @Override
    protected void initView() {

    }


}
