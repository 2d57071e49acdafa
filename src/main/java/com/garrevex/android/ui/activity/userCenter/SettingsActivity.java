/*
 * Shows the logged-in user's avatar, nickname and masked ID number, and handles the settings rows.
 * Row clicks go through onClick to the nickname, ID card and password screens, to the avatar
 * picker, or to a logout confirmation. Changing the avatar runs as a chain: the picture dialog
 * opens the gallery or camera, onActivityResult hands the picture to the crop library, and the
 * crop result is uploaded, after which the stored user and the avatar view are updated. The camera
 * target file is held in a static field between launching the camera and receiving its result.
 * Nickname or ID changes arrive as bus events handled by onUpdateUserInfo.
 */
package com.garrevex.android.ui.activity.userCenter;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garrevex.android.AppContext;
import com.garrevex.android.AppPreference;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.User;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.module.UploadModule;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.ui.dialog.SelectPictureDialog;
import com.garrevex.android.util.CameraUtils;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.widget.CircleImageView;
import com.socks.library.KLog;
import com.soundcloud.android.crop.Crop;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.common.UIHelper;
import io.ganguo.library.util.FileUtils;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

public class SettingsActivity extends BaseActivity {


    @Bind(R.id.iv_user_avatar)
    CircleImageView iv_user_avatar;

    @Bind(R.id.tv_idCard)
    TextView tv_idCard;

