package com.garrevex.android.ui.activity.userCenter;

import static com.garrevex.android.ui.activity.userCenter.Members.tap;
import static com.garrevex.android.ui.activity.userCenter.Members.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.soundcloud.android.crop.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Account of the member made by open; Members.row uses it to read that member's stored fields
     * back.
     */
    private String account;
    private SettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * The first test passes null, so its member starts with no password and the password row acts
     * as creation on its first visit.
     */
    private void open(String password) {
        account = Members.newMember(password).getAccount();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Taps the row with the given id and returns the activity that the tap launched. The tap must
     * start an activity, or there is nothing for launchNext to return.
     */
    private Activity click(int id) throws Exception {
        tap(settings, id);
        return StandIn.launchNext().get();
    }

    /**
     * Reads the label of a settings row; the view with that id must be a TextView.
     */
    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @Test
    public void createsThePasswordThenChangesItRefusingAWrongOldOne() throws Exception {
        open(null);
        Activity create = click(R.id.lv_set_password);
        // On creation the two fields must hold the same text: "first1" and "first2" differ, so the
        // not-match toast shows and the screen stays open.
        type(create, R.id.et_old_password, "first1");
        type(create, R.id.et_new_password, "first2");
        tap(create, R.id.tv_finish);
        StandIn.waitFor(() -> create.getString(R.string.password_not_match).equals(ShadowToast.getTextOfLatestToast()));
        type(create, R.id.et_new_password, "first1");
        tap(create, R.id.tv_finish);
        // Once the second field is retyped to "first1" the two match, the screen finishes, and
        // "first1" becomes the password that the change step checks against.
        StandIn.waitFor(create::isFinishing);

        Activity change = click(R.id.lv_set_password);
        type(change, R.id.et_old_password, "wrong1");
        type(change, R.id.et_new_password, "second2");
        tap(change, R.id.tv_finish);
        // A wrong old password brings this fixed toast and leaves the screen open, so the same
        // screen is retried below with the right one.
        StandIn.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());

        type(change, R.id.et_old_password, "first1");
        tap(change, R.id.tv_finish);
        StandIn.waitFor(change::isFinishing);
        // The new password must reach both the member's stored row and the logged-in user held by
        // AppContext.
        assertEquals("second2", Members.row(account).get("password").getAsString());
        assertEquals("second2", AppContext.getInstance().getLoginUser().getPassword());
    }

    @Test
    public void editsTheNicknameAndShowsTheIdCardMasked() throws Exception {
        open("pass01");
        Activity nickname = click(R.id.lv_nickname_setting);
        type(nickname, R.id.et_input_nickname, "小城居民");
        tap(nickname, R.id.tv_complete);
        StandIn.waitFor(nickname::isFinishing);
        // Once the nickname screen finishes, the settings row shows the new name without being
        // reopened.
        assertEquals("小城居民", text(R.id.tv_nickname));
        assertEquals("小城居民", Members.row(account).get("nickName").getAsString());

        Activity idCard = click(R.id.lv_id_card);
        type(idCard, R.id.et_input_idcard, "41100219900101123X");
        tap(idCard, R.id.tv_complete);
        StandIn.waitFor(idCard::isFinishing);
        // The row keeps the first six and last four characters and masks the eight between, so
        // 41100219900101123X shows as 411002********123X, while the stored row keeps all eighteen.
        assertEquals("411002********123X", text(R.id.tv_idCard));
        assertEquals("41100219900101123X", Members.row(account).get("identityCard").getAsString());
    }

    @Test
    public void takesAPhotoForTheAvatarIntoTheCropper() throws Exception {
        open("pass01");
        // Granting both permissions and mounting external storage up front lets the camera choice
        // go straight on to the capture intent.
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(settings, R.id.iv_user_avatar);
        tap(ShadowDialog.getLatestDialog(), R.id.dialog_pick_camera);
        // The capture is started for a result, and its EXTRA_OUTPUT uri names the file the photo
        // has to land in.
        ShadowActivity.IntentForResult camera = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera app writes the photo into the shared file
        File photo = new File(settings.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        // Writes a 64 by 48 JPEG under the uri's last path segment in the pictures folder of the
        // app's external files directory.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // RESULT_OK comes back with no data intent, so the screen must read the photo from the
        // output file it chose and then hand that file's uri to the cropper.
        shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK, null);

        Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo), crop.getData());
    }
}
