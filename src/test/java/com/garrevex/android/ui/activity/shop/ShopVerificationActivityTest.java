/*
 * Tests of the merchant path. Each test logs in a new user whose verify value is set by login and
 * later changed with Screens.set and relogin. They cover applying from the profile tab (trade
 * wheel, licence picture, contact and address), the status screen for values "0", "2" and "1",
 * creating and editing one's own shop, and adding, editing, pinning and deleting goods. The last
 * test taps goods rows while scrolling the edit list and checks where a pinned item goes. names
 * turns a goods list into a comparable string.
 */
package com.garrevex.android.ui.activity.shop;

import static com.garrevex.android.ui.activity.shop.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garrevex.android.AppContext;
import com.garrevex.android.AppPreference;
import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.entity.AuditStatus;
import com.garrevex.android.entity.Goods;
import com.garrevex.android.ui.activity.MainActivity;
import com.garrevex.android.ui.adapter.ProductionEditCardPagerAdapter;
import com.garrevex.android.ui.fragment.ShopDetailBottomTabFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShopVerificationActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // Camera and storage permissions are granted for every test, ahead of any picture step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void appliesWithATradeALicencePictureAndTheShopDetailsThenShowsInReview() throws Exception {
        JsonObject user = Screens.login("-1");
        AppPreference.setShopVerification(false); // as on a device where no merchant has used the app
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.click(main, R.id.tab_profile);
        View entry = main.findViewById(R.id.lv_shop_verification);
        // For this user the verification entry in the profile tab is shown.
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        AppCompatActivity verify = (AppCompatActivity) StandIn.launchNext().get();

        Screens.click(verify, R.id.lv_select_business_type);
        // The wheel is a fragment found by the tag the screen adds it with; the test waits until
        // it exists.
        StandIn.waitFor(() -> verify.getSupportFragmentManager().findFragmentByTag("") != null);
        View wheel = verify.getSupportFragmentManager().findFragmentByTag("").getView();
        ((NumberPicker) wheel.findViewById(R.id.np_wheel)).setValue(1);
        Screens.click(wheel, R.id.tv_right);
        assertEquals("服饰", ((TextView) verify.findViewById(R.id.tv_shop_category)).getText().toString());

        Screens.click(verify, R.id.iv_add_image);
        Screens.pickPicture(verify);
        String uploaded = verify.getString(R.string.upload_picture_success);
        // The upload must succeed before the next step accepts the licence.
        StandIn.waitFor(() -> uploaded.equals(Screens.toast()));
        Screens.click(verify, R.id.tv_next_step);
        // The second step is showing once the linkman field exists.
        StandIn.waitFor(() -> verify.findViewById(R.id.et_linkman) != null);

        Screens.click(verify, R.id.tv_next_step);
        // The contact is checked first, then the address.
        assertEquals(verify.getString(R.string.please_set_linkman), Screens.toast());
        Screens.type(verify, R.id.et_linkman, "王店主");
        Screens.type(verify, R.id.et_link_phone, "13912345678");
        Screens.click(verify, R.id.tv_next_step);
        assertEquals(verify.getString(R.string.please_set_shop_address), Screens.toast());
        // No audit row exists while a field is still missing.
        assertNull(Screens.row("shopAudits", "userId", user.get("id").getAsString()));
        Screens.type(verify, R.id.et_shop_address, "新华路3号");
        Screens.click(verify, R.id.tv_next_step);

        String review = verify.getString(R.string.layout_verification_ing);
        StandIn.waitFor(() -> find(verify.getWindow().getDecorView(), review) != null);
        // After submission the logged-in user is in certification, and the user row's verify is
        // "0".
        assertEquals(AuditStatus.InCertification, AppContext.getInstance().getLoginUser().getAuditStatus());
        assertEquals("dress", AppContext.getInstance().getLoginUser().getShopType());
        assertNotNull(Screens.row("users", "id", user.get("id").getAsString(), "verify", "0"));
        JsonObject audit = Screens.row("shopAudits", "userId", user.get("id").getAsString(), "dicTradeId", "tr2", "address", "新华路3号");
        // The licence is stored under the uploaded licence folder.
        assertTrue(audit.get("licenceUrl").getAsString().startsWith("/upload/license/"));
    }

    @Test
    public void theStatusScreenFollowsTheReviewRejectedThenRetriedOrAccepted() throws Exception {
        JsonObject user = Screens.login("0");
        Activity verify = Robolectric.buildActivity(ShopVerificationActivity.class).setup().get();
        // With verify "0" the in-review layout shows right after setup, and the shop verification
        // flag stays false.
        assertNotNull(find(verify.getWindow().getDecorView(), verify.getString(R.string.layout_verification_ing)));
        assertFalse(AppPreference.getShopVerification());

        // verify "2" after relogin brings the retry button.
        Screens.set(user, "verify", "2");
        Screens.relogin(user);
        ActivityController<ShopVerificationActivity> screen = Robolectric.buildActivity(ShopVerificationActivity.class).setup();
        Activity retry = screen.get();
        Screens.click(retry, R.id.tv_re_verify);
        StandIn.waitFor(() -> retry.findViewById(R.id.lv_select_business_type) != null);
        // Retrying clears the audit status.
        assertNull(AppContext.getInstance().getLoginUser().getAuditStatus());
        Screens.click(retry, R.id.tv_next_step);
        // Without a licence picture the first step refuses to go on.
        assertEquals(retry.getString(R.string.please_upload_business_license), Screens.toast());
        screen.pause().stop().destroy(); // its picture step leaves the bus

        Screens.set(user, "verify", "1");
        Screens.relogin(user);
        verify = Robolectric.buildActivity(ShopVerificationActivity.class).setup().get();
        // verify "1" sets the flag, and the my-shop button opens EditShopActivity.
        assertTrue(AppPreference.getShopVerification());
        Screens.click(verify, R.id.tv_my_shop);
        Screens.started(EditShopActivity.class);
    }

    @Test
    public void createsMyShopWithAPickedBackgroundThenEditsIt() throws Exception {
        JsonObject user = Screens.login("1");
        Activity edit = Robolectric.buildActivity(EditShopActivity.class).setup().get();
        // The stored shop has loaded once the loading dialog is no longer showing.
        StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());   // the shop as stored, filled in
        Screens.click(edit, R.id.tv_next_step);
        // Without a background picture the first save stops with the edit_background toast.
        assertEquals(edit.getString(R.string.edit_background), Screens.toast());

        Screens.click(edit, R.id.iv_image_bg);
        Screens.pickPicture(edit);
        // The background upload has ended when its ProgressDialog is hidden.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        Screens.type(edit, R.id.et_shop_name, "巷口茶铺");
        Screens.type(edit, R.id.et_shop_description, "现泡好茶");
        Screens.type(edit, R.id.et_shop_address, "新华路3号");
        Screens.click(edit, R.id.tv_next_step);
        // A missing phone is shown as an error on the field, not as a toast.
        assertNotNull(((EditText) edit.findViewById(R.id.et_shop_phone)).getError());
        Screens.type(edit, R.id.et_shop_phone, "13912345678");
        Screens.click(edit, R.id.tv_next_step);

        Screens.started(EditShopGoodsActivity.class);
        String shopId = AppContext.getInstance().getLoginUser().getShopId();
        // The new shop's id is written to the user row and to the logged-in user.
        assertEquals(user.get("shopId").getAsString(), shopId);
        JsonObject shop = Screens.row("shops", "id", shopId);
        assertEquals("巷口茶铺", shop.get("name").getAsString());
        assertTrue(shop.get("backgroundPicture").getAsString().startsWith("/upload/shop/"));

        Activity again = Robolectric.buildActivity(EditShopActivity.class).setup().get();
        EditText slogan = again.findViewById(R.id.et_shop_description);
        // Reopening loads the stored slogan; saving changes the same shop row, and the user keeps
        // its shop id.
        StandIn.waitFor(() -> "现泡好茶".contentEquals(slogan.getText()));
        slogan.setText("春茶上新");
        Screens.click(again, R.id.tv_next_step);
        StandIn.waitFor(() -> Screens.row("shops", "id", shopId, "slogan", "春茶上新") != null);
        assertEquals(shopId, AppContext.getInstance().getLoginUser().getShopId());

        // Me > my shop: favoured and shared under its real id
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.click(main, R.id.tab_profile);
        Screens.click(main, R.id.lv_my_shop);
        Activity mine = StandIn.launchNext().get();
        StandIn.waitFor(() -> "巷口茶铺".contentEquals(((TextView) mine.findViewById(R.id.tv_shop_name)).getText()));
        Screens.click(mine, R.id.iv_favourite);
        StandIn.waitFor(() -> "收藏成功".equals(Screens.toast()));
        assertTrue(Screens.favoured(user, "shop", shopId));
        Screens.click(mine, R.id.iv_share);
        Screens.shareToWechat();
        Screens.click(mine, R.id.iv_more_menu);   // and from the menu of its goods
        // The second share comes from the popup menu opened from the goods menu.
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), mine.getString(R.string.share)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();
        String link = "shopShare?shopId=" + shopId + " |";
        // The link with the shop's id is logged twice, once for each way of sharing.
        StandIn.waitFor(() -> ShadowLog.getLogsForTag("ShareAction").stream().filter(l -> l.msg.contains(link)).count() == 2);
    }

    @Test
    public void addsEditsPinsAndDeletesTheGoodsOfMyShop() throws Exception {
        JsonObject user = Screens.login("1");
        // The shop id is built from the user id, so the rows belong to this user.
        String me = user.get("id").getAsString(), shopId = "shop" + me;
        Screens.add("shops", "{'id':'" + shopId + "','userId':'" + me + "','type':'finefood','name':'巷口小吃','slogan':'','extend':false,'heat':'0'}");
        Screens.add("goods", "{'id':'old" + me + "','shopId':'" + shopId + "','type':'2','name':'凉皮','summary':'','picture':'/upload/goods/lp.jpg',"
                + "'coverPictures':[{'type':1,'url':'/upload/goods/lp.jpg'}],'detailPictures':[],'topTime':0,'createTime':1}");
        Screens.set(user, "shopId", shopId);
        Screens.relogin(user);
        AppCompatActivity goods = Robolectric.buildActivity(EditShopGoodsActivity.class).setup().get();
        ((ViewPager) goods.findViewById(R.id.shop_viewpager)).setCurrentItem(1);
        RecyclerView hot = (RecyclerView) Screens.page(goods.getSupportFragmentManager(), ShopDetailBottomTabFragment.class, 1)
                .getView().findViewById(R.id.rv_recycler);
        // The first item has no name, and its row opens the add screen.
        StandIn.waitFor(() -> names(hot).equals("[null, 凉皮]") && hot.getChildCount() == 2);
        Screens.pull((View) hot.getParent(), true);   // the next page is empty, and brings no second add tile

        hot.getChildAt(0).performClick();
        Activity add = StandIn.launchNext().get();
        ViewPager covers = add.findViewById(R.id.viewPager);
        StandIn.waitFor(() -> covers.getChildCount() > 0);
        String setCover = add.getString(R.string.production_set_cover);
        for (int card : new int[]{1, 0}) {   // the second slot first, then made the main cover
            covers.getChildAt(card).performClick();
            Screens.pickPicture(add);
            // A card is filled once its set-cover label is visible.
            StandIn.waitFor(() -> find(covers.getChildAt(card), setCover) != null && find(covers.getChildAt(card), setCover).getVisibility() == View.VISIBLE);
        }
        find(covers.getChildAt(1), setCover).performClick();
        // Card 1 is made the main cover, and its local Uri is kept to compare with the saved URL.
        String main = ((ProductionEditCardPagerAdapter) covers.getAdapter()).getData().get(1).getImageUri().toString();
        RecyclerView details = add.findViewById(R.id.rv_recycler);
        StandIn.waitFor(() -> details.getChildCount() == 1);
        // The detail list's one row adds a picture, and the list then holds two items.
        Screens.click(details.getChildAt(0), R.id.iv_add_image);
        Screens.pickPicture(add);
        StandIn.waitFor(() -> details.getAdapter().getItemCount() == 2);
        Screens.click(add, R.id.iv_tool_right);
        // Saving without a name leaves an error on the name field.
        assertNotNull(((EditText) add.findViewById(R.id.et_goods_name)).getError());
        Screens.type(add, R.id.et_goods_name, "葱油饼");
        Screens.type(add, R.id.et_goods_description, "现烙现卖");
        // The first save's updateGoods gets no answer, and the second save goes through.
        Screens.lost("mzywxmobile/mzywxpower/goods/updateGoods", () -> Screens.click(add, R.id.iv_tool_right));
        Screens.click(add, R.id.iv_tool_right);   // saved again
        StandIn.waitFor(add::isFinishing);
        StandIn.waitFor(() -> names(hot).equals("[null, 凉皮, 葱油饼]"));
        JsonObject added = Screens.row("goods", "name", "葱油饼", "type", "2");
        assertEquals(1, added.getAsJsonArray("detailPictures").size());
        JsonObject mainCover = added.getAsJsonArray("coverPictures").get(1).getAsJsonObject();
        assertEquals(1, mainCover.get("type").getAsInt());
        // The main cover is stored at index 1 with type 1, and its URL is the end of the local
        // Uri.
        assertTrue(main.endsWith(mainCover.get("url").getAsString()));
        assertTrue(added.get("picture").getAsString().startsWith("/upload/goods/"));

        StandIn.waitFor(() -> hot.getChildCount() == 3);
        // Row 2 is the new item, after the add tile and 凉皮.
        Screens.click(hot.getChildAt(2), R.id.iv_edit);
        Activity edit = StandIn.launchNext().get();
        EditText name = edit.findViewById(R.id.et_goods_name);
        StandIn.waitFor(() -> "葱油饼".contentEquals(name.getText()));
        name.setText("香葱油饼");
        Screens.click(edit, R.id.iv_tool_right);
        StandIn.waitFor(() -> names(hot).equals("[null, 凉皮, 香葱油饼]"));
        assertNotNull(Screens.row("goods", "name", "香葱油饼", "type", "2"));

        Screens.click(hot.getChildAt(2), R.id.iv_cell_top);
        // Pinning moves the item to just after the add tile and gives it a topTime above 0.
        StandIn.waitFor(() -> names(hot).equals("[null, 香葱油饼, 凉皮]"));
        assertTrue(Screens.row("goods", "name", "香葱油饼").get("topTime").getAsLong() > 0);
        // The rows are redrawn before 凉皮, now at child 2, is deleted.
        StandIn.waitFor(() -> find(hot.getChildAt(2), "凉皮") != null);
        Screens.click(hot.getChildAt(2), R.id.iv_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> names(hot).equals("[null, 香葱油饼]"));
        assertNull(Screens.row("goods", "shopId", shopId, "name", "凉皮"));

        Activity shop = Robolectric.buildActivity(EditShopActivity.class).setup().get();
        RecyclerView strip = shop.findViewById(R.id.rv_recycler);
        // The shop editor's strip lists the one goods item left.
        StandIn.waitFor(() -> strip.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, strip.getVisibility());
    }

    @Test
    public void aGoodsRowOfTheEditListTakesNoAddTapFromTheTileItsRowShowedBeforeAndAPinnedOneGoesFirst() throws Exception {
        JsonObject user = Screens.login("1");
        String me = user.get("id").getAsString(), shopId = "shop" + me;
        Screens.add("shops", "{'id':'" + shopId + "','userId':'" + me + "','type':'finefood','name':'街角煎饼','slogan':'','extend':false,'heat':'0'}");
        // Ten goods of type '1' with createTime 0 to 9, so the list has 11 items with the add
        // tile.
        for (int i = 0; i < 10; i++) {
            Screens.add("goods", "{'id':'jb" + i + me + "','shopId':'" + shopId + "','type':'1','name':'煎饼" + i + "','summary':'',"
                    + "'picture':'/upload/goods/jb.jpg','coverPictures':[],'detailPictures':[],'topTime':0,'createTime':" + i + "}");
        }
        Screens.set(user, "shopId", shopId);
        Screens.relogin(user);
        AppCompatActivity goods = Robolectric.buildActivity(EditShopGoodsActivity.class).setup().get();
        RecyclerView list = (RecyclerView) Screens.page(goods.getSupportFragmentManager(), ShopDetailBottomTabFragment.class, 0)
                .getView().findViewById(R.id.rv_recycler);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 11 && list.getChildCount() > 0);
        // 40 steps of 40 px; every visible row with adapter position above 0 is tapped, and none
        // of these taps may open a screen.
        for (int step = 0; step < 40; step++) {   // scrolled down bit by bit; every goods row shown is tapped
            list.scrollBy(0, 40);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAdapterPosition(list.getChildAt(i)) > 0) list.getChildAt(i).performClick();
            }
        }
        assertNull(shadowOf(goods).getNextStartedActivity());

        list.scrollBy(0, 1 << 20);
        // Position 10 is the last row; sorted by createTime descending (9 down to 0), that row is
        // 煎饼0.
        Screens.click(list.findViewHolderForAdapterPosition(10).itemView, R.id.iv_cell_top);
        StandIn.waitFor(() -> names(list).startsWith("[null, 煎饼0"));
        // The pinned 煎饼0 moves first, and the rest stay in createTime order 9 down to 1.
        assertEquals("[null, 煎饼0, 煎饼9, 煎饼8, 煎饼7, 煎饼6, 煎饼5, 煎饼4, 煎饼3, 煎饼2, 煎饼1]", names(list));   // as the shop now lists them
    }

    private static String names(RecyclerView list) {
        return Screens.goods(list, Goods::getName).toString();
    }
}
