/*
 * Drives the user center screen: it shows or hides menu entries according to login state, shop
 * verification and account type, refreshes the version label each time the fragment becomes
 * visible, and routes taps on the entries to the matching screens. updateUIByUser reads the
 * logged-in user from AppContext and runs again whenever an UpdateUserInfo event arrives, while a
 * ShopVerificationEvent flips only the two shop entries. Most entries send a tap through
 * LoginActivity.gotoLoginPage first, and the version label also counts rapid taps, opening
 * CustomizeApiActivity on the eighth.
 */
package com.garrevex.android.ui.fragment;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garrevex.android.AppContext;
import com.garrevex.android.AppPreference;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.entity.CheckUpdate;
import com.garrevex.android.entity.Notification;
import com.garrevex.android.entity.User;
import com.garrevex.android.entity.UserAccountType;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.ui.activity.shop.EditShopActivity;
import com.garrevex.android.ui.activity.shop.ShopDetailActivity;
import com.garrevex.android.ui.activity.shop.ShopVerificationActivity;
import com.garrevex.android.ui.activity.userCenter.FavouriteActivity;
import com.garrevex.android.ui.activity.userCenter.LoginActivity;
import com.garrevex.android.ui.activity.userCenter.NotificationActivity;
import com.garrevex.android.ui.activity.userCenter.SettingsActivity;
import com.garrevex.android.ui.activity.userCenter.setting.ContactUsActivity;
import com.garrevex.android.ui.activity.userCenter.setting.CustomizeApiActivity;
import com.garrevex.android.ui.activity.userCenter.setting.FeedbackActivity;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.model.cache.UserCache;
import com.garrevex.im.ui.activity.IMLauncherActivity;
import com.garrevex.im.util.UIUtils;
import com.garrevex.im.widget.CircleImageView;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.ganguo.library.util.AndroidUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 个人中心Fragment
 */
public class UserFragment extends BaseFragment {

    /**
     * Time of the last version-label tap in milliseconds; it starts at 0, so the first tap always
     * counts as 1.
     */
    private long lastIconClickTime;
    /**
     * Number of version-label taps in the current run of taps spaced less than 300 ms apart.
     */
    private int iconClickCount;
    @Bind(R.id.user_avatar)
    CircleImageView user_avatar;
    @Bind(R.id.nick_name)
    TextView nick_name;

    @Bind(R.id.lv_shop_verification)
    LinearLayout lv_shop_verification;//申请验证
    @Bind(R.id.lv_my_shop)
    LinearLayout lv_my_shop;//我的小店
    @Bind(R.id.lv_my_settings)
    LinearLayout lv_my_settings;//设置
    @Bind(R.id.lv_my_office)
    LinearLayout lv_my_office;//进入我的办公室
    /**
     * Visible only while no user is logged in, per updateUIByUser; a tap opens LoginActivity.
     */
    @Bind(R.id.lv_logout)
    LinearLayout lv_logout;
    /**
     * Visible only while a user is logged in, and onClick opens LoginActivity for this id only
     * when nobody is logged in, so a tap while it is shown does nothing.
     */
    @Bind(R.id.lv_login)
    LinearLayout lv_login;

    @Bind(R.id.tv_app_version)
    TextView tv_app_version;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initView() {
        // Sets visibility and profile fields once when the view is built; later changes arrive
        // through the EventBus handlers below.
        updateUIByUser();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
        // Runs on every show, not only the first, so a newer version stored after startup appears
        // the next time this screen becomes visible.
        if (visible) {
            if (AppPreference.getNewVersionEntity() != null) {
                CheckUpdate newVersionEntity = AppPreference.getNewVersionEntity();
                // For example, with a stored update whose version name is 2.1, the label reads the
                // new-version notice followed by " v2.1"; without one it shows the installed
                // version name.
                tv_app_version.setText(UIUtils.getString(R.string.notify_has_new_app_version) + " v" + newVersionEntity.getVersionName());
            } else {
                tv_app_version.setText("v " + AndroidUtils.getAppVersionName(AppContext.getInstance()));
            }
            // Notifications are requested only for a logged-in user.
            if (AppContext.getInstance().isLogined())
                getNotifications();
        }
    }

