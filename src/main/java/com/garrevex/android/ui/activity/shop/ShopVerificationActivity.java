/*
 * Runs merchant verification as a series of fragments swapped into one container: a status
 * fragment when the logged-in user already has an audit status, otherwise a business-type step,
 * then a shop-info step, then a submission that switches back to the status fragment. The
 * fragments call the activity's public methods, and the activity reads their input by finding them
 * through the tags "next" and "done", so those tags must match the ones used when they were added.
 * Camera or gallery pictures go through onActivityResult into a square crop, and the cropped path
 * is posted on the event bus. The license URL and the category id and type are held in fields
 * between the business-type step and the submission.
 */
package com.garrevex.android.ui.activity.shop;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.AuditStatus;
import com.garrevex.android.entity.User;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.ui.fragment.ShopBusinessTypeFragment;
import com.garrevex.android.ui.fragment.ShopInfoFragment;
import com.garrevex.android.ui.fragment.ShopVerificationStatusFragment;
import com.garrevex.android.util.CameraUtils;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.soundcloud.android.crop.Crop;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.common.UIHelper;
import io.ganguo.library.util.FileUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;

/**
 * <p>
 * 商家认证
 */
public class ShopVerificationActivity extends BaseActivity {

    //Fragment容器
    @Bind(R.id.fv_fragment)
    FrameLayout fv_fragment;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.tv_tool_title)
    TextView tv_tool_title;

    /**
     * onActivityResult tells results apart by request code alone, so these two codes must differ
     * from each other and from Crop.REQUEST_CROP.
     */
    public static final int REQUEST_CHOOSE_PICTURE_AND_CROP = 0xac22;
    //拍照和裁剪
    public static final int REQUEST_CHOOSE_CAMERA_AND_CROP = 0xac23;
    /**
     * This holds the file the camera writes to, from takePhoto until onActivityResult. It is null
     * when storage was not mounted, and onActivityResult checks for that. Because it is static,
     * all instances share it.
     */
    public static File mCameraPictureFile;
    private ArrayList<String> mPhotoPathList = new ArrayList<>();

    //营业执照地址
    private String mLicenseUrl;
    //分类id
    private String mShopCategoryId;
    //分类类型
    private String mShopCategoryType;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_shop_verification);
    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(), toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false); //隐藏title
        tv_tool_title.setText(R.string.shop_verification);

        // initView expects a logged-in user. Any non-null audit status, whatever its value, leads
        // to the status fragment.
        User user = AppContext.getInstance().getLoginUser();
        if (user.getAuditStatus() != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fv_fragment, new ShopVerificationStatusFragment(), "status")
                    .commit();
        } else {
            // The tag "next" is what doInputShopInfo uses to find this fragment and read the
            // license and category.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fv_fragment, new ShopBusinessTypeFragment(), "next")
                    .commit();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    //-------------------------------Fragment交互数据--------------------------

    /**
     * 进入商家类型选择界面，增加过场动画
     */
    public void showShopBusinessFragment() {
        // A fresh instance replaces whatever fragment is shown, under the same "next" tag that
        // doInputShopInfo looks up.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right)
                .replace(R.id.fv_fragment, new ShopBusinessTypeFragment(), "next")
                .commit();
    }


    public void takePhoto() {
        // The camera is only opened when external storage is mounted, because the picture file is
        // placed through CameraUtils.getCameraPicturePath.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            // The target file is chosen before the camera starts, so the same file can be handed
            // to the camera and read back in onActivityResult.
            mCameraPictureFile = CameraUtils.getCameraPicturePath();
            try {
                CameraUtils.openCamera(this, REQUEST_CHOOSE_CAMERA_AND_CROP, mCameraPictureFile);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                UIHelper.toastMessage(this, R.string.camera_not_prepared);
            }
        } else {
            // Clearing the file makes a later camera result show the not-prepared toast instead of
            // cropping a stale file.
            mCameraPictureFile = null;
            UIHelper.toastMessage(this, R.string.sdcard_not_exist_toast);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled here. A failed or cancelled crop that comes back
        // with data goes to the else branch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHOOSE_CAMERA_AND_CROP:
                    // A null file means the camera was started without a target file, so there is
                    // nothing to crop.
                    if (mCameraPictureFile == null) {
                        UIHelper.toastMessage(this, R.string.camera_not_prepared);
                    } else {
                        Uri uri = Uri.fromFile(mCameraPictureFile);
                        // The crop is written to a cache file with the prefix "shopVerification_".
                        // Crop's start(this) returns its result to this method under
                        // Crop.REQUEST_CROP.
                        Crop.of(uri, Uri.fromFile(CameraUtils.getCropCacheFile(this, "shopVerification_"))).asSquare().start(this);
                    }
                    break;
                case REQUEST_CHOOSE_PICTURE_AND_CROP:
                    //选择相册照片以后的裁剪
                    Uri pictureUri = data.getData();
                    String picturePath = FileUtils.getPath(this, pictureUri);
                    Uri imagefileUri = (picturePath != null ? Uri.parse("file://" + picturePath)
                            : pictureUri);
                    Crop.of(imagefileUri, Uri.fromFile(CameraUtils.getCropCacheFile(this, "shopVerification_"))).asSquare().start(this);
                    break;
                case Crop.REQUEST_CROP:

                    // The cropped file path is posted as an UploadPicEvent for whichever bus
                    // subscriber does the upload. The activity itself keeps no copy.
                    String outPath = FileUtils.getPath(this, Crop.getOutput(data));
                    BusProvider.getInstance().post(new BusEvent.UploadPicEvent(outPath));
                    break;
            }
        } else if (requestCode == Crop.REQUEST_CROP && data != null) {
            // Of the crop errors, only an OutOfMemoryError gets a toast. Other errors and
            // cancellations pass silently.
            Throwable e = Crop.getError(data);
            if (e != null && e instanceof OutOfMemoryError) {
                Toast.makeText(this, R.string.selection_too_large, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 商家类型选择后的动作，后去各种交互信息
     */
    public void doInputShopInfo() {
        // The business-type fragment must still be attached under the "next" tag, otherwise the
        // checks below have nothing to read.
        ShopBusinessTypeFragment shopBusinessTypeFragment = (ShopBusinessTypeFragment) getSupportFragmentManager().findFragmentByTag("next");
        // The license is checked before the category. The first missing value is toasted and the
        // method returns without changing fields or fragments.
        if (shopBusinessTypeFragment.getLicenseUrl() == null) {
            UIHelper.toastMessage(this, R.string.please_upload_business_license);
            return;
        }
        if (shopBusinessTypeFragment.getShopCategoryId() == null) {
            UIHelper.toastMessage(this, R.string.please_set_shop_category);
            return;
        }
        mLicenseUrl = shopBusinessTypeFragment.getLicenseUrl();
        mShopCategoryId = shopBusinessTypeFragment.getShopCategoryId();
        // The category type is not validated and may be null. It is only used after a successful
        // submission to update the user's shop type.
        mShopCategoryType = shopBusinessTypeFragment.getShopCategoryType();
        // The tag "done" is what doSubmitVerificationInfo uses to find this fragment.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right)
                .replace(R.id.fv_fragment, new ShopInfoFragment(), "done")
                .commit();
    }

    /**
     * 完善店铺信息后去认证提交
     */
    public void doSubmitVerificationInfo() {
        ShopInfoFragment shopInfoFragment = (ShopInfoFragment) getSupportFragmentManager().findFragmentByTag("done");
        // The contact, phone and address are checked in that order. A null or empty value toasts
        // its own message and stops the submission.
        if (TextUtils.isEmpty(shopInfoFragment.getLinkMan())) {
            UIHelper.toastMessage(this, R.string.please_set_linkman);
            return;
        }
        if (TextUtils.isEmpty(shopInfoFragment.getLinkPhone())) {
            UIHelper.toastMessage(this, R.string.please_set_link_phone);
            return;
        }
        if (TextUtils.isEmpty(shopInfoFragment.getShopAddress())) {
            UIHelper.toastMessage(this, R.string.please_set_shop_address);
            return;
        }
        String linkMan = shopInfoFragment.getLinkMan();
        String linkPhone = shopInfoFragment.getLinkPhone();
        String shopAddress = shopInfoFragment.getShopAddress();
        // The license and category come from the earlier step, and the contact details come from
        // the shop-info fragment. The request is bound to the activity's DESTROY event, so it
        // stops when the screen is destroyed.
        APIClient.getInstance().getApiService().shopauditing(mLicenseUrl, mShopCategoryId, linkMan, linkPhone, shopAddress)
                .compose(RxUtils.<BaseDataDTO<String>>networkRequest())
                .compose(this.<BaseDataDTO<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        UIHelper.showLoading(ShopVerificationActivity.this, null);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseDataDTO<String>>() {
                    @Override
                    public void success(BaseDataDTO<String> dto) {
                        UIHelper.hideLoading();
                        // A response the server marks unsuccessful only shows its message. The
                        // user and the fragment stay as they are.
                        if (dto.isSuccess()) {
                            UIHelper.toastMessage(ShopVerificationActivity.this, R.string.submit_shop_verification_success);

                            User user = AppContext.getInstance().getLoginUser();
                            // The status is stored as the ordinal of InCertification, in string
                            // form. Because it is now non-null, initView will open the status
                            // fragment next time.
                            user.setAuditStatus(String.valueOf(AuditStatus.InCertification.ordinal())); //将用户的审核状态设置为认证中
                            user.setShopType(mShopCategoryType); //编辑商家类型
                            // The edited user is written back so later getLoginUser calls see the new
                            // status and shop type.
                            AppContext.getInstance().setUser(user);
                            //增加过场动画
                            getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right)
                                    .replace(R.id.fv_fragment, new ShopVerificationStatusFragment(), "status")
                                    .commit();

                        } else {
                            UIHelper.toastMessage(ShopVerificationActivity.this, dto.getMessage());
                        }
                    }

                    @Override
                    public void dealError(FailureDTO dto) {
                        // The base handling runs first, then the loading view is hidden and a
                        // generic failure toast is shown.
                        super.dealError(dto);
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(ShopVerificationActivity.this, R.string.submit_shop_verification_error);
                    }
                });

    }

    @Override
    protected void trackingScreen() {

    }
}
