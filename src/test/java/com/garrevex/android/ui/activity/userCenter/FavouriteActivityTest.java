package com.garrevex.android.ui.activity.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.Favourite;
import com.garrevex.android.ui.activity.greengoods.GreenGoodsDetailActivity;
import com.garrevex.android.ui.activity.news.NewsDetailActivity;
import com.garrevex.android.ui.activity.shop.ProductionDetailActivity;
import com.garrevex.android.ui.activity.shop.ShopDetailActivity;
import com.garrevex.android.ui.activity.shop.secondHand.SecondHandGoodsDetailActivity;
import com.garrevex.android.ui.adapter.FavouriteAdapter;
import com.garrevex.server.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavouriteActivityTest {

    private FavouriteActivity screen;
    private RecyclerView list;

    private View row(int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<Favourite> shown() {
        return ((FavouriteAdapter) list.getAdapter()).getData();
    }

    /** Long-presses the row and picks the menu entry. */
    private void menu(int position, int entry) {
        row(position).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, entry, entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pullUp(View frame) {
        long t = SystemClock.uptimeMillis();
        float x = frame.getWidth() / 2f, y = frame.getHeight() - 10;
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    /** The stand-in's favourites of the user, by id. */
    private static Map<String, JsonObject> favourites(String userId) {
        Map<String, JsonObject> mine = new HashMap<>();
        synchronized (StandInServer.class) {
            for (JsonElement f : StandInServer.state.getAsJsonArray("favourites")) {
                JsonObject o = f.getAsJsonObject();
                if (userId.equals(o.get("userId").getAsString())) mine.put(o.get("id").getAsString(), o);
            }
        }
        return mine;
    }

    @Test
    public void pagesOpensEachKindPinsAndDeletes() throws Exception {
        StandIn.start();
        String me = Members.newMember("pass01").getId();
        String[][] saved = {{"news", "n1"}, {"shop", "s1"}, {"goods", "g1"}, {"secondhandmarket", "sh1"}, {"greengoods", "gg1"},
                {"news", "n2"}, {"news", "n3"}, {"news", "n4"}, {"news", "n5"}, {"shop", "s2"}, {"shop", "s4"}, {"goods", "g2"}};
        for (String[] f : saved) APIClient.getInstance().getApiService().postFavouriteData(f[1], f[0]).blockingFirst();

        screen = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        list = screen.findViewById(R.id.rv_recyclerView);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        row(9);
        pullUp(screen.findViewById(R.id.rv_coolRefreshView));
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 12);

        Class<?>[] screens = {NewsDetailActivity.class, ShopDetailActivity.class, ProductionDetailActivity.class,
                SecondHandGoodsDetailActivity.class, GreenGoodsDetailActivity.class};
        String[] keys = {"id", "shopId", "goodsId", "id", "id"};
        String[] kinds = {screen.getString(R.string.favourite_news), screen.getString(R.string.favourite_shop),
                screen.getString(R.string.favourite_goods), screen.getString(R.string.favourite_secondhandmarket),
                screen.getString(R.string.favourite_greengoods)};
        for (int k = 0; k < 5; k++) {
            int position = 0;
            while (!saved[k][1].equals(shown().get(position).getDataId())) position++;
            View view = row(position);
            assertEquals(kinds[k], ((TextView) view.findViewById(R.id.tv_name)).getText().toString());
            view.performClick();
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertEquals(screens[k].getName(), opened.getComponent().getClassName());
            assertEquals(saved[k][1], opened.getStringExtra(keys[k]));
        }

        Favourite pinned = shown().get(5);
        menu(5, 0);
        StandIn.waitFor(() -> shown().get(0) == pinned);
        assertEquals(1, favourites(me).get(pinned.getId()).get("top").getAsInt());
        Favourite deleted = shown().get(0);
        menu(0, 0);
        StandIn.waitFor(() -> shown().size() == 11);
        assertFalse(shown().contains(deleted));
        assertEquals(11, favourites(me).size());
        assertFalse(favourites(me).containsKey(deleted.getId()));
    }
}