    private void getNotifications() {
        // Passes null and 1 to the request; bindUntilEvent(DESTROY) disposes the subscription when
        // the fragment is destroyed, so success never runs after that.
        APIClient.getInstance().getApiService().getNotificationsList(null, 1)
                .compose(RxUtils.networkRequest())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<List<Notification>>>() {
                    @Override
                    public void success(BaseDataDTO<List<Notification>> dto) {
                        // A reply not marked as success, or one with a null list, ends handling
                        // without touching any view.
                        if (dto.isSuccess()) {
                            List<Notification> mNotifications = dto.getData();
                            if (mNotifications == null)
                                return;
                            for (Notification notification : mNotifications) {
                                notification.getState();
                            }
                        }
                    }
                });
    }

    private ObjectAnimator animNotification(View target) {
        // Builds a shake: rotation moves from 0 to -9 degrees at 10%, holds -9 until 20%, then
        // alternates between 9 and -9 at every further tenth up to 90%, and returns to 0 at the
        // end.
        Keyframe kf0 = Keyframe.ofFloat(0f, 0f);
        Keyframe kf1 = Keyframe.ofFloat(.1f, -9f);
        Keyframe kf2 = Keyframe.ofFloat(.2f, -9f);
        Keyframe kf3 = Keyframe.ofFloat(.3f, 9f);
        Keyframe kf4 = Keyframe.ofFloat(.4f, -9f);
        Keyframe kf5 = Keyframe.ofFloat(.5f, 9f);
        Keyframe kf6 = Keyframe.ofFloat(.6f, -9f);
        Keyframe kf7 = Keyframe.ofFloat(.7f, 9f);
        Keyframe kf8 = Keyframe.ofFloat(.8f, -9f);
        Keyframe kf9 = Keyframe.ofFloat(.9f, 9f);
        Keyframe kf10 = Keyframe.ofFloat(1f, 0f);
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(View.ROTATION, kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7, kf8, kf9, kf10);
        ObjectAnimator rotationAnim = ObjectAnimator.ofPropertyValuesHolder(target, pvhRotation)
                .setDuration(2000);
        // Five repeats after the first run give six 2000 ms cycles, 12 seconds in all, with
        // REVERSE playing every other cycle backwards; the caller must start the returned
        // animator.
        rotationAnim.setRepeatMode(ValueAnimator.REVERSE);
        rotationAnim.setRepeatCount(5);
        return rotationAnim;
    }

    @OnClick({R.id.lv_logout, R.id.lv_login, R.id.tv_app_version, R.id.lv_my_favorite, R.id.lv_user_notification, R.id.lv_feedback, R.id.lv_contact_us, R.id.lv_shop_verification, R.id.lv_my_shop, R.id.lv_my_settings, R.id.lv_my_office})
    public void onClick(View view) {
        // Each case opens at most one screen; the entries guarded by LoginActivity.gotoLoginPage
        // open their screen only when that call returns false.
        switch (view.getId()) {
            case R.id.lv_shop_verification:
                if (!LoginActivity.gotoLoginPage(getActivity()))
                    startActivity(new Intent(getActivity(), ShopVerificationActivity.class));
                break;
            case R.id.lv_my_shop:
                if (!LoginActivity.gotoLoginPage(getActivity())) {
                    // Reached only after gotoLoginPage returned false; an empty shop id opens the
                    // shop editor, and any other id opens the shop detail screen instead.
                    if (TextUtils.isEmpty(AppContext.getInstance().getLoginUser().getShopId())) {
                        startActivity(new Intent(getActivity(), EditShopActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), ShopDetailActivity.class).putExtra("shopId", "user"));//显示自己的小店.跳转的时候传参为user
                    }
                }
                break;
            case R.id.lv_my_settings:
                if (!LoginActivity.gotoLoginPage(getActivity()))
                    startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.lv_my_office:
                if (!LoginActivity.gotoLoginPage(getActivity()))
                    startActivity(new Intent(getActivity(), IMLauncherActivity.class));
                break;
            case R.id.lv_logout:
                // This entry and lv_login behave the same: each opens LoginActivity only when
                // nobody is logged in.
                if (!AppContext.getInstance().isLogined())
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.lv_login:
                if (!AppContext.getInstance().isLogined())
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.tv_app_version:
                // A stored newer version turns the label into an update prompt and skips the tap
                // counting below; the hosting activity must be a BaseActivity for the cast to
                // succeed.
                if (AppPreference.getNewVersionEntity() != null) {
                    ((BaseActivity) getActivity()).showUpdateDialog(AppPreference.getNewVersionEntity());
                } else {
                    // 连续快速点击8次进入接口配置页面
                    if ((System.currentTimeMillis() - lastIconClickTime) < 300) {
                        // A tap less than 300 ms after the previous one extends the run; for
                        // example taps at 0, 200 and 450 ms give counts 1, 2 and 3, while a gap of
                        // 300 ms or more restarts the count at 1.
                        iconClickCount++;
                    } else {
                        iconClickCount = 1;
                    }
                    lastIconClickTime = System.currentTimeMillis();
                    if (iconClickCount == 8) {
                        startActivity(new Intent(getActivity(), CustomizeApiActivity.class));
                        // Resetting to 0 means a further quick tap starts a new run at 1 instead
                        // of continuing at 9.
                        iconClickCount = 0;
                    }
                }
                break;
            case R.id.lv_user_notification:
                if (!LoginActivity.gotoLoginPage(getActivity()))
                    startActivity(new Intent(getAppContext(), NotificationActivity.class));
                break;
            case R.id.lv_my_favorite:
                if (!LoginActivity.gotoLoginPage(getActivity()))
                    startActivity(new Intent(getActivity(), FavouriteActivity.class));
                break;
            case R.id.lv_feedback:
                // Feedback and contact open without any login check.
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.lv_contact_us:
                startActivity(new Intent(getActivity(), ContactUsActivity.class));
                break;
        }
    }

    /**
     * 登录之后修改用户信息显示
     */
    private void updateUIByUser() {
        // The logged-in branch fills the profile first, then sets the shop entries and then the
        // office entry; this order matters because the account-type check can hide
        // lv_shop_verification again after the shop check showed it.
        if (AppContext.getInstance().isLogined()) {
            lv_logout.setVisibility(View.GONE);
            lv_login.setVisibility(View.VISIBLE);
            User mUser = AppContext.getInstance().getLoginUser();
            if (!TextUtils.isEmpty(mUser.getHeadimg())) {
                // The avatar path is appended to the API base URL, and a failed load shows the
                // error drawable; an empty path loads the placeholder instead.
                Glide.with(AppContext.getInstance())
                        .load(APIClient.getInstance().getBaseUrl() + mUser.getHeadimg())
                        .error(R.drawable.error)
                        .into(user_avatar);
            } else {
                Glide.with(AppContext.getInstance()).load(R.drawable.avatar_placeholder).into(user_avatar);
            }
            nick_name.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mUser.getNickName())) {
                nick_name.setText(R.string.no_nickname_placeholder);
            } else {
                nick_name.setText(mUser.getNickName());
            }
            //判断是否有店铺，如果有则不显示店铺申请入口。否则显示店铺申请入口
            if (AppPreference.getShopVerification()) {
                lv_shop_verification.setVisibility(View.GONE);
                lv_my_shop.setVisibility(View.VISIBLE);//显示“我的小店”入口
            } else {
                lv_shop_verification.setVisibility(View.VISIBLE);
                lv_my_shop.setVisibility(View.GONE);
            }
            /**
             * 如果是企业用户，则不显示店铺申请入口，并显示办公室入口。
             * 否则隐藏办公室入口
             */
            if (mUser.getUserType().equals(UserAccountType.Offical_Business.userType)) {
                // A business account never sees the verification entry, even when
                // getShopVerification is false, and UserCache is filled before lv_my_office, which
                // opens IMLauncherActivity, becomes visible.
                lv_shop_verification.setVisibility(View.GONE);
                //缓存聊天用户信息
                UserCache.save(mUser.getId(), mUser.getAccount(), mUser.getToken());
                lv_my_office.setVisibility(View.VISIBLE);
            } else {
                //普通用户隐藏办公室入口
                lv_my_office.setVisibility(View.GONE);
            }
        } else {
            // The signed-out state hides every entry that needs an account, but it leaves the
            // avatar and nickname as they were.
            lv_logout.setVisibility(View.VISIBLE);
            lv_login.setVisibility(View.GONE);
            lv_shop_verification.setVisibility(View.GONE);
            lv_my_shop.setVisibility(View.GONE);
            lv_my_office.setVisibility(View.GONE);
        }
    }

    /**
     * 监听更新用户信息
     */
    @Subscribe
    public void onUpdateUserInfo(BusEvent.UpdateUserInfo updateUserInfo) {
        // Reruns the full visibility pass from the current AppContext state.
        updateUIByUser();
    }

    /**
     * 监听修改“店铺申请”与”我的小店”的显示或隐藏
     */
    @Subscribe
    public void onShopVerificationEvent(BusEvent.ShopVerificationEvent verificationEvent) {
        // Sets the two shop entries from the event flag alone, without the login and account-type
        // checks that updateUIByUser applies.
        if (verificationEvent.verification) {
            lv_shop_verification.setVisibility(View.GONE);
            lv_my_shop.setVisibility(View.VISIBLE);
        } else {
            lv_shop_verification.setVisibility(View.VISIBLE);
            lv_my_shop.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onRefreshNotificationsEvent(BusEvent.RefreshNotificationsEvent refreshNotificationsEvent){
        // Reloads notifications when asked; unlike onFragmentVisibleChange, it does not check
        // login first.
        getNotifications();
    }
}
