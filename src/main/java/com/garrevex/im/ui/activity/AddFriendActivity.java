/*
 * Screen for adding a friend, either by opening the user search or by scanning a QR code. Layout
 * and toolbar title are set in the base-class hooks. The presenter is created but never called
 * here. A scan result arrives as a bus event: a code of the form "add:<id>" sends a friend
 * invitation for that id. A successful invitation triggers a friend-list update event, and every
 * outcome shows a toast.
 */
package com.garrevex.im.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.garrevex.android.bean.APIClient;
import com.garrevex.android.bean.Constants;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.ui.activity.QrcodeActivity;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.entity.IMEvent;
import com.garrevex.im.ui.base.BaseMVPActivity;
import com.garrevex.im.ui.presenter.AddFriendAtPresenter;
import com.garrevex.im.ui.view.IAddFriendAtView;
import com.garrevex.im.util.UIUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.melsanor.icity.R;

import io.ganguo.library.common.UIHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;

public class AddFriendActivity extends BaseMVPActivity<IAddFriendAtView, AddFriendAtPresenter> implements IAddFriendAtView {

    @Override
    protected AddFriendAtPresenter createPresenter() {
        return new AddFriendAtPresenter(this);
    }

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_add_friend);
    }

    @Override
    public void initView() {
        setToolbarTitle(UIUtils.getString(R.string.add_friend));
    }

    @Override
    protected void afterPresenterCreate() {

    }

    @Override
    protected void initData() {
    }

    @Override
    public void initListener() {

    }

    /**
     * Both clickable views route here and are told apart by id.
     */
    @OnClick({R.id.lv_search, R.id.tv_scan_one_scan})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lv_search:
                jumpToActivity(SearchUserActivity.class);
                break;
            case R.id.tv_scan_one_scan:
                // The scanner opens only if requestSingleCameraPermission returns true right now;
                // otherwise the click does nothing further.
                if (requestSingleCameraPermission()) {
                    startActivityForResult(new Intent(this, QrcodeActivity.class), Constants.REQUEST_QRCODE);
                }
                break;
        }
    }

    /**
     * 处理扫描二维码返回结果
     */
    @Subscribe
    public void onQrScanEvent(BusEvent.QrScanEvent event) {
        // resultType 1 means a decoded code and 2 means decoding failed; any other value is
        // ignored.
        if (event.resultType == 1) {
            // The raw decoded text is shown in a toast before it is checked, so codes without the
            // add prefix are still shown.
            UIHelper.toastMessage(this, "解析结果:" + event.result);
            if (event.result.startsWith("add:")) {
                // Takes the text between the first and second colon, for example "add:1024" gives
                // "1024" and "add:1024:x" gives "1024".
                final String userId = event.result.split(":")[1];
                // The request is disposed when the activity is destroyed, and the loading dialog
                // is shown as soon as it is subscribed.
                APIClient.getInstance().getImService()
                        .sendFriendInvitation(userId)
                        .compose(RxUtils.<BaseDataDTO<Object>>networkRequest())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                UIHelper.showLoading(AddFriendActivity.this, null);
                            }
                        }).subscribe(new ApiObserver<BaseDataDTO<Object>>(this) {
                    @Override
                    public void success(BaseDataDTO<Object> dto) {
                        UIHelper.hideLoading();
                        // A reply with isSuccess false counts as a failed add even though the call
                        // itself came back.
                        if (dto.isSuccess()) {
                            UIHelper.toastMessage(AddFriendActivity.this, R.string.add_friend_success);
                            // The friend-list update event is posted only after a confirmed
                            // success, so other screens reload friends only then.
                            BusProvider.getInstance().post(new IMEvent.UpdateFriendEvent());
                        } else {
                            UIHelper.toastMessage(AddFriendActivity.this, R.string.add_friend_fail);
                        }
                    }

                    @Override
                    public void dealError(FailureDTO dto) {
                        // The parent's error handling runs first, then the loading dialog is
                        // hidden so it is not left on screen.
                        super.dealError(dto);
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(AddFriendActivity.this, R.string.add_friend_fail);
                    }
                });

            }
        } else if (event.resultType == 2) {
            // A failed decode only shows a toast; no request is sent.
            UIHelper.toastMessage(this, "解析二维码失败");
        }
    }

}
