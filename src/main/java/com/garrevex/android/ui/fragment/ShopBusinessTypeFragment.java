/*
 * Handles the business-type step of shop verification: the user picks a business category from a
 * wheel dialog filled from getDicData and uploads a business-license image. A confirmed pick
 * stores the category id and code. A successful upload stores the returned URL. The host
 * ShopVerificationActivity can read these three values through the getters. The image path arrives
 * later as an UploadPicEvent, and the next-step button hands control to the activity's
 * doInputShopInfo.
 */
package com.garrevex.android.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.ShopVerificationCategory;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.module.UploadModule;
import com.garrevex.android.ui.activity.shop.ShopVerificationActivity;
import com.garrevex.android.ui.dialog.SelectPictureDialog;
import com.garrevex.android.util.CameraUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.widget.CircleImageView;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.ganguo.library.common.UIHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ShopBusinessTypeFragment extends BaseFragment {
    /**
     * Package-private fields that the binder fills on bind and clears on unbind.
     */
    @Bind(R.id.iv_add_image)
    CircleImageView iv_add_image;

    @Bind(R.id.tv_shop_category)
    TextView tv_shop_category;
    @Bind(R.id.lv_select_business_type)
    View lv_select_business_type;

    /**
     * Stays null until the user confirms a category whose name matches one in the fetched list.
     */
    private String mShopCategoryId;
    /**
     * Null until an upload succeeds. A server-side rejection resets it to null, while a network
     * error leaves any earlier value in place.
     */
    private String licenseUrl;
    private String mShopCategoryType;

    /**
     * One handler serves all three ids, and the switch on view.getId() picks the action.
     */
    @OnClick({R.id.iv_add_image, R.id.lv_select_business_type, R.id.tv_next_step})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lv_select_business_type:
                // The category list is fetched again on every click rather than cached.
                getDicDataArray();
                break;
            case R.id.iv_add_image:
                // Picking is offered only when the host is ShopVerificationActivity and
                // requestSingleCameraPermission returns true; otherwise the click does nothing.
                if (getActivity() instanceof ShopVerificationActivity) {
                    final ShopVerificationActivity shopVerificationActivity = (ShopVerificationActivity) getActivity();
                    if (shopVerificationActivity.requestSingleCameraPermission()) {
                        SelectPictureDialog selectPictureDialog = new SelectPictureDialog(getActivity());
                        selectPictureDialog.setSelectPictureListener(new SelectPictureDialog.SelectPictureListener() {
                            @Override
                            public void pickGallery() {
                                // Uses the activity's request code, so the picked image is
                                // delivered to the activity, not to this fragment.
                                CameraUtils.openPhotos(getActivity(), ShopVerificationActivity.REQUEST_CHOOSE_PICTURE_AND_CROP);
                            }

                            @Override
                            public void pickCamera() {
                                shopVerificationActivity.takePhoto();
                            }
                        });
                        selectPictureDialog.show();
                    }
                }
                break;
            case R.id.tv_next_step:
                ((ShopVerificationActivity) getActivity()).doInputShopInfo();
                break;
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_shop_business_type;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Nothing to prepare here; the views come from the binder, and work starts from clicks and bus
     * events.
     */
    @Override
    protected void initView() {

    }

    /**
     * 选择图片处理结果
     */
    @Subscribe
    public void onUploadPicEvent(BusEvent.UploadPicEvent event) {
        // TextUtils.isEmpty is true for both null and "", so neither starts an upload.
        if (TextUtils.isEmpty(event.filePath))
            return;
        final File file = new File(event.filePath);
        //上传图片
        uploadBusinessLicense(file);
    }

    /**
     * 上传图片
     */
    private void uploadBusinessLicense(final File imageFile) {
        // Shows a loading indicator when subscribed and ties the request to the fragment's
        // lifetime, so it is disposed on DESTROY.
        UploadModule.uploadBusinessLicense(imageFile)
                .compose(RxUtils.<BaseDataDTO<String>>networkRequest())
                .compose(this.<BaseDataDTO<String>>bindUntilEvent(FragmentEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        UIHelper.showLoading(getActivity(), null);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseDataDTO<String>>() {
                    @Override
                    public void success(BaseDataDTO<String> baseDto) {
                        // The indicator is hidden first on every outcome, before any toast.
                        UIHelper.hideLoading();
                        if (baseDto.isSuccess()) {
                            licenseUrl = baseDto.getData();
                            // The preview loads the local file, not the returned URL, with a 200
                            // ms cross-fade.
                            Glide.with(getActivity())
                                    .load(imageFile)
                                    .crossFade(200)
                                    .into(iv_add_image);
                            UIHelper.toastMessage(getActivity(), R.string.upload_picture_success);
                        } else {
                            licenseUrl = null;
                            UIHelper.toastMessage(getActivity(), R.string.upload_picture_error);
                        }
                    }

                    @Override
                    public void dealError(FailureDTO dto) {
                        super.dealError(dto);
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(getActivity(), R.string.upload_picture_error);
                    }


                });
    }

    /**
     * 获取商家经营范围
     */
    private void getDicDataArray() {
        // Disabled while the request runs so repeated taps cannot stack requests; both the success
        // and the error callback enable it again.
        lv_select_business_type.setEnabled(false);
        APIClient.getInstance().getApiService().getDicData()
                .compose(RxUtils.<BaseDataDTO<List<ShopVerificationCategory>>>networkRequest())
                .compose(this.<BaseDataDTO<List<ShopVerificationCategory>>>bindUntilEvent(FragmentEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        UIHelper.showLoading(getActivity(), null);
                    }
                })
                .subscribe(new ApiObserver<BaseDataDTO<List<ShopVerificationCategory>>>() {
                    @Override
                    public void success(BaseDataDTO<List<ShopVerificationCategory>> listBaseDataDTO) {
                        UIHelper.hideLoading();
                        lv_select_business_type.setEnabled(true);
                        if (listBaseDataDTO.isSuccess()) {
                            List<ShopVerificationCategory> shopVerificationCategoryList = listBaseDataDTO.getData();
                            showDicDataDialog(shopVerificationCategoryList);
                        } else {
                            // A rejected request shows the server's own message instead of a fixed
                            // string.
                            UIHelper.toastMessage(getActivity(), listBaseDataDTO.getMessage());
                        }
                    }

                    @Override
                    public void dealError(FailureDTO dto) {
                        super.dealError(dto);
                        lv_select_business_type.setEnabled(true);
                        UIHelper.hideLoading();
                    }
                });
    }

    private void showDicDataDialog(final List<ShopVerificationCategory> shopVerificationCategoryList) {
        // The names are collected in the same order as the categories, so the wheel shows them in
        // list order.
        List<String> list = new ArrayList<>();
        for (ShopVerificationCategory shopVerificationCategory : shopVerificationCategoryList) {
            list.add(shopVerificationCategory.getName());
        }
        final WheelDialogFragment wdf = WheelDialogFragment.newInstance(list.toArray(new String[0]));
        wdf.setWheelDialogListener(new WheelDialogFragment.OnWheelDialogListener() {
            @Override
            public void onValueChanged(String result) {

            }

            @Override
            public void onClickLeft(String result, int current) {
                wdf.dismiss();
            }

            @Override
            public void onClickRight(String result, int current) {
                wdf.dismiss();
                KLog.d(result);
                // The label shows the chosen name, and then the first category with that exact
                // name supplies the id and code. For example, with [A id 1, B id 2], choosing "B"
                // sets mShopCategoryId to 2. Duplicate names resolve to the earlier entry.
                tv_shop_category.setText(result);
                for (ShopVerificationCategory shopVerificationCategory : shopVerificationCategoryList) {
                    if (shopVerificationCategory.getName().equals(result)) {
                        mShopCategoryId = shopVerificationCategory.getId();
                        mShopCategoryType = shopVerificationCategory.getCode();
                        break;
                    }
                }
            }
        });
        // Shown with an empty tag through the fragment manager.
        wdf.show(getFragmentManager(), "");
    }

    /**
     * Returns null until a category has been confirmed in the wheel dialog.
     */
    public String getShopCategoryId() {
        return mShopCategoryId;
    }

    /**
     * Returns null until an upload has succeeded, or after a rejected one.
     */
    public String getLicenseUrl() {
        return licenseUrl;
    }

    public String getShopCategoryType() {
        return mShopCategoryType;
    }
}
