package com.garrevex.android.ui.activity.shop;

import static com.garrevex.android.ui.activity.shop.Screens.find;
import static com.garrevex.android.ui.activity.shop.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.server.StandInServer;
import com.google.gson.JsonParser;

import io.ganguo.library.util.AndroidUtils;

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
    public void showsTheBannersRecommendedAndActivityShopsOfACategory() throws Exception {
        Activity list = Robolectric.buildActivity(ShopListActivity.class, new Intent().putExtra("menuType", "finefood")).setup().get();
        AppContext.getInstance().setScreenWidth(AndroidUtils.getScreenWidth(list));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_recyclerView);
        StandIn.waitFor(() -> find(rows, "川味小馆") != null);
        assertEquals(4, rows.getAdapter().getItemCount());
        Screens.click(rows, R.id.iv_home_banner_bg);
        assertEquals("s2", shadowOf(list).getNextStartedActivity().getStringExtra("shopId"));
        tap(rows, "老街面馆");
        assertEquals("s1", shadowOf(list).getNextStartedActivity().getStringExtra("shopId"));
    }

    @Test
    public void searchesShopsByNameAndTypePageByPageAndGreenGoodsToo() throws Exception {
        synchronized (StandInServer.class) {
            for (int i = 1; i <= 12; i++) {
                StandInServer.state.getAsJsonArray("shops").add(JsonParser.parseString("{\"id\":\"search" + i + "\",\"type\":\"house\","
                        + "\"name\":\"木器店" + i + "\",\"slogan\":\"\",\"extend\":false,\"activityType\":null,\"heat\":\"" + i + "\"}"));
            }
        }
        Activity list = Robolectric.buildActivity(ShopListActivity.class, new Intent().putExtra("menuType", "house")).setup().get();
        Screens.click(list, R.id.lv_search);
        Activity search = StandIn.launchNext().get();
        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        keyword.setText("木器");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = (RecyclerView) search.findViewById(R.id.rv_recyclerView);
        StandIn.waitFor(() -> found.getAdapter().getItemCount() == 10);
        Screens.pull((ViewGroup) search.findViewById(R.id.rv_coolRefreshView), true);
        StandIn.waitFor(() -> found.getAdapter().getItemCount() == 12);

        Activity green = Robolectric.buildActivity(ShopSearchActivity.class, new Intent().putExtra("objectType", "greengoods")).setup().get();
        EditText name = (EditText) green.findViewById(R.id.et_search);
        name.setText("小米");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView goods = (RecyclerView) green.findViewById(R.id.rv_recyclerView);
        StandIn.waitFor(() -> find(goods, "有机小米") != null);
        assertEquals(1, goods.getAdapter().getItemCount());
    }
}
