package com.garrevex.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.entity.News;
import com.garrevex.android.entity.NewsCategory;
import com.garrevex.android.ui.activity.MainActivity;
import com.garrevex.android.ui.activity.WebActivity;
import com.garrevex.android.ui.activity.news.NewsDetailActivity;
import com.garrevex.android.ui.activity.userCenter.Members;
import com.garrevex.server.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.shizhefei.view.multitype.MultiTypeAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    /**
     * Address from StandIn.start, used to build the expected image and page urls.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = StandIn.start();
    }

    @Test
    public void browsesCityNewsByCategory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until four category tabs are in the strip; only the first two labels are checked.
        ViewGroup tabs = tabs(main, 4);
        assertEquals("城事", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("政务", ((TextView) tabs.getChildAt(1)).getText().toString());

        // tab 0: banner (rolling news), important news, then the category's list
        View first = page(main, 0);
        // Waits until one title shows in two views and another in one, so that the banner and the
        // lists have arrived before the counts are checked.
        StandIn.waitFor(() -> find(first, "春季花展在公园开幕").size() == 2 && find(first, "政务服务中心延长周末办公时间").size() == 1);
        // The banner pager holds two rolling items.
        assertEquals(2, ((ViewPager) first.findViewById(R.id.lvp_news_viewpager)).getAdapter().getCount());
        assertEquals(3, find(first, "许昌新开通三条公交线路").size());

        // a row opens the article
        row(find(first, "春季花展在公园开幕").get(1)).performClick();
        // The tap goes to the second shown match of the title in view order. The started intent
        // carries the article as the "news" parcelable, whose id must be n2.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("n2", ((News) opened.getParcelableExtra("news")).getId());

        // another tab: its own category, drawn in the category's row style (2: picture under the title)
        tabs.getChildAt(1).performClick();
        // page waits for the pager to move to the second tab and for that tab's fragment to exist.
        View second = page(main, 1);
        StandIn.waitFor(() -> find(second, "政务服务中心延长周末办公时间").size() == 1);
        // The second tab lists only its own category, so the first tab's list title must be
        // absent.
        assertEquals(0, find(second, "许昌新开通三条公交线路").size());
        // Rows in this category's style carry an iv_image view.
        assertNotNull(row(find(second, "政务服务中心延长周末办公时间").get(0)).findViewById(R.id.iv_image));
    }

    @Test
    public void firstTabRetriesItsBannerAndKeepsItsListWhenRecreated() throws Exception {
        // the banner fails: its retry view shows, and a tap loads it
        StandInServer.unreachable.add("mzywxmobile/mzywxfree/rollnews/rollNewsList/json");
        // The banner's path is made unreachable before the activity is built, so its first request
        // fails; the set is cleared before the tap, so the retry succeeds.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View first = page(controller.get(), 0);
        // The retry view may not exist yet, so both its presence and its visibility are waited
        // for.
        StandIn.waitFor(() -> first.findViewById(R.id.tv_retry_again) != null && first.findViewById(R.id.tv_retry_again).isShown());
        StandInServer.unreachable.clear();
        ((View) first.findViewById(R.id.tv_retry_again).getParent()).performClick(); // the tap reaches the retry view
        StandIn.waitFor(() -> find(first, "春季花展在公园开幕").size() == 2);
        ViewPager banner = first.findViewById(R.id.lvp_news_viewpager);
        assertEquals(2, banner.getAdapter().getCount());

        // a refresh rebuilds the rows: the old banner stops playing
        int item = banner.getCurrentItem();
        pull(first, 600);
        // The refresh replaces the banner view, so the wait compares identity with the old one.
        StandIn.waitFor(() -> first.findViewById(R.id.lvp_news_viewpager) != banner);
        // After five seconds of main-looper time the old banner must still be on the same page,
        // which shows its auto-play stopped once it was replaced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(item, banner.getCurrentItem());

        // recreated by the system, the tab still lists its category below the banner and the important news
        controller.recreate();
        // The tab is the first child fragment of the first fragment of the recreated activity; it
        // must list its category's three rows again.
        FirstCityNewTabFragment tab = (FirstCityNewTabFragment) controller.get().getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(0);
        StandIn.waitFor(() -> tab.rv_normal_news.getAdapter().getItemCount() == 3);
    }

    @Test
    public void videoRowOpensTheVideoPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The third tab holds the video category.
        tabs(main, 4).getChildAt(2).performClick();
        View videos = page(main, 2);
        StandIn.waitFor(() -> find(videos, "视频：城市夜景").size() == 1);

        View video = row(find(videos, "视频：城市夜景").get(0));
        // A video row has the image container that other rows lack.
        assertNotNull(video.findViewById(R.id.fv_image_container));
        ImageView cover = video.findViewById(R.id.iv_image);
        // Members.shows must report the cover drawn from the article's image url before the tap.
        StandIn.waitFor(() -> Members.shows(cover, base + "/upload/news/n4.jpg"));
        video.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        // A video row opens WebActivity with the article's page url and title, not
        // NewsDetailActivity.
        assertEquals(base + "/mzywxmobile/front/newsDetail?newsId=n4", opened.getStringExtra("url"));
        assertEquals("视频：城市夜景", opened.getStringExtra("title"));

        // refreshed without its picture, the row no longer shows the old cover
        Members.rows("news", "id", "n4").get(0).addProperty("image", "");
        pull(videos, 600);
        RecyclerView list = videos.findViewById(R.id.rv_normal_news);
        // Waits until the adapter's first item has an empty image, then gives the looper 100 ms so
        // the row is rebound before the old cover is checked.
        StandIn.waitFor(() -> ((MultiTypeAdapter<News>) list.getAdapter()).getData().get(0).getImage().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(Members.shows(cover, base + "/upload/news/n4.jpg"));
    }

    @Test
    public void loadsMorePagesUntilTheLastAndRefreshesToTheFirst() throws Exception {
        // a category of 12 rows (two pages) as the first tab and again as the last
        JsonArray categories = StandInServer.state.getAsJsonArray("newsCategories");
        JsonArray news = StandInServer.state.getAsJsonArray("news");
        // The paging category goes in both first and last, around the existing categories, so the
        // strip fills to six tabs below.
        JsonObject category = new JsonObject();
        category.addProperty("id", "paging");
        category.addProperty("name", "分页");
        category.addProperty("typeKey", "cityNews");
        category.addProperty("showStyle", "1");
        JsonArray paged = new JsonArray();
        paged.add(category);
        paged.addAll(categories);
        paged.add(category);
        List<JsonObject> rows = new ArrayList<>();
        // Twelve rows copied from the first news row, with createTime 1000 × i, so paging12 is
        // newest. Ten to a page, the first page shows 12 down to 3 and the second adds 2 and 1.
        for (int i = 1; i <= 12; i++) {
            JsonObject n = news.get(0).getAsJsonObject().deepCopy();
            n.addProperty("id", "paging" + i);
            n.addProperty("dicNewsId", "paging");
            n.addProperty("title", "分页新闻" + i);
            n.addProperty("createTime", 1000L * i);
            n.addProperty("roll", false);
            n.addProperty("important", false);
            rows.add(n);
        }
        // add replaces the shared categories array; the finally block puts the original back and
        // removes the added rows, so later tests see the state as before.
        StandInServer.state.add("newsCategories", paged);
        rows.forEach(news::add);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            tabs(main, 6);

            // the first tab: its list (below banner and important news) loads the next page
            View first = page(main, 0);
            // The newest row shows once the first page has loaded.
            StandIn.waitFor(() -> find(first, "分页新闻12").size() == 1);
            pull(first, -600);
            // Pulling up from the end loads page two, which brings row 1 while row 12 stays.
            StandIn.waitFor(() -> find(first, "分页新闻1").size() == 1 && find(first, "分页新闻12").size() == 1);

            // another tab: load more, up to the last page
            ((ViewGroup) ((ViewGroup) main.findViewById(R.id.moretab_indicator)).getChildAt(0)).getChildAt(5).performClick();
            View last = page(main, 5);
            RecyclerView list = last.findViewById(R.id.rv_normal_news);
            // The last tab shows the first page of ten rows.
            StandIn.waitFor(() -> list.getAdapter().getItemCount() == 10);
            pull(last, -600);
            // One pull up from the end appends the remaining two.
            StandIn.waitFor(() -> list.getAdapter().getItemCount() == 12);
            // past the last page the server sends no rows: the list keeps what it has and the pull ends
            pull(last, -600);
            // Right after the third pull the list is still dragged up, so its top is negative.
            assertTrue(list.getTop() < 0);
            // the pull ends after its shortest loading time (the clock runs on)
            StandIn.waitFor(() -> {
                // Each check advances the main looper 50 ms, so the pull's shortest loading time
                // can pass and the list returns to top 0.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return list.getTop() == 0;
            });
            assertEquals(12, list.getAdapter().getItemCount());

            // a pull from the top starts again at the first page
            pull(last, 600);
            // A pull down from the top loads page one again, so the count drops back to ten.
            StandIn.waitFor(() -> list.getAdapter().getItemCount() == 10);
        } finally {
            // Runs even when an assertion fails, so the shared server state is restored.
            StandInServer.state.add("newsCategories", categories);
            rows.forEach(news::remove);
        }
    }

    /** The tab strip once the categories have come. */
    static ViewGroup tabs(MainActivity main, int count) throws InterruptedException {
        // The indicator's first child is the strip, with one TextView per category.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.moretab_indicator)).getChildAt(0);
        StandIn.waitFor(() -> tabs.getChildCount() == count);
        return tabs;
    }

    /** The view of the news tab at the position. */
    static View page(MainActivity main, int position) throws InterruptedException {
        ViewPager pager = main.findViewById(R.id.news_viewpager);
        Fragment news = main.getSupportFragmentManager().getFragments().get(0);
        // Waits until the pager sits at the position and the news fragment holds enough child
        // fragments for it.
        StandIn.waitFor(() -> pager.getCurrentItem() == position && news.getChildFragmentManager().getFragments().size() > position);
        for (Fragment f : news.getChildFragmentManager().getFragments()) {
            // The first page is picked out by its type. Others are matched by the name of their
            // category argument against the label of the strip tab at the position, so the order
            // of fragments in the manager doesn't matter.
            NewsCategory c = f.getArguments() == null ? null : f.getArguments().getParcelable("newsCategory");
            if (position == 0 ? f instanceof FirstCityNewTabFragment : c != null && c.getName().equals(
                    ((TextView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.moretab_indicator)).getChildAt(0)).getChildAt(position)).getText())) {
                return f.getView();
            }
        }
        // No child fragment matched the position or the tab label.
        throw new AssertionError("no page " + position);
    }

    /**
     * Collects, depth first in child order, every shown TextView whose whole text equals the given
     * one. Views hidden by their own visibility or an ancestor's are left out, so content off
     * screen doesn't count.
     */
    public static List<TextView> find(View v, String text) {
        List<TextView> out = new ArrayList<>();
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) v).getChildAt(i), text));
            }
        }
        return out;
    }

    /** The list row that holds the view. */
    public static View row(View v) {
        // Climbs until the parent is a RecyclerView and returns that direct child; the view must
        // lie inside a RecyclerView.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Scrolls the list to its end (dy < 0) or top and pulls the page that far, as a finger would. */
    static void pull(View page, int dy) {
        // A negative dy first scrolls far past the end so the frame sees the list at its bottom;
        // otherwise the list jumps to the top. The 100 ms idle lets that scroll settle before the
        // drag.
        RecyclerView list = page.findViewById(R.id.rv_normal_news);
        if (dy < 0) {
            list.scrollBy(0, 100000);
        } else {
            list.scrollToPosition(0);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drag(page.findViewById(R.id.ptr_normal_news), dy);
    }

    /** Drags a finger from the middle of the frame down (dy > 0) or up. */
    static void drag(View frame, int dy) {
        // Every event shares down time t; the moves are 10 ms apart and the lift comes at 120 ms.
        long t = SystemClock.uptimeMillis();
        float x = frame.getWidth() / 2f, y = frame.getHeight() / 2f;
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move goes a tenth further: for dy 600 the finger sits 60, 120 … 600 pixels from
            // the middle.
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
