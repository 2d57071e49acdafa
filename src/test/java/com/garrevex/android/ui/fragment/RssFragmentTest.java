/*
 * Tests the gathered-news tab of MainActivity and the screens it opens: source strip, latest and
 * subscribed tabs, article detail, subscription list and a source's own page, with paging and
 * failed pulls. setUp adds a new source with twelve articles to StandInServer state under a fresh
 * id, and tearDown removes that source's rows from sources, articles and subscriptions. Helpers
 * read adapters directly (strip, titles, articles) where views may not be laid out, and search
 * laid-out views by id otherwise. waitFor and settle advance the main looper.
 */
package com.garrevex.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.garrevex.android.ui.fragment.NewsFragmentTest.drag;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.entity.GatherBanner;
import com.garrevex.android.entity.GatherNews;
import com.garrevex.android.model.GatherModel;
import com.garrevex.android.ui.activity.MainActivity;
import com.garrevex.android.ui.activity.rss.GatherOnceActivity;
import com.garrevex.android.ui.activity.rss.RssDetailActivity;
import com.garrevex.android.ui.activity.rss.RssSubscribeActivity;
import com.garrevex.server.StandInServer;
import com.google.gson.JsonElement;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.google.gson.JsonObject;

import io.ganguo.library.util.AndroidUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RssFragmentTest {

    /**
     * Static, so it keeps counting across tests in one run and each test's source gets a new id:
     * rt1, then rt2 and so on.
     */
    private static int sources;
    private String rssId, name;
    private MainActivity main;

    /** A source of its own with the given number of articles, newest last. */
    @Before
    public void setUp() throws Exception {
        StandIn.start();
        AppContext.getInstance().setScreenWidth(AndroidUtils.getScreenWidth(AppContext.getInstance())); // as StartActivity does
        // The id and name carry the counter, so checks match only this test's source.
        rssId = "rt" + (++sources);
        name = "测试源" + sources;
        JsonObject src = new JsonObject();
        src.addProperty("id", rssId);
        src.addProperty("name", name);
        src.addProperty("icon", "/upload/rss/" + rssId + ".png");
        src.addProperty("wechat", "test" + sources);
        src.addProperty("recommend", false);
        StandInServer.state.getAsJsonArray("rssSources").add(src);
        for (int i = 1; i <= 12; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("id", rssId + "a" + i);
            a.addProperty("rssId", rssId);
            a.addProperty("title", name + "文章" + i);
            a.addProperty("image", "/upload/rss/" + rssId + ".jpg");
            a.addProperty("content", "<p>" + name + "正文" + i + "</p>");
            // createTime rises with i, so article 12 is newest and comes first in the lists.
            a.addProperty("createTime", System.currentTimeMillis() + i);
            StandInServer.state.getAsJsonArray("rssArticles").add(a);
        }
    }

    @After
    public void tearDown() {
        // Sources are matched on their own id, articles and subscriptions on rssId.
        for (String table : new String[]{"rssSources", "rssArticles", "rssSubscriptions"}) {
            for (Iterator<JsonElement> it = StandInServer.state.getAsJsonArray(table).iterator(); it.hasNext(); ) {
                JsonObject o = it.next().getAsJsonObject();
                if (rssId.equals(o.get(table.equals("rssSources") ? "id" : "rssId").getAsString())) it.remove();
            }
        }
    }

    private void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_gather).performClick();
    }

    @Test
    public void browsesTheLatestAndTheSubscribedNewsPageByPage() throws Exception {
        // The subscription is written before the tab opens, so the first load already includes
        // this source.
        subscribe();
        openTab();
        waitFor(() -> strip().contains(name));
        assertTrue(strip().contains("许昌发布"));
        RecyclerView strip = main.findViewById(R.id.lqr_gather);
        waitFor(() -> texts(strip, R.id.tv_name).contains(name));
        // The strip and its root must have height, which shows they were laid out.
        assertTrue(strip.getHeight() > 0 && main.findViewById(R.id.lv_gather_root).getHeight() > 0);
        // The cell is taken at the index of the name among the strip's tv_name texts.
        View cell = strip.getChildAt(texts(strip, R.id.tv_name).indexOf(name));
        assertEquals(name, ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(cell.findViewById(R.id.iv_image).getWidth() > 0 && cell.findViewById(R.id.iv_image).getHeight() > 0);
        cell.performClick();
        Intent once = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GatherOnceActivity.class.getName(), once.getComponent().getClassName());
        // The tap starts GatherOnceActivity with the source as the "gather" parcelable.
        assertEquals(rssId, ((GatherBanner) once.getParcelableExtra("gather")).getId());

        RecyclerView latest = tab(0);
        // the rows are read once laid out, which may come a frame after the adapter has them
        waitFor(() -> latest.getAdapter().getItemCount() == 10 && !texts(latest, R.id.tv_title).isEmpty());
        // The newest article heads the latest tab.
        assertEquals(name + "文章12", texts(latest, R.id.tv_title).get(0));

        ((ViewGroup) ((TabLayout) main.findViewById(R.id.tab_rss_gather)).getChildAt(0)).getChildAt(1).performClick();
        RecyclerView mine = tab(1);
        // The subscribed tab's first page holds ten articles.
        waitFor(() -> mine.getAdapter().getItemCount() == 10);
        // the device's own subscription and the recommended source: 12 + 2 articles, the rest on page 2
        scrollToEnd(mine);
        // Page two brings the remaining four: 12 + 2 = 14 in all.
        waitFor(() -> mine.getAdapter().getItemCount() == 14);
        scrollToEnd(mine);
        // A second scroll to the end loads nothing more; after 500 ms the count must still be 14.
        settle(500);
        assertEquals(14, mine.getAdapter().getItemCount());
        // The recommended source's article appears among the subscribed ones.
        assertTrue(texts(mine, R.id.tv_title).contains("地铁规划公示"));
    }

    @Test
    public void readsAGatheredArticle() throws Exception {
        openTab();
        RecyclerView latest = tab(0);
        waitFor(() -> texts(latest, R.id.tv_title).contains(name + "文章12"));
        // The first child is the newest article.
        latest.getChildAt(0).performClick();
        Activity detail = StandIn.launchNext().get();
        assertTrue(detail instanceof RssDetailActivity);
        WebView web = findWeb(detail.getWindow().getDecorView());
        // The article is shown through loadDataWithBaseURL, which may come a few frames later.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(name + "文章12"));
        assertTrue(html.contains("<p>" + name + "正文12</p>"));
        // The title bar shows the source name, not the article title.
        assertEquals(name, ((TextView) detail.findViewById(R.id.tv_tool_title)).getText().toString());
    }

    @Test
    public void subscribesToOneSourceAndTheTabFollows() throws Exception {
        openTab();
        waitFor(() -> strip().contains("许昌发布"));
        Activity list = subscriptions();
        waitFor(() -> row(list.findViewById(R.id.rv_rss_subscribe), name) != null);
        // Tapping a row's info area opens that source's own page.
        row(list.findViewById(R.id.rv_rss_subscribe), name).findViewById(R.id.rv_rss_info).performClick();
        Activity once = StandIn.launchNext().get();
        assertTrue(once instanceof GatherOnceActivity);
        waitFor(() -> texts(once.findViewById(R.id.rv_tab_gather_once), R.id.tv_title).contains(name + "文章12"));
        assertEquals(name, ((TextView) once.findViewById(R.id.tv_name)).getText().toString());
        TextView action = once.findViewById(R.id.tv_action);
        assertEquals(once.getString(R.string.subscribe_rss), action.getText().toString());

        action.performClick();
        // Subscribing brings a toast, a server row, the cancel label on the button, and the source
        // in both the strip and the subscribed tab.
        waitFor(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(subscribed());
        assertEquals(once.getString(R.string.cancel_subscribe_rss), action.getText().toString());
        waitFor(() -> strip().contains(name));
        waitFor(() -> titles(tab(1)).contains(name + "文章12"));

        action.performClick();
        // Cancelling removes the server row, closes the source page and drops the source from the
        // strip.
        waitFor(() -> "已取消订阅".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(subscribed());
        assertTrue(once.isFinishing());
        waitFor(() -> !strip().contains(name));
    }

    @Test
    public void oneSourceEndsAFailedPullAndLoadsTheMissedPageLater() throws Exception {
        openTab();
        Activity list = subscriptions();
        waitFor(() -> row(list.findViewById(R.id.rv_rss_subscribe), name) != null);
        // The article path is made unreachable before the source page opens, so its first load
        // fails.
        StandInServer.unreachable.add("mzywxmobile/mzywxfree/rssdata/dataList");
        row(list.findViewById(R.id.rv_rss_subscribe), name).findViewById(R.id.rv_rss_info).performClick();
        Activity once = StandIn.launchNext().get();
        RecyclerView articles = once.findViewById(R.id.rv_tab_gather_once);
        // the first load fails: the pull ends; the next ones load, and a failed page is asked for again
        settle(1000);
        // The failed pull must end with the list back at top 0.
        waitFor(() -> articles.getTop() == 0);

        StandInServer.unreachable.clear();
        drag(once.findViewById(R.id.rv_coolRefreshView), 600);
        // With the path reachable again, a pull down loads the first ten articles.
        waitFor(() -> articles(articles) == 10);
        // Made unreachable again, so the next load-more fails.
        StandInServer.unreachable.add("mzywxmobile/mzywxfree/rssdata/dataList");
        articles.scrollBy(0, 100000);
        settle(100);
        drag(once.findViewById(R.id.rv_coolRefreshView), -600);
        // The list is first seen dragged up, then back at zero once the failed load ends the pull.
        waitFor(() -> articles.getTop() < 0);
        waitFor(() -> articles.getTop() == 0);
        StandInServer.unreachable.clear();
        drag(once.findViewById(R.id.rv_coolRefreshView), -600);
        // The next pull up asks again for the page that failed, bringing the count to twelve.
        waitFor(() -> articles(articles) == 12);
    }

    @Test
    public void pullsToRefreshBeforeTheTopIsEverScrolled() throws Exception {
        openTab();
        waitFor(() -> strip().contains("许昌发布"));
        subscribe();
        // The drag goes to the frame without any earlier scroll of the list; the subscription
        // written just before must then show in the strip.
        drag(main.findViewById(R.id.ptr_gather), 600);
        waitFor(() -> strip().contains(name));
    }

    @Test
    public void managesTheSubscriptions() throws Exception {
        openTab();
        Activity list = subscriptions();
        RecyclerView rows = list.findViewById(R.id.rv_rss_subscribe);
        waitFor(() -> row(rows, name) != null);
        // the recommended sources are subscribed for good and not listed
        assertTrue(texts(rows, R.id.tv_title).contains("城市生活"));
        assertFalse(texts(rows, R.id.tv_title).contains("许昌发布"));
        // The row's action button starts with the subscribe label.
        TextView action = row(rows, name).findViewById(R.id.tv_action);
        assertEquals(list.getString(R.string.subscribe_rss), action.getText().toString());

        action.performClick();
        // The label flips only after the server answers, so the wait reads it through actionOf.
        waitFor(() -> list.getString(R.string.cancel_subscribe_rss).equals(actionOf(rows)));
        assertTrue(subscribed());
        waitFor(() -> strip().contains(name));

        row(rows, name).findViewById(R.id.tv_action).performClick();
        // A second tap cancels and the label returns to subscribe.
        waitFor(() -> list.getString(R.string.subscribe_rss).equals(actionOf(rows)));
        assertFalse(subscribed());
    }

    /**
     * Opens the subscription list from the tab's icon and checks its type.
     */
    private Activity subscriptions() throws Exception {
        main.findViewById(R.id.iv_rss_subscribe).performClick();
        Activity list = StandIn.launchNext().get();
        assertTrue(list instanceof RssSubscribeActivity);
        return list;
    }

    /**
     * Null while this test's row is not laid out.
     */
    private String actionOf(RecyclerView rows) {
        View row = row(rows, name);
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_action)).getText().toString();
    }

    /**
     * Checks only laid-out children, returning the first whose tv_title texts include the title,
     * or null.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), R.id.tv_title).contains(title)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * True when the server holds a row for this device's id and this test's source.
     */
    private boolean subscribed() {
        String imei = AndroidUtils.getUniqueID(RuntimeEnvironment.getApplication());
        for (JsonElement e : StandInServer.state.getAsJsonArray("rssSubscriptions")) {
            JsonObject s = e.getAsJsonObject();
            if (imei.equals(s.get("imei").getAsString()) && rssId.equals(s.get("rssId").getAsString())) return true;
        }
        return false;
    }

    /**
     * Writes the subscription straight into server state, with no request from the app.
     */
    private void subscribe() {
        JsonObject s = new JsonObject();
        s.addProperty("imei", AndroidUtils.getUniqueID(RuntimeEnvironment.getApplication()));
        s.addProperty("rssId", rssId);
        s.addProperty("createTime", System.currentTimeMillis());
        StandInServer.state.getAsJsonArray("rssSubscriptions").add(s);
    }

    /** The names in the tab's strip of sources (it may be behind another screen, so not laid out). */
    private List<String> strip() {
        // The adapter is null until the tab has set it up, and then the list stays empty.
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = ((RecyclerView) main.findViewById(R.id.lqr_gather)).getAdapter();
        if (adapter != null) for (GatherBanner b : ((LQRAdapterForRecyclerView<GatherBanner>) adapter).getData()) out.add(b.getName());
        return out;
    }

    /**
     * Reads titles from the adapter data, so rows not laid out count as well.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (GatherNews n : ((MultiTypeAdapter<GatherNews>) list.getAdapter()).getData()) out.add(n.getTitle());
        return out;
    }

    /**
     * Finds the RssTabFragment whose "position" argument matches and returns its list.
     */
    private RecyclerView tab(int position) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof RssFragment)) continue;
            for (Fragment t : f.getChildFragmentManager().getFragments()) {
                if (t.getArguments().getInt("position") == position) return ((RssTabFragment) t).rv_tab_gather;
            }
        }
        throw new AssertionError("no tab " + position);
    }

    /**
     * Adapter items are pages; their list sizes are summed, so pages of 10 and 2 give 12.
     */
    private static int articles(RecyclerView list) {
        int count = 0;
        for (GatherModel page : ((MultiTypeAdapter<GatherModel>) list.getAdapter()).getData()) count += page.getList().size();
        return count;
    }

    /**
     * Scrolls to the last item, then runs a second of looper time so the scroll and any load it
     * triggers can settle.
     */
    private static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(1000);
    }

    /**
     * Advances the looper in 20 ms steps; 500 ms makes 25 steps.
     */
    static void settle(long millis) {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Fails after 10 s of wall time. Each pass advances the looper 20 ms and sleeps 5 ms, so that
     * request threads outside the looper can progress.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /**
     * Each view found by the id must be a TextView.
     */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View v : find(root, id)) out.add(((TextView) v).getText().toString());
        return out;
    }

    static List<View> find(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    /**
     * Depth first, the given view included, adding every view whose id matches.
     */
    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /**
     * Returns the first WebView found depth first in child order, or null when there is none.
     */
    private static WebView findWeb(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWeb(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