    @Bind(R.id.tv_nickname)
    TextView tv_nickname;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_tool_title)
    TextView tv_tool_title;
    @Bind(R.id.tv_tool_right)
    TextView tv_tool_right;

    /** 拍照时，预存图像文件，因为有可能要裁切，给裁切库用 */
    private static File mCameraPictureFile;

    /**
     * onActivityResult matches these codes, together with Crop.REQUEST_CROP, to tell which step of
     * the avatar flow has returned.
     */
    private static final int REQUEST_CHOOSE_PICTURE_AND_CROP = 0x0000ac22;
    private static final int REQUEST_CHOOSE_CAMERA_AND_CROP = 0x0000ac23;


    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_settings);
    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(), toolbar);
        // setSupportActionBar must run before getSupportActionBar, which otherwise returns null.
        // The built-in title is hidden so that the toolbar's own tv_tool_title shows the screen
        // name.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        tv_tool_title.setText(R.string.settings);


        // Assumes a logged-in user, since a null user would throw on getHeadimg. The stored
        // headimg is a path appended to the API base URL, and Glide shows the error drawable if
        // loading fails. An empty path shows the upload placeholder instead.
        User currentUser = AppContext.getInstance().getLoginUser();
        if (!TextUtils.isEmpty(currentUser.getHeadimg())) {
            Glide.with(this).load(APIClient.getInstance().getBaseUrl() + currentUser.getHeadimg())
                    .error(R.drawable.error)
                    .into(iv_user_avatar);
        } else {
            iv_user_avatar.setImageResource(R.drawable.ic_upload_picture);
        }

        if (TextUtils.isEmpty(AppContext.getInstance().getLoginUser().getNickName())) {
            tv_nickname.setText(R.string.no_nickname_placeholder);
        } else {
            tv_nickname.setText(AppContext.getInstance().getLoginUser().getNickName());
        }

        // 身份证号只显示前六位和后四位，格式不符时显示原文
        String IDcard = currentUser.getIdentityCard();
        // Example: 123456789012345678 shows as 123456********5678. A string shorter than 18
        // characters makes substring(14,18) throw, and the catch then shows it unmasked.
        if (TextUtils.isEmpty(IDcard)) {
            tv_idCard.setText("");
        } else {
            try {
                tv_idCard.setText(IDcard.substring(0,6)+"********"+IDcard.substring(14,18));
            } catch (Exception ex) {
                KLog.e(ex);
                tv_idCard.setText(IDcard);
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.lv_nickname_setting,R.id.iv_user_avatar,R.id.lv_id_card,R.id.lv_set_password,R.id.lv_logout})
    public void onClick(View view) {

        // Every click wired by the binder lands here and is dispatched by view id.
        switch (view.getId()) {

            //设置昵称
            case R.id.lv_nickname_setting:
                Intent toNicknameSettingActivity = new Intent(this, SetNicknameActivity.class);
                startActivity(toNicknameSettingActivity);
                break;

            //设置密码
            case R.id.lv_set_password:
                // The extra under param_password_type tells the password screen its mode:
                // changePassword once the password has been modified, createPassword otherwise.
                if (AppContext.getInstance().getLoginUser().isPasswordModified()) {
                    Intent intent = new Intent(this, CreateOrChangePasswordActivity.class)
                            .putExtra("param_password_type", CreateOrChangePasswordActivity.PasswordType.changePassword);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, CreateOrChangePasswordActivity.class)
                            .putExtra("param_password_type", CreateOrChangePasswordActivity.PasswordType.createPassword);
                    startActivity(intent);
                }

                break;
            //设置头像
            case R.id.iv_user_avatar:
                // 选择照片对话框
                if (requestSingleStoragePermission()) {
                    // The picker opens only when the storage permission check returns true.
                    // Otherwise this click does nothing here.
                    createSelectPictureDialog();
                }

                break;

            //身份证认证
            case R.id.lv_id_card:
                Intent toSetIDActivity = new Intent(this, SetIDcardActivity.class);
                startActivity(toSetIDActivity);
                break;

            //退出登陆
            case R.id.lv_logout:
                doLogout();
                break;
            default:
                break;

        }
    }


    /*
    更新用户信息，主要更新昵称
     */
    @Subscribe
    public void onUpdateUserInfo(BusEvent.UpdateUserInfo event) {
        // Each view changes only when its value in the event is non-empty, so an event carrying
        // neither field leaves this screen as it is.
        if (!TextUtils.isEmpty(event.nickname)) {
            tv_nickname.setText(event.nickname);
        }
        if (!TextUtils.isEmpty(event.idcard)) {
            String IDcard = event.idcard;
            if (TextUtils.isEmpty(IDcard)) {
                tv_idCard.setText("");
            } else {
                try {
                    // Uses the same masking and unmasked fallback as initView.
                    tv_idCard.setText(IDcard.substring(0,6)+"********"+IDcard.substring(14,18));
                } catch (Exception ex) {
                    KLog.e(ex);
                    tv_idCard.setText(IDcard);
                }
            }
        }
    }

    /*
  创建选择照片的方式
   */
    public void createSelectPictureDialog() {
        SelectPictureDialog selectPictureDialog = new SelectPictureDialog(this);
        // Choosing the gallery starts the picker at once, while choosing the camera first needs
        // the camera permission check to return true. Both results return through onActivityResult
        // under their request codes.
        selectPictureDialog.setSelectPictureListener(new SelectPictureDialog.SelectPictureListener() {
            @Override
            public void pickGallery() {
                CameraUtils.openPhotos(SettingsActivity.this, REQUEST_CHOOSE_PICTURE_AND_CROP);
            }

            @Override
            public void pickCamera() {
                if (requestSingleCameraPermission()) {
                    takePhoto();
                }
            }
        });
        selectPictureDialog.show();
    }

    private void takePhoto(){
        // Without mounted external storage the field is cleared, so no stale file from an earlier
        // attempt can be reused by onActivityResult.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            // The file is stored before the camera launches because the camera writes into it and
            // onActivityResult later reads it. Being static, it outlives this instance if the
            // activity is recreated in the same process.
            mCameraPictureFile = CameraUtils.getCameraPicturePath();
            try {
                CameraUtils.openCamera(this, REQUEST_CHOOSE_CAMERA_AND_CROP, mCameraPictureFile);
            } catch (ActivityNotFoundException e) {
                // Thrown when no app handles the camera intent. The user gets a toast, and the
                // field keeps the unused path.
                e.printStackTrace();
                UIHelper.toastMessage(this, R.string.camera_not_prepared);
            }
        } else {
            mCameraPictureFile = null;
            UIHelper.toastMessage(this, R.string.sdcard_not_exist_toast);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Only RESULT_OK results are routed, so a cancelled gallery or camera step ends the flow
        // silently.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHOOSE_PICTURE_AND_CROP:
                    Uri uri = data.getData();
                    String path = FileUtils.getPath(this, uri);
                    // 相册返回的 Uri 不一定能转成文件路径，转不出时直接交给裁切库
                    Uri publicUri;
                    if (path != null) {
                        publicUri = Uri.parse("file://" + path);
                    } else {
                        publicUri = uri;
                    }
                    // Both picture sources are cropped to a square into a cache file from
                    // getCropCacheFile. The crop library then reports back under
                    // Crop.REQUEST_CROP.
                    Crop.of(publicUri, Uri.fromFile(CameraUtils.getCropCacheFile(this, "userIcon_"))).asSquare().start(this);
                    break;
                case REQUEST_CHOOSE_CAMERA_AND_CROP:
                    if (null == mCameraPictureFile) {
                        UIHelper.toastMessage(this, R.string.camera_not_prepared);
                        break;
                    }
                    Crop.of(Uri.fromFile(mCameraPictureFile), Uri.fromFile(CameraUtils.getCropCacheFile(this, "userIcon_"))).asSquare().start(this);
                    break;
                case Crop.REQUEST_CROP:
                    // The cropped file's Uri is turned back into a path for upload. A null path
                    // would make new File throw inside uploadUserAvatar.
                    String filePath = FileUtils.getPath(this, Crop.getOutput(data));
                    uploadUserAvatar(filePath);
                    break;
                default:
                    break;
            }
        } else if (requestCode == Crop.REQUEST_CROP && data != null) {
            // A failed crop can still return data. Only an OutOfMemoryError is reported to the
            // user; any other error ends the flow without a message.
            Throwable throwable = Crop.getError(data);
            if (throwable != null && throwable instanceof OutOfMemoryError) {
                Toast.makeText(this, R.string.selection_too_large, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void uploadUserAvatar(String filePath) {
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so the
        // callbacks do not run against a destroyed screen.
        UploadModule.uploadUserAvatar(new File(filePath))
                .compose(RxUtils.<BaseDataDTO<String>>networkRequest())
                .compose(this.<BaseDataDTO<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<String>>() {
                    @Override
                    public void success(BaseDataDTO<String> resp) {
                        if (resp.isSuccess()) {
                            // resp.getData() is the new avatar path. It is stored on the login
                            // user and saved with setUser, then loaded from the base URL in the
                            // same way initView builds it.
                            User user = AppContext.getInstance().getLoginUser();
                            user.setHeadimg(resp.getData());
                            AppContext.getInstance().setUser(user);

                            // 显示头像
                            Glide.with(getApplicationContext())
                                    .load(APIClient.getInstance().getBaseUrl() + user.getHeadimg())
                                    .error(R.drawable.error)
                                    .into(iv_user_avatar);

                            // 更新界面
                            BusProvider.getInstance().post(new BusEvent.UpdateUserInfo());

                            UIHelper.toastMessage(getAppContext(), R.string.upload_user_avatar_success);

                        } else {
                            // When isSuccess is false, the server's message is shown and the
                            // stored user is left unchanged.
                            UIHelper.toastMessage(getAppContext(), resp.getMessage());
                        }
                    }

                    @Override
                    public void dealError(FailureDTO failure) {
                        // After the default handling in super, a fixed upload-failure toast is
                        // shown.
                        super.dealError(failure);
                        UIHelper.toastMessage(getAppContext(), R.string.upload_user_avatar_failure);
                    }
                });
    }


    private void doLogout() {
        // Nothing is sent until the user confirms. The negative button has no listener, so it only
        // closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.logout_message)
                .setPositiveButton(R.string.confirm_2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        APIClient.getInstance().getApiService().logout()
                                .compose(RxUtils.<BaseDataDTO<String>>networkRequest())
                                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new ApiObserver<BaseDataDTO<String>>() {
                                    @Override
                                    public void success(BaseDataDTO<String> resp) {

                                        // On success the cookies, the stored user, the shop
                                        // verification flag and every Realm object are cleared.
                                        // deleteAll runs inside a write transaction because Realm
                                        // rejects writes outside one.
                                        AppContext.getInstance().clearCookie();
                                        AppContext.getInstance().setUser(null);
                                        AppPreference.setShopVerification(false);

                                        getRealm().beginTransaction();
                                        getRealm().deleteAll();
                                        getRealm().commitTransaction();
                                        BusProvider.getInstance().post(new BusEvent.UpdateUserInfo());
                                        SettingsActivity.this.finish();
                                    }

                                    @Override
                                    public void dealError(FailureDTO failure) {
                                        super.dealError(failure);
                                        // On failure only the stored user is cleared, while
                                        // cookies, the shop flag and Realm data are kept. The
                                        // screen still posts the update and closes.
                                        AppContext.getInstance().setUser(null);
                                        BusProvider.getInstance().post(new BusEvent.UpdateUserInfo());
                                        SettingsActivity.this.finish();
                                    }
                                });
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }


}
