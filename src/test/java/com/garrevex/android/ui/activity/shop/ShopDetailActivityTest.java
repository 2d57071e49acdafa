package com.garrevex.android.ui.activity.shop;

import static com.garrevex.android.ui.activity.shop.Screens.find;
import static com.garrevex.android.ui.activity.shop.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.entity.Goods;
import com.garrevex.android.ui.fragment.ShopDetailBottomTabFragment;
import com.google.gson.JsonObject;
import com.shizhefei.view.multitype.MultiTypeAdapter;

import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest {

    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        user = Screens.login("-1");
    }

    @Test
    public void showsAShopWithItsNewHotAndDiscountGoodsAndFavoursAndSharesIt() throws Exception {
        AppCompatActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("shopId", "s1")).setup().get();
        TextView name = (TextView) shop.findViewById(R.id.tv_shop_name);
        StandIn.waitFor(() -> "老街面馆".contentEquals(name.getText()));
        assertEquals("老街12号", ((TextView) shop.findViewById(R.id.tv_shop_address)).getText().toString());
        assertEquals("牛肉面", tab(shop, 0));
        assertEquals("烩面", tab(shop, 1));
        assertEquals("套餐", tab(shop, 2));

        Screens.click(shop, R.id.iv_favourite);
        StandIn.waitFor(() -> "收藏成功".equals(Screens.toast()));
        assertTrue(Screens.favoured(user, "shop", "s1"));
        Screens.click(shop, R.id.iv_share);
        Screens.shareToWechat();
    }

    @Test
    public void showsAProductWithItsPicturesZoomsOneAndFavoursAndSharesIt() throws Exception {
        AppCompatActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("shopId", "s1")).setup().get();
        tab(shop, 0);
        ViewPager tabs = (ViewPager) shop.findViewById(R.id.shop_viewpager);
        tap(tabs, "牛肉面");
        Activity product = StandIn.launchNext().get();
        assertTrue(product instanceof ProductionDetailActivity);
        TextView name = (TextView) product.findViewById(R.id.tv_production_name);
        StandIn.waitFor(() -> "牛肉面".contentEquals(name.getText()));
        assertEquals("秘制牛骨汤", ((TextView) product.findViewById(R.id.tv_production_description)).getText().toString());
        assertEquals(1, ((ViewPager) product.findViewById(R.id.viewPager)).getAdapter().getCount());

        RecyclerView details = (RecyclerView) product.findViewById(R.id.rv_recycler);
        StandIn.waitFor(() -> details.getChildCount() == 1);
        details.getChildAt(0).performClick();
        Activity photo = StandIn.launchNext().get();
        assertTrue(photo.getIntent().getStringExtra("url").endsWith("/upload/goods/g1d.jpg"));
        assertEquals(1, ((ViewPager) photo.findViewById(R.id.pvp_photo)).getAdapter().getCount());

        shadowOf(product).clickMenuItem(R.id.menu_favourite);
        StandIn.waitFor(() -> Screens.favoured(user, "goods", "g1"));
        shadowOf(product).clickMenuItem(R.id.menu_share);
        Screens.shareToWechat();
    }

    /** The names of the goods the shop's tab at that position lists, once it has loaded. */
    private static String tab(AppCompatActivity shop, int position) throws Exception {
        StandIn.waitFor(() -> goods(shop, position) != null && !goods(shop, position).getData().isEmpty());
        StringBuilder names = new StringBuilder();
        for (Object g : goods(shop, position).getData()) names.append(names.length() == 0 ? "" : ",").append(((Goods) g).getName());
        return names.toString();
    }

    private static MultiTypeAdapter goods(AppCompatActivity shop, int position) {
        for (Fragment top : shop.getSupportFragmentManager().getFragments()) {
            if (top.isAdded()) for (Fragment f : top.getChildFragmentManager().getFragments()) {
                if (f instanceof ShopDetailBottomTabFragment && f.getArguments().getInt("position") == position && f.getView() != null) {
                    return (MultiTypeAdapter) ((RecyclerView) f.getView().findViewById(R.id.rv_recycler)).getAdapter();
                }
            }
        }
        return null;
    }
}
