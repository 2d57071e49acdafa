/*
 * Shows a splash advertisement from a locally saved image, then opens the main screen. initData
 * reads the image path from Config and starts a four-second countdown whose ticks update the skip
 * label. Skipping, the countdown ending, or a missing image all go through defaultStartAction,
 * which opens MainActivity and finishes the host activity. Tapping the image, only when a link URL
 * is configured, also opens a WebActivity for that link on top.
 */
package com.garrevex.android.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.ui.fragment.BaseFragment;

import io.ganguo.library.Config;

import java.io.File;

/**
 * Desc: 广告页面
 */
public class AdsFragment extends BaseFragment {
    @Bind(R.id.iv_ads)
    ImageView iv_ads;
    @Bind(R.id.tv_skip_ads)
    TextView tv_skip_ads;

    private boolean clickAdsLink = false;
    /**
     * Ticks every 1000 ms over 4000 ms; onTick shows whole seconds left, e.g. 2500 ms remaining
     * integer-divides to 2.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(4000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_skip_ads.setText(getString(R.string.ads_skip_count_down, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            tv_skip_ads.setText(R.string.skip);
            defaultStartAction();
        }
    };

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_ads;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        tv_skip_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultStartAction();
            }
        });
        iv_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(Config.getString("config_ads_link_url"))){
                    // The flag must be set before defaultStartAction reads it to decide whether to
                    // open the link page as well.
                    clickAdsLink = true;
                    defaultStartAction();
                }
            }
        });
    }

    @Override
    protected void initData() {
        loadLocalAdsFile();

        countDownTimer.start();
    }

    /**
     * 加载本地广告页面图片文件
     */
    private void loadLocalAdsFile() {
        if (!TextUtils.isEmpty(Config.getString("config_ads_file_path"))){
            File file = new File(Config.getString("config_ads_file_path"));
            // A saved path that no longer points to a file skips the ad at once.
            if (file.exists()){
                Glide.with(AppContext.getInstance())
                        .load(file)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(iv_ads);
            }else {
                defaultStartAction();
            }
        }else {
            defaultStartAction();
        }
    }

    /**
     * 默认启动事件:若点击了图片,则依次打开主页面和广告链接页面;若点击跳过或者时间到,则直接显示主页面;最后结束当前页面
     */
    private void defaultStartAction() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        if (clickAdsLink){
            Intent linkIntent = new Intent(getActivity(), WebActivity.class).putExtra("url", Config.getString("config_ads_link_url"));
            // startActivities places MainActivity beneath WebActivity, so leaving the link page
            // returns to the main screen.
            getActivity().startActivities(new Intent[]{ intent, linkIntent });
        }else {
            startActivity(intent);
        }
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops ticks that would otherwise update the label or start MainActivity after
        // the views are released.
        countDownTimer.cancel();
    }
}
