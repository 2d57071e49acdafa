package com.garrevex.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.ui.activity.MainActivity;
import com.garrevex.android.ui.activity.rss.GatherOnceActivity;
import com.garrevex.android.ui.activity.rss.RssDetailActivity;
import com.garrevex.android.ui.activity.rss.RssSubscribeActivity;
import com.garrevex.server.StandInServer;
import com.google.gson.JsonObject;

import io.ganguo.library.util.AndroidUtils;

import java.time.Duration;
import java.util.ArrayList;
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

    private static int sources;
    private String rssId, name;
    private MainActivity main;

    /** A source of its own with the given number of articles, newest last. */
    @Before
    public void setUp() throws Exception {
        StandIn.start();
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
            a.addProperty("createTime", System.currentTimeMillis() + i);
            StandInServer.state.getAsJsonArray("rssArticles").add(a);
        }
    }

    @After
    public void tearDown() {
        for (java.util.Iterator<com.google.gson.JsonElement> it = StandInServer.state.getAsJsonArray("rssArticles").iterator(); it.hasNext(); ) {
            if (rssId.equals(it.next().getAsJsonObject().get("rssId").getAsString())) it.remove();
        }
    }

    private void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_gather).performClick();
    }

    @Test
    public void browsesTheLatestAndTheSubscribedNewsPageByPage() throws Exception {
        subscribe();
        openTab();
        waitFor(() -> texts(main.findViewById(R.id.lqr_gather), R.id.tv_name).contains(name));
        assertTrue(texts(main.findViewById(R.id.lqr_gather), R.id.tv_name).contains("许昌发布"));

        RecyclerView latest = tab(0);
        waitFor(() -> latest.getAdapter().getItemCount() == 10);
        assertEquals(name + "文章12", texts(latest, R.id.tv_title).get(0));

        ((ViewGroup) ((TabLayout) main.findViewById(R.id.tab_rss_gather)).getChildAt(0)).getChildAt(1).performClick();
        RecyclerView mine = tab(1);
        waitFor(() -> mine.getAdapter().getItemCount() == 10);
        // the device's own subscription and the recommended source: 12 + 2 articles, the rest on page 2
        scrollToEnd(mine);
        waitFor(() -> mine.getAdapter().getItemCount() == 14);
        assertTrue(texts(mine, R.id.tv_title).contains("地铁规划公示"));
        scrollToEnd(mine);
        settle(500);
        assertEquals(14, mine.getAdapter().getItemCount());
    }

    @Test
    public void readsAGatheredArticle() throws Exception {
        openTab();
        RecyclerView latest = tab(0);
        waitFor(() -> texts(latest, R.id.tv_title).contains(name + "文章12"));
        find(latest, R.id.tv_title).get(0).performClick();
        Activity detail = StandIn.launchNext().get();
        assertTrue(detail instanceof RssDetailActivity);
        WebView web = findWeb(detail.getWindow().getDecorView());
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(name + "文章12"));
        assertTrue(html.contains("<p>" + name + "正文12</p>"));
        assertEquals(name, ((TextView) detail.findViewById(R.id.tv_tool_title)).getText().toString());
    }

    private void subscribe() {
        JsonObject s = new JsonObject();
        s.addProperty("imei", AndroidUtils.getUniqueID(RuntimeEnvironment.getApplication()));
        s.addProperty("rssId", rssId);
        s.addProperty("createTime", System.currentTimeMillis());
        StandInServer.state.getAsJsonArray("rssSubscriptions").add(s);
    }

    private RecyclerView tab(int position) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof RssFragment)) continue;
            for (Fragment t : f.getChildFragmentManager().getFragments()) {
                if (t.getArguments().getInt("position") == position) return ((RssTabFragment) t).rv_tab_gather;
            }
        }
        throw new AssertionError("no tab " + position);
    }

    private static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(1000);
    }

    static void settle(long millis) {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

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

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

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
