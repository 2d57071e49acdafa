/*
 * Drives the main screen's town tab and checks what each entry opens. It starts the test back end
 * through StandIn, sets the screen width, opens MainActivity, switches to the town tab and waits
 * for the tab's list to load. It then taps the banner, a shop entry and each menu cell, and checks
 * which activity each tap started and with which extras. Screens finds a view by its shown text
 * and taps it. Screens.started is expected to return the Intent of the activity just started, so
 * the taps and checks must stay in this order.
 */
package com.garrevex.android.ui.fragment;

import static com.garrevex.android.ui.activity.shop.Screens.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.ui.activity.MainActivity;
import com.garrevex.android.ui.activity.greengoods.GreenGoodsActivity;
import com.garrevex.android.ui.activity.movie.MovieActivity;
import com.garrevex.android.ui.activity.shop.ShopDetailActivity;
import com.garrevex.android.ui.activity.shop.ShopListActivity;
import com.garrevex.android.ui.activity.shop.Screens;
import com.garrevex.android.ui.activity.shop.secondHand.SecondHandActivity;

import io.ganguo.library.util.AndroidUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TownFragmentTest {

    @Test
    public void townHomeShowsBannerMenuAndActivityShopsAndEachMenuCellOpensItsScreen() throws Exception {
        StandIn.start();
        // The width goes into AppContext before MainActivity is built, because MainActivity is
        // launched directly here and not through StartActivity.
        AppContext.getInstance().setScreenWidth(AndroidUtils.getScreenWidth(AppContext.getInstance())); // as StartActivity does
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_town).performClick();
        RecyclerView town = main.findViewById(R.id.rv_tab_town);
        // The list fills asynchronously, so waitFor polls until it has exactly three children: the
        // banner, menu and activity-shop sections named in the test.
        StandIn.waitFor(() -> town.getChildCount() == 3);

        // The title gets its own wait because the banner row can exist before its content is
        // bound. The click goes to the banner image found through the title's parent, not to the
        // title itself, and must open shop s1.
        StandIn.waitFor(() -> Screens.find(town, "老街面馆开业优惠") != null);
        ((View) Screens.find(town, "老街面馆开业优惠").getParent()).findViewById(R.id.iv_home_banner_bg).performClick();
        assertEquals("s1", Screens.started(ShopDetailActivity.class).getStringExtra("shopId"));
        // The second shop entry is found by its text and must open shop s2.
        tap(town, "全场八折");
        assertEquals("s2", Screens.started(ShopDetailActivity.class).getStringExtra("shopId"));

        // Only the first menu cell has an extra checked here, menuType finefood. The other cells
        // are checked only by the class of the activity they start.
        tap(town, "美食");
        assertEquals("finefood", Screens.started(ShopListActivity.class).getStringExtra("menuType"));
        tap(town, "二手集市");
        Screens.started(SecondHandActivity.class);
        tap(town, "绿色产品");
        Screens.started(GreenGoodsActivity.class);
        tap(town, "电影");
        Screens.started(MovieActivity.class);
    }
}
