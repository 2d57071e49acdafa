/*
 * Launch screen host. It hides the system bars, starts fetching ad data, records the screen size
 * and app version in AppContext, and puts a SplashFragment into the fragment container.
 * SplashFragment later calls showAdsPage, which swaps in AdsFragment with a slide animation. When
 * a logged-in user is stored, initData logs in again in the background with the saved account and
 * password and ignores the response body.
 */
package com.garrevex.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.entity.User;
import com.garrevex.android.module.AdsManager;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;

import io.ganguo.library.util.AndroidUtils;

public class StartActivity extends BaseActivity {
    /**
     * Set in initView. showSplashPage and showAdsPage both use it, so showAdsPage must not run
     * before initView.
     */
    private FragmentManager frManager;

    @Override
    protected void beforeInitView() {
        hideBottomUIMenu();
        setContentView(R.layout.activity_start);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView() {
        AdsManager.fetchData(this);
        AppContext.getInstance().setScreenHeight(AndroidUtils.getScreenHeight(this));
        AppContext.getInstance().setScreenWidth(AndroidUtils.getScreenWidth(this));
        AppContext.getInstance().setAppVersion(AndroidUtils.getAppVersionName(this));
        frManager = getSupportFragmentManager();
        showSplashPage();
    }

    @Override
    protected void initData() {
        // This flag means the launch brought an existing task to the front, so this extra
        // StartActivity closes instead of logging in again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            //用户如果是登录状态，则自动登录获取最新的凭证
            if (AppContext.getInstance().isLogined()) {
                User user = AppContext.getInstance().getLoginUser();
                String account = user.getAccount();
                String password = user.getPassword();
                APIClient.getInstance().getApiService().login(account, password)
                        .compose(RxUtils.backgroundRequest())
                        .subscribe(new ApiObserver<BaseDataDTO<User>>() {
                            // The success callback is empty and dealError is not overridden, so
                            // failures go to ApiObserver's own handling.
                            @Override
                            public void success(BaseDataDTO<User> dto) {
                            }
                        });
            }
        }
    }

    @SuppressLint("NewApi")
    protected void hideBottomUIMenu() {
        // API 12 to 18 hide the navigation bar. API 19 and later hide the
        // navigation and status bars in sticky immersive mode. API 11 and below are left
        // unchanged.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower
            // api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 跳转到启动页
     */
    private void showSplashPage() {
        // This uses commit. showAdsPage uses commitAllowingStateLoss, so its swap still goes
        // through if the countdown calls it after the activity's state has been saved; that change
        // is then not kept in the saved state.
        frManager.beginTransaction()
                .replace(R.id.fv_fragment_container, new SplashFragment(), "splash")
                .commit();
    }

    /**
     * 跳转到广告页
     */
    public void showAdsPage() {
        frManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
                .replace(R.id.fv_fragment_container, new AdsFragment(), "ads")
                .commitAllowingStateLoss();
    }

    @Override
    protected void trackingScreen() {

    }


}
