/*
 * Shared lifecycle for the app's activities: onCreate fixes the order setContentView, view
 * binding, then initView, initListener and initData, so the later steps can rely on bound views.
 * Each instance stays on the event bus from onCreate until onDestroy, and the subscribers here act
 * only while the activity is resumed, so only the screen in front shows loading, toasts or
 * refreshes the user. It also checks runtime permissions, offers app updates and keeps one Realm
 * per activity that onDestroy closes.
 */
package com.garrevex.android.ui.activity;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.garrevex.android.AppContext;
import com.garrevex.android.AppPreference;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.bean.Constants;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.entity.CheckUpdate;
import com.garrevex.android.entity.User;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.util.DownloadUtil;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import butterknife.ButterKnife;
import io.ganguo.library.common.UIHelper;
import io.ganguo.library.util.AndroidUtils;
import io.ganguo.library.util.gson.GsonUtils;
import io.realm.Realm;

import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the app's screens: onCreate runs beforeInitView (setContentView), binds the views, then
 * initView, initListener and initData. While it exists it is registered on the bus; it owns one
 * lazily opened Realm.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * Request code for every permission request made here; support-library activities accept only
     * codes that fit in the lower 16 bits, which this value does.
     */
    private static final int REQUEST_PERMISSION = 0xAC30;

    /**
     * Null until the first getRealm call.
     */
    private Realm realmInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any subclass setup, so events posted during initView or initData
        // already reach this activity.
        BusProvider.getInstance().register(this);
        beforeInitView();
        // Binding must follow beforeInitView, since views can only be found once the content view
        // is set.
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackingScreen();
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
        ButterKnife.unbind(this);
        // Only a Realm that getRealm actually opened is closed; an activity that never asked for
        // one has nothing to close.
        if (realmInstance != null) {
            realmInstance.close();
        }
    }

    protected abstract void beforeInitView();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract void trackingScreen();

    public Context getAppContext() {
        return AppContext.getInstance();
    }

    /**
     * Opens the default Realm on first use and returns that same instance on each later call;
     * after onDestroy closes it, it must not be used.
     */
    protected Realm getRealm() {
        if (realmInstance == null) {
            realmInstance = Realm.getDefaultInstance();
        }
        return realmInstance;
    }

    /**
     * True when the camera may be used; otherwise asks for it and returns false.
     */
    public boolean requestSingleCameraPermission() {
        return requestSinglePermission(Constants.PERMISSION_CAMERA);
    }

    public boolean requestSingleStoragePermission() {
        return requestSinglePermission(Constants.PERMISSION_WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Returns true at once when already granted; otherwise starts the system request under
     * REQUEST_PERMISSION and returns false, so the caller has to try again after the user answers.
     */
    private boolean requestSinglePermission(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION);
        return false;
    }

    /**
     * A release newer than the installed one is stored (the me tab shows it) and offered for
     * download; otherwise a stored one is forgotten.
     */
    public void showUpdateDialog(final CheckUpdate update) {
        // With an installed version code of 12, an update of code 12 or less, or no update at all,
        // clears the stored entity and shows nothing; code 13 is stored as JSON and offered.
        if (update == null || update.getVersionCode() <= AndroidUtils.getAppVersionCode(this)) {
            AppPreference.setNewVersionEntity(null);
            return;
        }
        AppPreference.setNewVersionEntity(GsonUtils.toJson(update));
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.notify_has_new_app_version) + " v" + update.getVersionName())
                .setMessage(update.getDescription())
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm_1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The APK is saved under the app name; the cancel button only closes the
                        // dialog.
                        new DownloadUtil(BaseActivity.this).downloadAPK(update.getUrl(), getString(R.string.app_name) + ".apk");
                    }
                })
                .show();
    }

    private boolean isOnTop() {
        // Every live activity is on the bus, so this check keeps all but the resumed one from
        // reacting to each event.
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    @Subscribe
    public void onBusEvent(BusEvent event) {
    }

    @Subscribe
    public void onCustomApiEvent(BusEvent.CustomApi event) {
        if (isOnTop()) {
            AppContext.getInstance().clearCookie();
        }
    }

    @Subscribe
    public void onShowLoadingEvent(BusEvent.ShowLoadingEvent event) {
        if (!isOnTop()) {
            return;
        }
        if (event.show) {
            UIHelper.showLoading(this, null);
        } else {
            UIHelper.hideLoading();
        }
    }

    @Subscribe
    public void onShowStatusEvent(BusEvent.ShowStatusEvent event) {
        if (isOnTop()) {
            UIHelper.toastMessage(this, event.msg);
        }
    }

    /**
     * Refreshes the stored user from the server, keeping the password it was logged in with.
     */
    @Subscribe
    public void onFetchUserInfoEvent(BusEvent.FetchUserInfoEvent event) {
        if (!isOnTop() || !AppContext.getInstance().isLogined()) {
            return;
        }
        // The request is bound to this activity's DESTROY event, so a reply that arrives after the
        // screen is gone is dropped.
        APIClient.getInstance().getApiService().fetchUserInfo()
                .compose(RxUtils.<BaseDataDTO<User>>networkRequest())
                .compose(this.<BaseDataDTO<User>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<User>>() {
                    @Override
                    public void success(BaseDataDTO<User> dto) {
                        User user = dto.getData();
                        if (user != null) {
                            // The fetched user replaces the stored one, so the logged-in user's
                            // password is copied onto it first to keep it; a reply with no data
                            // changes nothing and posts no update.
                            user.setPassword(AppContext.getInstance().getLoginUser().getPassword());
                            AppContext.getInstance().setUser(user);
                            BusProvider.getInstance().post(new BusEvent.UpdateUserInfo());
                        }
                    }
                });
    }
}
