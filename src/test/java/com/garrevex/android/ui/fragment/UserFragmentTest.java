/*
 * Exercises the "me" tab of MainActivity and the screens it opens: the avatar change through pick
 * and crop, logout, feedback, contact dialling, the hidden API-address setting and the notice
 * list. setUp starts the test back end. Most tests then create a member through Members, open the
 * tab with openMeTab and reach child screens with open. The results are checked on screen, in the
 * back end's stored rows and in the HTTP client's cookie jar.
 */
package com.garrevex.android.ui.fragment;

import static com.garrevex.android.ui.activity.userCenter.Members.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrevex.android.AppContext;
import com.garrevex.android.AppPreference;
import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.News;
import com.garrevex.android.ui.activity.MainActivity;
import com.garrevex.android.ui.activity.userCenter.LoginActivity;
import com.garrevex.android.ui.activity.userCenter.Members;
import com.garrevex.android.ui.activity.userCenter.NotificationDetailActivity;
import com.garrevex.android.ui.widget.ptr.PtrCustomFrameLayout;
import com.garrevex.server.StandInServer;
import com.soundcloud.android.crop.CropImageActivity;

import io.realm.Realm;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    /**
     * Set by openMeTab, and open taps on it, so openMeTab must run before any call to open.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private void openMeTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.tab_profile);
    }

    /**
     * Taps the view with the given id on main, then uses StandIn.launchNext to build the activity
     * that tap started and returns it.
     */
    private Activity open(int id) throws Exception {
        tap(main, id);
        return StandIn.launchNext().get();
    }

    @Test
    public void changesTheAvatarShownInSettingsAndOnTheMeTab() throws Exception {
        String account = Members.newMember("pass01").getAccount();
        openMeTab();
        Activity settings = open(R.id.lv_my_settings);
        // Storage write permission is granted before the avatar tap, so the pick flow is not held
        // up by a permission request.
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(settings, R.id.iv_user_avatar);
        tap(ShadowDialog.getLatestDialog(), R.id.dialog_pick_picture);
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real 64 by 48 PNG is written to the cache directory, so the crop step has an actual
        // image file behind the returned Uri.
        File picture = new File(settings.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // Receiving the picked image makes settings start the cropper for a result. That intent is
        // used to build a real CropImageActivity.
        ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        ActivityController<CropImageActivity> cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup();
        // the cropper prepares its frame in the background; done takes effect once it is there
        StandIn.waitFor(() -> {
            cropper.get().findViewById(R.id.btn_done).performClick();
            return cropper.get().isFinishing();
        });
        ShadowActivity cropped = shadowOf(cropper.get());
        // The cropper's own result code and intent are handed back to settings, which completes
        // the pick-and-crop round trip.
        shadowOf(settings).receiveResult(crop.intent, cropped.getResultCode(), cropped.getResultIntent());

        // The upload runs in the background. It is done once the login user's headimg is no longer
        // empty, and that value must match the headimg stored in the member's row.
        StandIn.waitFor(() -> !TextUtils.isEmpty(AppContext.getInstance().getLoginUser().getHeadimg()));
        String headimg = Members.row(account).get("headimg").getAsString();
        assertEquals(headimg, AppContext.getInstance().getLoginUser().getHeadimg());
        // The image URL is the API base URL followed by the stored path. Both the settings avatar
        // and the avatar on the me tab must end up showing it.
        String url = APIClient.getInstance().getBaseUrl() + headimg;
        StandIn.waitFor(() -> Members.shows(settings.findViewById(R.id.iv_user_avatar), url)
                && Members.shows(main.findViewById(R.id.user_avatar), url));
    }

    @Test
    public void logsOutFromSettingsAndShowsTheLoggedOutMeTab() throws Exception {
        Members.newMember("pass01");
        // A News row is stored first, so the test can later prove that logout empties that Realm
        // table.
        Realm realm = Realm.getDefaultInstance();
        News news = new News();
        news.setId("logout-test");
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(news));
        HttpUrl api = HttpUrl.get(APIClient.getInstance().getBaseUrl() + "/");
        // The session cookie for the API host is saved now, so that after logout the test can show
        // the server no longer accepts it.
        String session = APIClient.getInstance().getOkHttpClient().cookieJar().loadForRequest(api).get(0).toString();
        openMeTab();
        Activity settings = open(R.id.lv_my_settings);
        tap(settings, R.id.lv_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(settings::isFinishing);

        // After confirming logout: the login flag is cleared, no cookies remain for the API host,
        // no News rows are left, and the lv_logout view on main is visible.
        assertFalse(AppContext.getInstance().isLogined());
        assertTrue(APIClient.getInstance().getOkHttpClient().cookieJar().loadForRequest(api).isEmpty());
        assertEquals(0, realm.where(News.class).findAll().size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lv_logout).getVisibility());
        // A new OkHttpClient has no cookie jar of its own. Only the name=value part of the old
        // cookie, before its first semicolon, is sent by hand, and the server's reply must contain
        // the expected message.
        String answer = new OkHttpClient().newCall(new Request.Builder().url(api.resolve("mzywxmobile/mzywxpower/member/userInfo"))
                .header("Cookie", session.split(";")[0]).post(okhttp3.RequestBody.create(null, new byte[0])).build()).execute().body().string();
        assertTrue(answer, answer.contains("请先登录"));
    }

    @Test
    public void sendsFeedbackWithoutLoginAndRefusesAnEmptyContent() throws Exception {
        openMeTab();
        Activity feedback = open(R.id.lv_feedback);
        // nanoTime makes the content unique, so the stored feedback row can be looked up by it.
        String content = "公交站牌需要更新 " + System.nanoTime();
        ((EditText) feedback.findViewById(R.id.et_feedback_phone)).setText("13900001111");
        // Sending with empty content is refused: the content field's error must be the
        // feedback_max_word string.
        tap(feedback, R.id.tv_tool_right);
        assertEquals(feedback.getString(R.string.feedback_max_word), ((EditText) feedback.findViewById(R.id.et_feedback_content)).getError());
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText(content);
        tap(feedback, R.id.tv_tool_right);
        StandIn.waitFor(feedback::isFinishing);
        // The row found by this content must carry the phone number typed before the first send.
        assertEquals("13900001111", Members.rows("feedback", "content", content).get(0).get("phone").getAsString());
    }

    @Test
    public void dialsContactUsWithoutLoginWhileFavouritesAskForLogin() throws Exception {
        openMeTab();
        // No member exists in this test, so favourites open LoginActivity, while contact us opens
        // its own screen without a login.
        assertEquals(LoginActivity.class, open(R.id.lv_my_favorite).getClass());
        Activity contact = open(R.id.lv_contact_us);
        int[] rows = {R.id.lv_item_phone_one, R.id.lv_item_phone_two, R.id.lv_item_phone_three};
        // Each of the three phone rows must start a dial intent whose number ends with the row
        // index plus one.
        for (int i = 0; i < 3; i++) {
            tap(contact, rows[i]);
            Intent dial = shadowOf(contact).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel://0100\u2014555010" + (i + 1), dial.getDataString());
        }
    }

    @Test
    public void eightQuickTapsOnTheVersionOpenTheApiSettingWhoseSavingLogsOut() throws Exception {
        Members.newMember("pass01");
        HttpUrl api = HttpUrl.get(APIClient.getInstance().getBaseUrl() + "/");
        openMeTab();
        // Seven taps must start nothing. The eighth tap, made inside open, starts the API setting
        // screen.
        for (int i = 0; i < 7; i++) tap(main, R.id.tv_app_version);
        assertNull(shadowOf(main).peekNextStartedActivity());
        Activity custom = open(R.id.tv_app_version);
        EditText address = custom.findViewById(R.id.et_customize_api);
        String other = address.getText().toString().replace("127.0.0.1", "localhost");
        address.setText(other);
        tap(custom, R.id.tv_update);

        // Saving stores the new address and also logs out, which clears the login flag and the
        // host's cookies.
        assertEquals(other, AppPreference.getCustomizeApi());
        assertFalse(AppContext.getInstance().isLogined());
        assertTrue(APIClient.getInstance().getOkHttpClient().cookieJar().loadForRequest(api).isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lv_logout).getVisibility());
    }

    @Test
    public void listsNoticesAndOpensOneMarkingItRead() throws Exception {
        Members.newMember("pass01");
        openMeTab();
        RecyclerView list = open(R.id.lv_user_notification).findViewById(R.id.lqr_notification);
        // Waits for both items and a bound holder at position 0, because the adapter count can
        // grow before layout has created that holder.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("系统升级通知", ((TextView) row.findViewById(R.id.tv_notification_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_unread).getVisibility());

        row.performClick();
        // Idling the main looper lets the update from the click run before the unread marker is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_unread).getVisibility());
        // The opened detail screen must load the notice page with the first notice's id, no1.
        NotificationDetailActivity detail = (NotificationDetailActivity) StandIn.launchNext().get();
        assertEquals(APIClient.getInstance().getBaseUrl() + "/mzywxmobile/front/noticeDetail?noticeId=no1",
                shadowOf(detail.getWebView()).getLastLoadedUrl());

        // a refresh that fails (lost connection) still ends the pull indicator
        PtrCustomFrameLayout frame = (PtrCustomFrameLayout) list.getParent();
        TextView tip = frame.findViewById(R.id.tv_pull_to_load_text);
        // Marks the notice list path as unreachable on the test server, so the refresh below
        // fails.
        StandInServer.unreachable.add("cp/notice/noticeList");
        frame.autoRefresh();
        // Each poll moves the main looper forward by 100 ms so the refresh's delayed callbacks can
        // run. The wait ends once the tip no longer shows the refreshing text.
        StandIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !main.getString(R.string.coolrefreshview_refreshing).equals(tip.getText().toString());
        });
    }
}
