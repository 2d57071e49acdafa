/*
 * Tests of a category's shop list, shop search with paging and a lost page, the shop detail screen
 * with its goods tabs, and the product screen with its pictures. Favouring and sharing are checked
 * on both detail screens. The search helper counts adapter changes, because typing and the search
 * key each send a search. The tab helper waits for a bottom tab's goods and returns their names as
 * a list string.
 */
package com.garrevex.android.ui.activity.shop;

import static com.garrevex.android.ui.activity.shop.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.entity.Goods;
import com.garrevex.android.ui.fragment.ShopDetailBottomTabFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopListActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void showsTheBannersRecommendedActivityAndCommonShopsOfACategory() throws Exception {
        Activity list = Robolectric.buildActivity(ShopListActivity.class, new Intent().putExtra("menuType", "finefood")).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_recyclerView);
        // The wait ends only once the shop rows have arrived from the data that StandIn.start
        // provides.
        StandIn.waitFor(() -> find(rows, "川味小馆") != null);
        // The banner tapped next is itself one of these four adapter items.
        assertEquals(4, rows.getAdapter().getItemCount());
        Screens.click(rows, R.id.iv_home_banner_bg);
        // The banner and the row lead to different shops, s2 and s1.
        assertEquals("s2", shadowOf(list).getNextStartedActivity().getStringExtra("shopId"));
        Screens.tap(rows, "老街面馆");
        assertEquals("s1", shadowOf(list).getNextStartedActivity().getStringExtra("shopId"));
    }

    @Test
    public void searchesShopsByNameAndTypePageByPageAndOpensOne() throws Exception {
        // Twelve matching house shops with heat 1 to 12, which fill a first page of 10 and a
        // second page of 2.
        for (int i = 1; i <= 12; i++) {
            Screens.add("shops", "{'id':'search" + i + "','type':'house','name':'木器店" + i + "','slogan':'','extend':false,'heat':'" + i + "'}");
        }
        Activity list = Robolectric.buildActivity(ShopListActivity.class, new Intent().putExtra("menuType", "house")).setup().get();
        Screens.click(list, R.id.lv_search);
        Activity search = StandIn.launchNext().get();
        RecyclerView found = search.findViewById(R.id.rv_recyclerView);
        search(search, "木器");
        // 10 is the size of the first page.
        StandIn.waitFor(() -> found.getAdapter().getItemCount() == 10);
        View frame = search.findViewById(R.id.rv_coolRefreshView);
        // The first load-more request gets no answer; lost returns once the app has logged the
        // failure.
        Screens.lost("mzywxmobile/mzywxfree/shop/searchShopList", () -> Screens.pull(frame, true));
        Screens.pull(frame, true);   // the spinner has gone, and the lost page comes
        // 12 = 10 + 2, so the failed attempt added nothing and the retry brought the last two
        // shops.
        StandIn.waitFor(() -> found.getAdapter().getItemCount() == 12);
        search(search, "木器店1");
        // Among names 木器店1 to 木器店12, only 1, 10, 11 and 12 contain "木器店1", which gives four.
        StandIn.waitFor(() -> found.getAdapter().getItemCount() == 4);
        Screens.tap(found, "木器店12");
        assertEquals("search12", Screens.started(ShopDetailActivity.class).getStringExtra("shopId"));
    }

    @Test
    public void showsAShopWithItsNewHotAndDiscountGoodsAndFavoursAndSharesIt() throws Exception {
        // A new member with verify "-1", so the favourite below is stored for this user.
        JsonObject user = Screens.login("-1");
        AppCompatActivity shop = shop();
        TextView name = shop.findViewById(R.id.tv_shop_name);
        StandIn.waitFor(() -> "老街面馆".contentEquals(name.getText()));
        assertEquals("老街12号", ((TextView) shop.findViewById(R.id.tv_shop_address)).getText().toString());
        // Each of the three tabs of shop s1 lists one goods item.
        assertEquals("[牛肉面]", tab(shop, 0));
        assertEquals("[烩面]", tab(shop, 1));
        assertEquals("[套餐]", tab(shop, 2));

        Screens.click(shop, R.id.iv_favourite);
        StandIn.waitFor(() -> "收藏成功".equals(Screens.toast()));
        // The favourite is stored under module "shop" with data id s1.
        assertTrue(Screens.favoured(user, "shop", "s1"));
        Screens.click(shop, R.id.iv_share);
        Screens.shareToWechat();
    }

    @Test
    public void showsAProductWithItsPicturesZoomsOneAndFavoursAndSharesIt() throws Exception {
        JsonObject user = Screens.login("-1");
        AppCompatActivity shop = shop();
        // The first tab is awaited before the tap, so its goods row is on screen.
        tab(shop, 0);
        Screens.tap(shop.findViewById(R.id.shop_viewpager), "牛肉面");
        Activity product = StandIn.launchNext().get();
        TextView name = product.findViewById(R.id.tv_production_name);
        StandIn.waitFor(() -> "牛肉面".contentEquals(name.getText()));
        assertEquals("秘制牛骨汤", ((TextView) product.findViewById(R.id.tv_production_description)).getText().toString());
        assertEquals(1, ((ViewPager) product.findViewById(R.id.viewPager)).getAdapter().getCount());

        RecyclerView details = product.findViewById(R.id.rv_recycler);
        // One detail picture row; tapping it opens the photo screen with that picture's URL and
        // one page.
        StandIn.waitFor(() -> details.getChildCount() == 1);
        details.getChildAt(0).performClick();
        Activity photo = StandIn.launchNext().get();
        assertTrue(photo.getIntent().getStringExtra("url").endsWith("/upload/goods/g1d.jpg"));
        assertEquals(1, ((ViewPager) photo.findViewById(R.id.pvp_photo)).getAdapter().getCount());

        // Menu items are pressed through the shadow, since this screen exposes favourite and share
        // as menu entries.
        shadowOf(product).clickMenuItem(R.id.menu_favourite);
        StandIn.waitFor(() -> "收藏成功".equals(Screens.toast()));
        assertTrue(Screens.favoured(user, "goods", "g1"));
        shadowOf(product).clickMenuItem(R.id.menu_share);
        Screens.shareToWechat();
    }

    private static AppCompatActivity shop() {
        return Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("shopId", "s1")).setup().get();
    }

    /** Types and presses search: the field's watcher and the key each search, so both answers are awaited. */
    private static void search(Activity screen, String keyword) throws Exception {
        EditText box = screen.findViewById(R.id.et_search);
        int[] answers = {0};
        ((RecyclerView) screen.findViewById(R.id.rv_recyclerView)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answers[0]++;
            }
        });
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for exactly two changes, one for each search.
        StandIn.waitFor(() -> answers[0] == 2);
    }

    private static String tab(AppCompatActivity shop, int position) throws Exception {
        // The tab pages live in the child fragment manager of the bottom fragment, and
        // Screens.page waits until the page at this position has its view.
        ShopDetailBottomTabFragment tab = Screens.page(shop.getSupportFragmentManager().findFragmentById(R.id.shop_bottom)
                .getChildFragmentManager(), ShopDetailBottomTabFragment.class, position);
        RecyclerView list = tab.getView().findViewById(R.id.rv_recycler);
        StandIn.waitFor(() -> !Screens.goods(list, Goods::getName).isEmpty());
        // Names in adapter order, for example "[牛肉面]".
        return Screens.goods(list, Goods::getName).toString();
    }
}
