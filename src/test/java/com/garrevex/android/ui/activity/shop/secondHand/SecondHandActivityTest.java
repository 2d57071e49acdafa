/*
 * Robolectric test of the second-hand market screen. setUp seeds the server's "secondHand" table
 * until row book12 exists. The test then logs in and reads the hot list (ViewPager page 0) and the
 * newest list (page 1) through list and titles. It pulls to load more and to refresh, searches
 * from each tab, and opens one item to use its favourite and share menu entries. Each check goes
 * through StandIn.waitFor because the lists load asynchronously.
 */
package com.garrevex.android.ui.activity.shop.secondHand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.garrevex.android.ui.activity.shop.Screens;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecondHandActivityTest {

    /**
     * Set in the test and read by list(), so list may only be called once the activity is built.
     */
    private AppCompatActivity market;
    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // The loop stops as soon as book12 is present, so on an empty table it adds book1 to
        // book12. Heat (1001 to 1012) and createTime both rise with i, so book12 is first in both
        // the hot and the newest order.
        for (int i = 1; Screens.row("secondHand", "id", "book12") == null; i++) {
            Screens.add("secondHand", "{'id':'book" + i + "','goodsType':'books','title':'旧书一摞" + i + "','heat':'" + (1000 + i) + "','createTime':" + (2000000000000L + i) + "}");
        }
    }

    @Test
    public void listsHotAndNewestPageByPageSearchesAndShowsAnItemWithFavouriteAndShare() throws Exception {
        // The returned user is kept for the favourite check at the end.
        JsonObject user = Screens.login("-1");
        market = Robolectric.buildActivity(SecondHandActivity.class).setup().get();
        RecyclerView hot = list(0);
        // A first page holds ten items, so the twelve seeded rows plus existing data leave more to
        // load.
        StandIn.waitFor(() -> titles(hot).size() == 10);
        assertEquals("旧书一摞12", titles(hot).get(0));
        // With true, the wait that follows expects an item not seeded here, which can only come
        // from a later page. With false, it expects a single page of ten headed by book12 again.
        Screens.pull((View) hot.getParent(), true);
        StandIn.waitFor(() -> titles(hot).contains("九成新笔记本电脑"));
        assertTrue(titles(hot).contains("旧书一摞12"));
        // No title may appear twice once the next page is appended.
        assertEquals(titles(hot).size(), new HashSet<>(titles(hot)).size());
        Screens.pull((View) hot.getParent(), false);
        StandIn.waitFor(() -> titles(hot).size() == 10 && "旧书一摞12".equals(titles(hot).get(0)));

        ((ViewPager) market.findViewById(R.id.second_goods_viewpager)).setCurrentItem(1);
        // Read only after switching tabs, so the second page's fragment is the one looked up.
        RecyclerView newest = list(1);
        StandIn.waitFor(() -> titles(newest).size() == 10);
        assertEquals("旧书一摞12", titles(newest).get(0));

        EditText search = market.findViewById(R.id.et_search);
        search.setText("笔记本");
        // Typing alone is expected to narrow the newest list to the one matching item.
        StandIn.waitFor(() -> titles(newest).size() == 1 && Screens.find(newest, "九成新笔记本电脑") != null);
        ((ViewPager) market.findViewById(R.id.second_goods_viewpager)).setCurrentItem(0);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);   // the soft keyboard's search key: no key event
        // The hot list is expected to narrow only once the search action has fired.
        StandIn.waitFor(() -> titles(hot).size() == 1);
        ((ViewPager) market.findViewById(R.id.second_goods_viewpager)).setCurrentItem(1);
        Screens.tap(newest, "九成新笔记本电脑");
        // launchNext returns the activity started by the tap, the item's detail screen.
        Activity item = StandIn.launchNext().get();
        TextView title = item.findViewById(R.id.tv_production_name);
        StandIn.waitFor(() -> "九成新笔记本电脑".contentEquals(title.getText()));
        shadowOf(item).clickMenuItem(R.id.menu_favourite);
        StandIn.waitFor(() -> "收藏成功".equals(Screens.toast()));
        // The server must now record a favourite for this user with type "secondhandmarket" and
        // the tapped item's id "sh1".
        assertTrue(Screens.favoured(user, "secondhandmarket", "sh1"));
        shadowOf(item).clickMenuItem(R.id.menu_share);
        Screens.shareToWechat();
    }

    /**
     * Screens.page finds the SecondHandsTabFragment at that pager position; the method returns its
     * rv_recyclerView.
     */
    private RecyclerView list(int position) throws Exception {
        return (RecyclerView) Screens.page(market.getSupportFragmentManager(), SecondHandsTabFragment.class, position)
                .getView().findViewById(R.id.rv_recyclerView);
    }

    /**
     * Maps each Goods in the adapter, in display order, to its title. Each wait calls it again, so
     * it always reflects the current data.
     */
    private static List<String> titles(RecyclerView list) {
        return Screens.goods(list, Goods::getTitle);
    }
}
