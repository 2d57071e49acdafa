package com.garrevex.android.ui.activity.shop;

import static com.garrevex.android.ui.activity.shop.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.entity.Goods;
import com.garrevex.android.ui.fragment.ShopDetailBottomTabFragment;
import com.garrevex.server.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shizhefei.view.multitype.MultiTypeAdapter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditShopGoodsActivityTest {

    @Test
    public void addsEditsPinsAndDeletesTheGoodsOfMyShop() throws Exception {
        StandIn.start();
        JsonObject user = Screens.login("1");
        String shopId = "shop" + user.get("id").getAsString();
        synchronized (StandInServer.class) {
            StandInServer.state.getAsJsonArray("shops").add(JsonParser.parseString("{\"id\":\"" + shopId + "\",\"userId\":\"" + user.get("id").getAsString()
                    + "\",\"type\":\"finefood\",\"name\":\"巷口小吃\",\"slogan\":\"\",\"extend\":false,\"activityType\":null,\"heat\":\"0\"}"));
            StandInServer.state.getAsJsonArray("goods").add(JsonParser.parseString("{\"id\":\"old" + shopId + "\",\"shopId\":\"" + shopId + "\",\"type\":\"2\","
                    + "\"name\":\"凉皮\",\"summary\":\"\",\"picture\":\"/upload/goods/lp.jpg\",\"coverPictures\":[{\"type\":1,\"url\":\"/upload/goods/lp.jpg\"}],"
                    + "\"detailPictures\":[],\"topTime\":0,\"createTime\":1}"));
            user.addProperty("shopId", shopId);
        }
        Screens.relogin(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppCompatActivity goods = Robolectric.buildActivity(EditShopGoodsActivity.class).setup().get();
        ((ViewPager) goods.findViewById(R.id.shop_viewpager)).setCurrentItem(1);
        RecyclerView hot = list(goods);
        StandIn.waitFor(() -> names(hot).equals("null,凉皮"));

        // add: a cover and a detail picture, a name and a summary
        StandIn.waitFor(() -> hot.getChildCount() == 2);
        hot.getChildAt(0).performClick();
        Activity add = StandIn.launchNext().get();
        ViewPager covers = (ViewPager) add.findViewById(R.id.viewPager);
        StandIn.waitFor(() -> covers.getChildCount() > 0);
        covers.getChildAt(0).performClick();
        pick(add);
        StandIn.waitFor(() -> find(covers, add.getString(R.string.production_set_cover)) != null
                && find(covers, add.getString(R.string.production_set_cover)).getVisibility() == View.VISIBLE);
        RecyclerView details = (RecyclerView) add.findViewById(R.id.rv_recycler);
        StandIn.waitFor(() -> details.getChildCount() == 1);
        details.getChildAt(0).findViewById(R.id.iv_add_image).performClick();
        pick(add);
        StandIn.waitFor(() -> details.getAdapter().getItemCount() == 2);
        Screens.click(add, R.id.iv_tool_right);
        assertNotNull(((EditText) add.findViewById(R.id.et_goods_name)).getError());
        ((EditText) add.findViewById(R.id.et_goods_name)).setText("葱油饼");
        ((EditText) add.findViewById(R.id.et_goods_description)).setText("现烙现卖");
        Screens.click(add, R.id.iv_tool_right);
        StandIn.waitFor(add::isFinishing);
        StandIn.waitFor(() -> names(hot).equals("null,凉皮,葱油饼"));
        JsonObject added = goods("葱油饼");
        assertEquals("2", added.get("type").getAsString());
        assertEquals(1, added.getAsJsonArray("detailPictures").size());
        assertTrue(added.get("picture").getAsString().startsWith("/upload/goods/"));

        // edit: the goods keeps its tab and its row
        StandIn.waitFor(() -> hot.getChildCount() == 3);
        hot.getChildAt(2).findViewById(R.id.iv_edit).performClick();
        Activity edit = StandIn.launchNext().get();
        EditText name = (EditText) edit.findViewById(R.id.et_goods_name);
        StandIn.waitFor(() -> "葱油饼".contentEquals(name.getText()));
        name.setText("香葱油饼");
        Screens.click(edit, R.id.iv_tool_right);
        StandIn.waitFor(() -> names(hot).equals("null,凉皮,香葱油饼"));
        assertEquals("2", goods("香葱油饼").get("type").getAsString());

        // pin the new goods before the old one, then delete the old one
        hot.getChildAt(2).findViewById(R.id.iv_cell_top).performClick();
        StandIn.waitFor(() -> names(hot).equals("null,香葱油饼,凉皮"));
        assertTrue(goods("香葱油饼").get("topTime").getAsLong() > 0);
        StandIn.waitFor(() -> hot.getChildCount() == 3 && find(hot.getChildAt(2), "凉皮") != null);
        hot.getChildAt(2).findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> names(hot).equals("null,香葱油饼"));
        assertNull(goods("凉皮"));
    }

    private static void pick(Activity activity) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pick_picture).performClick();
        Screens.pickPicture(activity);
    }

    /** The hot-sale tab's list. */
    private static RecyclerView list(AppCompatActivity goods) throws Exception {
        StandIn.waitFor(() -> tab(goods) != null && tab(goods).getView() != null);
        return (RecyclerView) tab(goods).getView().findViewById(R.id.rv_recycler);
    }

    private static Fragment tab(AppCompatActivity goods) {
        for (Fragment f : goods.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopDetailBottomTabFragment && f.getArguments().getInt("position") == 1) return f;
        }
        return null;
    }

    private static String names(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        for (Object g : (List<?>) ((MultiTypeAdapter) list.getAdapter()).getData()) {
            names.append(names.length() == 0 ? "" : ",").append(((Goods) g).getName());
        }
        return names.toString();
    }

    private static JsonObject goods(String name) {
        synchronized (StandInServer.class) {
            for (JsonElement g : StandInServer.state.getAsJsonArray("goods")) {
                if (name.equals(g.getAsJsonObject().get("name").getAsString())) return g.getAsJsonObject();
            }
        }
        return null;
    }
}
