package com.garrevex.android.ui.activity.greengoods;

import static com.garrevex.android.ui.activity.shop.Screens.find;
import static com.garrevex.android.ui.activity.shop.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.ui.activity.CitySelectActivity;
import com.garrevex.android.ui.activity.shop.Screens;
import com.garrevex.android.ui.activity.shop.ShopSearchActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GreenGoodsActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void showsPromotionsAndTownsAndAProductWithFavouriteAndShare() throws Exception {
        // The returned user object is used later to check the favourite on the server.
        JsonObject user = Screens.login("-1");
        Activity green = Robolectric.buildActivity(GreenGoodsActivity.class).setup().get();
        assertEquals(green.getString(R.string.i_want_search), ((EditText) green.findViewById(R.id.et_search)).getHint().toString());
        // Tapping the search area starts the search screen instead of searching in place; the
        // objectType extra sets that screen's hint.
        Screens.click(green, R.id.lv_search);
        Intent search = Screens.started(ShopSearchActivity.class);
        assertEquals("greengoods", search.getStringExtra("objectType"));
        Activity searching = Robolectric.buildActivity(ShopSearchActivity.class, search).setup().get();
        EditText box = searching.findViewById(R.id.et_search);
        assertEquals(green.getString(R.string.search_greengoods), box.getHint().toString());
        box.setText("小米");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search result opens the green goods detail screen for id gg1.
        tap(searching.findViewById(R.id.rv_recyclerView), "有机小米");
        assertEquals("gg1", Screens.started(GreenGoodsDetailActivity.class).getStringExtra("id"));

        RecyclerView rows = green.findViewById(R.id.rv_recyclerView);
        // The list fills asynchronously, so the test waits for a town row before tapping the
        // product.
        StandIn.waitFor(() -> find(rows, "椹涧乡") != null);
        tap(rows, "有机小米");
        Activity product = StandIn.launchNext().get();
        TextView name = product.findViewById(R.id.tv_production_name);
        StandIn.waitFor(() -> "有机小米".contentEquals(name.getText()));
        shadowOf(product).clickMenuItem(R.id.menu_favourite);
        StandIn.waitFor(() -> "收藏成功".equals(Screens.toast()));
        // The favourite must be stored on the server for this user, not only toasted.
        assertTrue(Screens.favoured(user, "greengoods", "gg1"));
        shadowOf(product).clickMenuItem(R.id.menu_share);
        Screens.shareToWechat();
    }

    @Test
    public void listsATownsGoodsAndSwitchesTownThroughTheLetterBar() throws Exception {
        // Adds honey1, honey2 and so on until honey10 exists, so a rerun adds nothing. The count
        // of 11 awaited below depends on these rows together with the goods seeded for town t2.
        for (int i = 1; Screens.row("greenGoods", "id", "honey10") == null; i++) {
            Screens.add("greenGoods", "{'id':'honey" + i + "','townId':'t2','name':'槐花蜜" + i + "','picture':'/upload/green/gg2.jpg','heat':'1','extend':false}");
        }
        Activity green = Robolectric.buildActivity(GreenGoodsActivity.class).setup().get();
        RecyclerView rows = green.findViewById(R.id.rv_recyclerView);
        tap(rows, "椹涧乡");
        Activity town = StandIn.launchNext().get();
        RecyclerView goods = town.findViewById(R.id.rv_recyclerView);
        StandIn.waitFor(() -> find(goods, "土蜂蜜") != null);
        // Goods of other towns are absent from a town's page.
        assertNull(find(goods, "有机小米"));
        View frame = town.findViewById(R.id.rv_coolRefreshView);
        // Screens.lost is set up so the page this pull asks for goes missing; the following pull
        // must still bring it, rather than the list skipping it.
        Screens.lost("mzywxmobile/mzywxfree/produce/produceList", () -> Screens.pull(frame, true));
        Screens.pull(frame, true);   // the lost page comes
        StandIn.waitFor(() -> goods.getAdapter().getItemCount() == 11);

        Screens.click(town, R.id.tv_tool_title);
        // Tapping the title starts the city picker for a result.
        ShadowActivity.IntentForResult pick = shadowOf(town).getNextStartedActivityForResult();
        Activity cities = Robolectric.buildActivity(CitySelectActivity.class, pick.intent).setup().get();
        RecyclerView list = cities.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> find(list, "灵井镇") != null);
        View bar = cities.findViewById(R.id.quickSideBarView);
        long t = SystemClock.uptimeMillis();
        // Pressing the bar's centre shows the letter tip; the matching ACTION_UP ends the gesture
        // before a town is tapped.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        assertEquals(View.VISIBLE, cities.findViewById(R.id.quickSideBarTipsView).getVisibility());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        tap(list, "灵井镇");
        // The picker's result code and intent are handed back to the town screen by hand, as these
        // two activities were built separately.
        shadowOf(town).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());

        assertEquals("灵井镇", ((TextView) town.findViewById(R.id.tv_tool_title)).getText().toString());
        StandIn.waitFor(() -> find(goods, "有机小米") != null);
        assertNull(find(goods, "土蜂蜜"));
    }
}
