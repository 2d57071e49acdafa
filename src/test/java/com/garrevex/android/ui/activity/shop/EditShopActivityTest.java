package com.garrevex.android.ui.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.server.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditShopActivityTest {

    @Test
    public void createsMyShopWithAPickedBackgroundThenEditsIt() throws Exception {
        StandIn.start();
        JsonObject user = Screens.login("1");
        Activity edit = Robolectric.buildActivity(EditShopActivity.class).setup().get();
        Screens.click(edit, R.id.tv_next_step);
        assertEquals(edit.getString(R.string.edit_background), Screens.toast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.click(edit, R.id.iv_image_bg);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pick_picture).performClick();
        Screens.pickPicture(edit);
        StandIn.waitFor(() -> {
            Dialog loading = ShadowDialog.getLatestDialog();
            return loading instanceof ProgressDialog && !loading.isShowing();
        });
        ((EditText) edit.findViewById(R.id.et_shop_name)).setText("巷口茶铺");
        ((EditText) edit.findViewById(R.id.et_shop_description)).setText("现泡好茶");
        ((EditText) edit.findViewById(R.id.et_shop_address)).setText("新华路3号");
        Screens.click(edit, R.id.tv_next_step);
        assertTrue(((EditText) edit.findViewById(R.id.et_shop_phone)).getError() != null);
        ((EditText) edit.findViewById(R.id.et_shop_phone)).setText("13912345678");
        Screens.click(edit, R.id.tv_next_step);

        StandIn.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals(EditShopGoodsActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        String shopId = AppContext.getInstance().getUser_2().getShopId();
        JsonObject shop = shop(shopId);
        assertEquals(user.get("shopId").getAsString(), shopId);
        assertEquals("巷口茶铺", shop.get("name").getAsString());
        assertTrue(shop.get("backgroundPicture").getAsString().startsWith("/upload/shop/"));

        Activity again = Robolectric.buildActivity(EditShopActivity.class).setup().get();
        EditText slogan = (EditText) again.findViewById(R.id.et_shop_description);
        StandIn.waitFor(() -> "现泡好茶".contentEquals(slogan.getText()));
        slogan.setText("春茶上新");
        Screens.click(again, R.id.tv_next_step);
        StandIn.waitFor(() -> "春茶上新".equals(shop(shopId).get("slogan").getAsString()));
        assertEquals(shopId, AppContext.getInstance().getUser_2().getShopId());
    }

    static JsonObject shop(String id) {
        synchronized (StandInServer.class) {
            for (JsonElement s : StandInServer.state.getAsJsonArray("shops")) {
                if (s.getAsJsonObject().get("id").getAsString().equals(id)) return s.getAsJsonObject();
            }
        }
        return null;
    }
}
