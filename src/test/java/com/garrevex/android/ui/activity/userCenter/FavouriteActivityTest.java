/*
 * Robolectric test of the favourites list. It registers a member and saves twelve favourites
 * through the API client, then opens FavouriteActivity. It checks a first page of ten, a load-more
 * that fails while the list endpoint is unreachable, and a retry that brings all twelve. It checks
 * that each of the five kinds opens its detail screen with the right extra, and that the
 * long-press menu pins and deletes. The helpers row, shown, menu and pullUp all act on the list
 * field, which is set once the activity is built.
 */
package com.garrevex.android.ui.activity.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import com.garrevex.android.ui.adapter.FavouriteAdapter;
import com.garrevex.server.StandInServer;
import com.mc.view.ptr.PtrFrameLayout;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavouriteActivityTest {

    private FavouriteActivity screen;
    private RecyclerView list;

    /**
     * Scrolls, then idles the main looper so the RecyclerView lays out the holder. Without the
     * idle, findViewHolderForAdapterPosition can return null.
     */
    private View row(int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The adapter's own list, in display order; entries are the objects the adapter holds.
     */
    private List<Favourite> shown() {
        return ((FavouriteAdapter) list.getAdapter()).getData();
    }

    /**
     * Long-presses the row, then clicks the list entry of the dialog it opened, passing the entry
     * as both position and id. Idling runs the click's handling before the caller checks anything.
     */
    private void menu(int position, int entry) {
        row(position).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, entry, entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Synthetic drag from ten pixels above the bottom centre: ten moves of 40 px each, ending 400
     * px higher after 120 ms, enough to trigger the frame's load-more.
     */
    private void pullUp(View frame) {
        long t = SystemClock.uptimeMillis();
        float x = frame.getWidth() / 2f, y = frame.getHeight() - 10;
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    @Test
    public void pagesOpensEachKindPinsAndDeletes() throws Exception {
        StandIn.start();
        Members.newMember("pass01");
        // Twelve favourites. The first five are one of each kind, in the same order as opens and
        // kinds below, so index k matches across the three arrays. The other seven push the total
        // past one page of ten.
        String[][] saved = {{"news", "n1"}, {"shop", "s1"}, {"goods", "g1"}, {"secondhandmarket", "sh1"}, {"greengoods", "gg1"},
                {"news", "n2"}, {"news", "n3"}, {"news", "n4"}, {"news", "n5"}, {"shop", "s2"}, {"shop", "s4"}, {"goods", "g2"}};
        // blockingFirst waits for each save, so all twelve exist before the activity first loads.
        for (String[] f : saved) APIClient.getInstance().getApiService().postFavouriteData(f[1], f[0]).blockingFirst();

        screen = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        list = screen.findViewById(R.id.rv_recyclerView);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Scrolls to the last loaded row so the pull-up happens at the end of the list.
        row(9);
        // a load-more that fails (lost connection) ends, and the next one asks for page 2 again
        PtrFrameLayout frame = screen.findViewById(R.id.rv_coolRefreshView);
        // The frame's second child is the footer, whose text shows the loading message while a
        // load runs.
        TextView footer = (TextView) frame.getChildAt(1);
        StandInServer.unreachable.add("collect/listData/ajax");
        pullUp(frame);
        StandIn.waitFor(() -> {
            // Each poll advances the main looper by 100 ms so the footer's posted updates run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !"正在加载...".equals(footer.getText().toString());
        });
        // One more second lets delayed work from the failed load finish before the endpoint is
        // restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandInServer.unreachable.clear();
        pullUp(frame);
        // Twelve rows mean the retry fetched page 2 again and added the two missing favourites.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 12);

        String[][] opens = {{"NewsDetailActivity", "id"}, {"ShopDetailActivity", "shopId"}, {"ProductionDetailActivity", "goodsId"},
                {"SecondHandGoodsDetailActivity", "id"}, {"GreenGoodsDetailActivity", "id"}};
        int[] kinds = {R.string.favourite_news, R.string.favourite_shop, R.string.favourite_goods, R.string.favourite_secondhandmarket,
                R.string.favourite_greengoods};
        // For each kind, finds the row of its saved id. It checks the row's label string, clicks
        // it, and compares the started activity's class name and id extra.
        for (int k = 0; k < 5; k++) {
            int position = 0;
            while (!saved[k][1].equals(shown().get(position).getDataId())) position++;
            View view = row(position);
            assertEquals(screen.getString(kinds[k]), ((TextView) view.findViewById(R.id.tv_name)).getText().toString());
            view.performClick();
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertTrue(opened.getComponent().getClassName().endsWith("." + opens[k][0]));
            assertEquals(saved[k][1], opened.getStringExtra(opens[k][1]));
        }

        // The row at position 5 is compared by reference, so the wait passes only if the list
        // moves this same object to the top.
        Favourite pinned = shown().get(5);
        // Entry 0 pins this unpinned row; on the now-pinned first row the same entry removes it,
        // as the checks below expect.
        menu(5, 0);
        StandIn.waitFor(() -> shown().get(0) == pinned);
        // The server's row for the favourite must have top set to 1.
        assertEquals(1, Members.rows("favourites", "id", pinned.getId()).get(0).get("top").getAsInt());
        Favourite deleted = shown().get(0);
        menu(0, 0);
        // Twelve minus the deleted one.
        StandIn.waitFor(() -> shown().size() == 11);
        assertTrue(Members.rows("favourites", "id", deleted.getId()).isEmpty());
    }
}
