package com.garrevex.android.ui.activity.shop;

import static com.garrevex.android.ui.activity.shop.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garrevex.android.AppContext;
import com.garrevex.android.AppPreference;
import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.entity.AuditStatus;
import com.garrevex.android.ui.activity.MainActivity;
import com.garrevex.android.ui.fragment.WheelDialogFragment;
import com.garrevex.server.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopVerificationActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void appliesWithATradeALicencePictureAndTheShopDetailsThenShowsInReview() throws Exception {
        JsonObject user = Screens.login("-1");
        AppPreference.setShopVerification(false); // as on a device where no merchant has used the app
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.click(main, R.id.tab_profile);
        View entry = main.findViewById(R.id.lv_shop_verification);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        AppCompatActivity verify = (AppCompatActivity) StandIn.launchNext().get();

        Screens.click(verify, R.id.lv_select_business_type);
        StandIn.waitFor(() -> wheel(verify) != null && wheel(verify).getView() != null);
        View wheel = wheel(verify).getView();
        ((NumberPicker) wheel.findViewById(R.id.np_wheel)).setValue(1);
        Screens.click(wheel, R.id.tv_right);
        assertEquals("服饰", ((TextView) verify.findViewById(R.id.tv_shop_category)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Screens.click(verify, R.id.iv_add_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pick_picture).performClick();
        Screens.pickPicture(verify);
        String uploaded = verify.getString(R.string.upload_picture_success);
        StandIn.waitFor(() -> uploaded.equals(Screens.toast()));
        Screens.click(verify, R.id.tv_next_step);
        StandIn.waitFor(() -> verify.findViewById(R.id.et_linkman) != null);

        Screens.click(verify, R.id.tv_next_step);
        assertEquals(verify.getString(R.string.please_set_linkman), Screens.toast());
        ((EditText) verify.findViewById(R.id.et_linkman)).setText("王店主");
        ((EditText) verify.findViewById(R.id.et_link_phone)).setText("13912345678");
        Screens.click(verify, R.id.tv_next_step);
        assertEquals(verify.getString(R.string.please_set_shop_address), Screens.toast());
        ((EditText) verify.findViewById(R.id.et_shop_address)).setText("新华路3号");
        Screens.click(verify, R.id.tv_next_step);

        String review = verify.getString(R.string.layout_verification_ing);
        StandIn.waitFor(() -> find(verify.getWindow().getDecorView(), review) != null);
        assertEquals(AuditStatus.InCertification, AppContext.getInstance().getUser_2().getAuditStatus());
        assertEquals("dress", AppContext.getInstance().getUser_2().getShopType());
        synchronized (StandInServer.class) {
            assertEquals("0", user.get("verify").getAsString());
            JsonObject audit = null;
            for (JsonElement a : StandInServer.state.getAsJsonArray("shopAudits")) {
                if (a.getAsJsonObject().get("userId").equals(user.get("id"))) audit = a.getAsJsonObject();
            }
            assertNotNull(audit);
            assertEquals("tr2", audit.get("dicTradeId").getAsString());
            assertEquals("新华路3号", audit.get("address").getAsString());
            assertTrue(audit.get("licenceUrl").getAsString().startsWith("/upload/license/"));
        }
    }

    @Test
    public void theStatusScreenFollowsTheReviewRejectedThenRetriedOrAccepted() throws Exception {
        JsonObject user = Screens.login("0");
        Activity verify = Robolectric.buildActivity(ShopVerificationActivity.class).setup().get();
        assertNotNull(find(verify.getWindow().getDecorView(), verify.getString(R.string.layout_verification_ing)));
        assertFalse(AppPreference.getShopVerification());

        Screens.set(user, "verify", "2");
        Screens.relogin(user);
        verify = Robolectric.buildActivity(ShopVerificationActivity.class).setup().get();
        Screens.click(verify, R.id.tv_re_verify);
        Activity retry = verify;
        StandIn.waitFor(() -> retry.findViewById(R.id.lv_select_business_type) != null);
        assertEquals(null, AppContext.getInstance().getUser_2().getAuditStatus());
        Screens.click(retry, R.id.tv_next_step);
        assertEquals(retry.getString(R.string.please_upload_business_license), Screens.toast());

        Screens.set(user, "verify", "1");
        Screens.relogin(user);
        verify = Robolectric.buildActivity(ShopVerificationActivity.class).setup().get();
        assertTrue(AppPreference.getShopVerification());
        Screens.click(verify, R.id.tv_my_shop);
        assertEquals(EditShopActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    private static WheelDialogFragment wheel(AppCompatActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WheelDialogFragment) return (WheelDialogFragment) f;
        }
        return null;
    }
}
