/*
 * Tests adding a friend by phone search and by scanning a card's code, against users created
 * through Office. setUp starts Office, creates the current user and a stranger in different
 * departments, and logs in as the current user. befriended reads the current user's friendship
 * rows and reports whether any of them has the stranger's id as friendId. Each test waits for the
 * result toast before reading those rows, because the request completes asynchronously.
 */
package com.garrevex.im.ui.activity;

import static com.garrevex.im.ui.activity.IMLauncherActivityTest.id;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;

import com.garrevex.android.StandIn;
import com.garrevex.android.ui.activity.QrcodeActivity;
import com.google.gson.JsonObject;
import com.melsanor.icity.R;
import com.uuzuche.lib_zxing.CodeUtils;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddFriendActivityTest {

    private JsonObject me, stranger;

    @Before
    public void setUp() throws Exception {
        Office.start();
        me = Office.user("高一", "gaoyi", "测试八部");
        stranger = Office.user("梁二", "liang", "测试九部");
        Office.logIn(me);
    }

    private boolean befriended() {
        return Office.rows("friendships", "userId", id(me)).stream().anyMatch(f -> id(stranger).equals(f.get("friendId").getAsString()));
    }

    @Test
    public void addsAFriendFoundByPhoneNumber() throws Exception {
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        add.findViewById(R.id.lv_search).performClick();
        SearchUserActivity search = (SearchUserActivity) StandIn.launchNext().get();
        EditText phone = search.findViewById(R.id.etSearchContent);
        View row = search.findViewById(R.id.llSearch);

        phone.setText(stranger.get("account").getAsString());
        // Typing a number makes the search row visible at once, before any request is sent.
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        StandIn.waitFor(() -> "好友请求已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(true, befriended());

        // A number that belongs to no user must bring up the no-result tip.
        phone.setText("13000000000");
        row.performClick();
        StandIn.waitFor(() -> search.findViewById(R.id.rlNoResultTip).getVisibility() == View.VISIBLE);

        phone.setText(stranger.get("account").getAsString());   // already a friend: refused
        row.performClick();
        StandIn.waitFor(() -> "好友请求发送失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addsAFriendByScanningTheirCard() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        add.findViewById(R.id.tv_scan_one_scan).performClick();
        QrcodeActivity scanner = (QrcodeActivity) StandIn.launchNext().get();
        // The scanner's private analyzeCallback is read by reflection and called with the decoded
        // text "add:" plus the stranger's id. No image is passed to it.
        Field callback = QrcodeActivity.class.getDeclaredField("analyzeCallback");
        callback.setAccessible(true);
        // the camera reads the code of the card
        ((CodeUtils.AnalyzeCallback) callback.get(scanner)).onAnalyzeSuccess(null, "add:" + id(stranger));
        StandIn.waitFor(() -> "好友请求已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(true, befriended());
    }
}
