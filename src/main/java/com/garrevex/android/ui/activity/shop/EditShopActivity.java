/*
 * Lets the logged-in user edit their shop profile, pick a background image, and save the shop
 * before moving on to the goods editor. initData loads the current shop into the form and into a
 * horizontal goods list. A tap on the image view runs the picture dialog, then the camera or
 * gallery, then onActivityResult, which starts a 9:16 crop; the crop result comes back through
 * onActivityResult and is uploaded. backgroundPicture is the shared state tying these together:
 * loading the shop or a successful upload sets it, a failed upload clears it, and goNext refuses
 * to submit while it is null. Coordinates arrive through an event-bus subscriber and are sent
 * along with the save request.
 */
package com.garrevex.android.ui.activity.shop;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.bean.Constants;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.Goods;
import com.garrevex.android.entity.Shop;
import com.garrevex.android.entity.User;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.module.UploadModule;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.ui.dialog.SelectPictureDialog;
import com.garrevex.android.ui.provider.shop.ItemShopTopProvider;
import com.garrevex.android.util.CameraUtils;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.soundcloud.android.crop.Crop;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.common.UIHelper;
import io.ganguo.library.util.FileUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class EditShopActivity extends BaseActivity {

    /**
     * These view fields are assigned by EditShopActivity$$ViewBinder.bind and nulled by its
     * unbind.
     */
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_image_bg)
    ImageView iv_image_bg;
    @Bind(R.id.et_shop_name)
    EditText et_shop_name;
    @Bind(R.id.et_shop_description)
    EditText et_shop_description;
    @Bind(R.id.et_shop_address)
    EditText et_shop_address;
    @Bind(R.id.et_shop_phone)
    EditText et_shop_phone;
    @Bind(R.id.iv_shop_bg)
    ImageView iv_shop_bg;
    @Bind(R.id.tv_next_step)
    TextView tv_next_step;
    @Bind(R.id.rv_recycler)
    RecyclerView rv_recycler;

    /**
     * Set by takePhoto before the camera opens and read when the camera result arrives; null when
     * external storage was not mounted. Because it is static, it belongs to the class rather than
     * to one instance, so a new instance receiving the result still sees the value.
     */
    private static File mCameraPictureFile;
    /**
     * Server-relative path of the background image, appended to the API base URL when it is
     * displayed. Null means no background has been chosen yet.
     */
    private String backgroundPicture;

    /**
     * Both stay 0.0 until a location event arrives, and they are still sent as "0.0" when saving.
     */
    private double mLongitude, mLatitude;
    /**
     * Starts with an empty list and is filled only once the shop detail arrives.
     */
    private MultiTypeAdapter<Goods> multiTypeAdapter;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_edit_shop);
    }

    @Override
    protected void initView() {
        // 获取顶级视图
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // 全透明实现
        if (Build.VERSION.SDK_INT >= 23) getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Shows the shop's goods in a single horizontal row, with each Goods item rendered by
        // ItemShopTopProvider.
        rv_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_recycler.setItemAnimator(new DefaultItemAnimator());
        ItemBinderFactory binderFactory = new ItemBinderFactory();
        binderFactory.registerProvider(Goods.class, new ItemShopTopProvider());
        multiTypeAdapter = new MultiTypeAdapter<>(new ArrayList<Goods>(), binderFactory);
        rv_recycler.setAdapter(multiTypeAdapter);
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard, then closes the screen without saving.
                CityUtils.hideActivityInput(EditShopActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // bindUntilEvent(DESTROY) drops the response once the activity is destroyed, so the
        // callbacks never touch views that are gone. The subscribeOn(mainThread) placed after
        // doOnSubscribe makes the loading dialog appear on the UI thread.
        APIClient.getInstance().getApiService().getUserShopDetail()
                .compose(RxUtils.<BaseDataDTO<Shop>>networkRequest())
                .compose(this.<BaseDataDTO<Shop>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        UIHelper.showLoading(EditShopActivity.this, null);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseDataDTO<Shop>>() {
                    @Override
                    public void success(BaseDataDTO<Shop> dto) {
                        UIHelper.hideLoading();
                        // A failed response only shows the server message. A successful response
                        // with null data leaves the form empty.
                        if (dto.isSuccess()) {
                            if (dto.getData() != null) {
                                // When the shop has no background, a local default image is shown
                                // and backgroundPicture stays null, so the user must upload an
                                // image before goNext will submit.
                                if (TextUtils.isEmpty(dto.getData().getBackgroundPicture())) {
                                    Glide.with(EditShopActivity.this).load(R.drawable.ic_shop_detail_bg).into(iv_shop_bg);
                                } else {
                                    backgroundPicture = dto.getData().getBackgroundPicture();
                                    Glide.with(EditShopActivity.this).load(APIClient.getInstance().getBaseUrl() + dto.getData().getBackgroundPicture()).into(iv_shop_bg);
                                }
                                et_shop_name.setText(dto.getData().getName());
                                et_shop_description.setText(dto.getData().getSlogan());
                                et_shop_phone.setText(dto.getData().getPhone());
                                et_shop_address.setText(dto.getData().getAddress());
                                // The list is made visible only when at least one Goods item
                                // exists; otherwise its visibility is left unchanged.
                                if (dto.getData().getGoods() != null && dto.getData().getGoods().size() > 0) {
                                    rv_recycler.setVisibility(View.VISIBLE);
                                    multiTypeAdapter.notifyDataChanged(dto.getData().getGoods(),true);
                                }
                            }
                        } else {
                            UIHelper.toastMessage(EditShopActivity.this, dto.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void trackingScreen() {

    }

    @OnClick({R.id.iv_image_bg, R.id.tv_next_step, R.id.iv_location})
    public void onClick(View view) {
        // Taps on the image view and the next-step button are handled here; any other id falls
        // through without action.
        switch (view.getId()) {
            case R.id.iv_image_bg:
                createSelectPictureDialog();
                break;
            case R.id.tv_next_step:
                goNext();
                break;
        }
    }

    @Subscribe
    public void onLocationResultEvent(BusEvent.LocationResultEvent event) {
        // Events with a null address are ignored entirely, so the coordinates only change together
        // with the address text.
        if (event.address != null) {
            et_shop_address.setText(event.address);
            this.mLongitude = event.longitude;
            this.mLatitude = event.latitude;
        }
    }

    /**
     * Validation stops at the first problem. A missing background is checked first and only shows
     * a toast. After that, name, description, address and phone are checked in order, and an error
     * is set on the first empty field. For example, with a name filled in and the description
     * empty, only the description field shows an error.
     */
    private void goNext() {
        String name = et_shop_name.getText().toString();
        String description = et_shop_description.getText().toString();
        String address = et_shop_address.getText().toString();
        String phone = et_shop_phone.getText().toString();
        if (backgroundPicture == null) {
            UIHelper.toastMessage(this, R.string.edit_background);
            return;
        }
        if (TextUtils.isEmpty(name)) {
            et_shop_name.setError(getString(R.string.input_shop_name));
            return;
        } else if (TextUtils.isEmpty(description)) {
            et_shop_description.setError(getString(R.string.input_shop_description));
            return;
        } else if (TextUtils.isEmpty(address)) {
            et_shop_address.setError(getString(R.string.input_address));
            return;
        } else if (TextUtils.isEmpty(phone)) {
            et_shop_phone.setError(getString(R.string.phone));
            return;
        }
        // Form fields are sent under the server's names; for example, the description text goes
        // under "slogan".
        Map<String, String> map = new HashMap();
        map.put("name", name);
        map.put("slogan", description);
        map.put("backgroundPicture", backgroundPicture);
        map.put("type", AppContext.getInstance().getLoginUser().getShopType());
        map.put("address", address);
        map.put("phone", phone);
        // The id is included only when the logged-in user already has a shop id; otherwise the
        // request carries no id.
        if (!TextUtils.isEmpty(AppContext.getInstance().getLoginUser().getShopId())) {
            map.put("id", AppContext.getInstance().getLoginUser().getShopId());
        }
        // The doubles become strings by concatenation, so 22.5 is sent as "22.5".
        map.put("longitude", mLongitude + "");
        map.put("latitude", mLatitude + "");
        APIClient.getInstance().getApiService().saveShop(map)
                .compose(RxUtils.<BaseDataDTO<Shop>>networkRequest())
                .compose(this.<BaseDataDTO<Shop>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        UIHelper.showLoading(EditShopActivity.this, null);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseDataDTO<Shop>>() {
                    @Override
                    public void success(BaseDataDTO<Shop> dto) {
                        UIHelper.hideLoading();
                        // The returned shop id is stored on the login user and saved through
                        // setUser before the goods editor opens, because EditShopGoodsActivity
                        // reads that id in its initData. This screen stays on the back stack.
                        if (dto.isSuccess()) {
                            UIHelper.toastMessage(EditShopActivity.this, R.string.submit_shop_info_success);
                            String shopId = dto.getData().getId();
                            User user = AppContext.getInstance().getLoginUser();
                            user.setShopId(shopId);
                            AppContext.getInstance().setUser(user);
                            Intent intent = new Intent(EditShopActivity.this, EditShopGoodsActivity.class);
                            startActivity(intent);
                        } else {
                            UIHelper.toastMessage(EditShopActivity.this, dto.getMessage());
                        }
                    }

                    @Override
                    public void dealError(FailureDTO failureDTO) {
                        super.dealError(failureDTO);
                        UIHelper.toastMessage(EditShopActivity.this, R.string.submit_shop_info_error);
                    }
                });
    }

    public void createSelectPictureDialog() {
        // The dialog appears only when storage permission is already granted. The camera option
        // additionally needs camera permission, while the gallery option goes straight to the
        // picker.
        if (requestSingleStoragePermission()) {
            SelectPictureDialog selectPictureDialog = new SelectPictureDialog(this);
            selectPictureDialog.setSelectPictureListener(new SelectPictureDialog.SelectPictureListener() {
                @Override
                public void pickGallery() {
                    CameraUtils.openPhotos(EditShopActivity.this, Constants.REQUEST_CHOOSE_PICTURE_AND_CROP);
                }

                @Override
                public void pickCamera() {
                    if (requestSingleCameraPermission())
                        takePhoto();
                }
            });
            selectPictureDialog.show();
        }
    }

    private void takePhoto() {
        // The photo target file is created only when external storage is mounted, and it is
        // remembered before the camera launches so the result handler can crop it. If no camera
        // activity exists, a toast is shown instead.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mCameraPictureFile = CameraUtils.getCameraPicturePath();
            try {
                CameraUtils.openCamera(this, Constants.REQUEST_CHOOSE_CAMERA_AND_CROP, mCameraPictureFile);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                UIHelper.toastMessage(this, R.string.camera_not_prepared);
            }
        } else {
            mCameraPictureFile = null;
            UIHelper.toastMessage(this, R.string.sdcard_not_exist_toast);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled in two rounds. A camera or gallery result starts Crop at a 9:16
        // aspect into a cache file prefixed "shopBg_". The Crop.REQUEST_CROP result that follows
        // is then uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.REQUEST_CHOOSE_CAMERA_AND_CROP:
                    if (mCameraPictureFile == null) {
                        UIHelper.toastMessage(this, R.string.camera_not_prepared);
                        return;
                    }
                    Crop.of(Uri.fromFile(mCameraPictureFile), Uri.fromFile(CameraUtils.getCropCacheFile(this, "shopBg_"))).withAspect(9, 16)
                            .start(this);
                    break;
                case Constants.REQUEST_CHOOSE_PICTURE_AND_CROP:
                    Uri inputUri = data.getData();
                    String realPath = FileUtils.getPath(this, inputUri);
                    if (realPath != null) {
                        inputUri = Uri.parse("file://" + realPath);
                    }
                    Crop.of(inputUri, Uri.fromFile(CameraUtils.getCropCacheFile(this, "shopBg_"))).withAspect(9, 16).start(this);
                    break;
                case Crop.REQUEST_CROP:
                    String backgroundPath = FileUtils.getPath(this, Crop.getOutput(data));
                    uploadShopBg(backgroundPath);
                    break;
                default:
                    break;
            }
        } else if (requestCode == Crop.REQUEST_CROP) {
            if (data != null) {
                Throwable throwable = Crop.getError(data);
                if (throwable != null) {
                    if (throwable instanceof OutOfMemoryError) {
                        Toast.makeText(this, R.string.selection_too_large, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        }
    }

    private void uploadShopBg(String file) {
        // On success, the returned server path replaces backgroundPicture and is shown with a
        // placeholder, an error image and a 300 ms cross-fade.
        UploadModule.uploadShopBgPicture(new File(file))
                .compose(RxUtils.<BaseDataDTO<String>>networkRequest())
                .compose(this.<BaseDataDTO<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        UIHelper.showLoading(EditShopActivity.this, null);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseDataDTO<String>>() {
                    @Override
                    public void success(BaseDataDTO<String> dto) {
                        UIHelper.hideLoading();
                        if (dto.isSuccess()) {
                            backgroundPicture = dto.getData();
                            Glide.with(EditShopActivity.this).load(APIClient.getInstance().getBaseUrl() + dto.getData()).placeholder(R.drawable.ic_shop_detail_bg).error(R.drawable.error).crossFade(300).into(iv_shop_bg);
                        } else {
                            // Clearing the path here, as in dealError, means even a background
                            // loaded earlier must be uploaded again before goNext will submit.
                            backgroundPicture = null;
                            UIHelper.toastMessage(getAppContext(), dto.getMessage());
                        }
                    }

                    @Override
                    public void dealError(FailureDTO failureDTO) {
                        super.dealError(failureDTO);
                        backgroundPicture = null;
                    }
                });
    }
}
