/*
 * Tests the people tab of MainActivity: weather for the located city, a change of located city,
 * the service menu, and a retry after a failed weather request. The located city is read from a
 * system property, which setUp and tearDown clear so that each test starts from the default city.
 * The helpers fragment, retry, text, people and find search the PeopleFragment's views by id.
 */
package com.garrevex.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.ui.activity.MainActivity;
import com.garrevex.android.ui.activity.WebActivity;
import com.garrevex.server.StandInServer;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PeopleFragmentTest {

    /**
     * Set by openTab; every helper reads the fragment through it, so openTab must run first.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        System.clearProperty("baidu.location.city");
    }

    private void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_people).performClick();
    }

    @After
    public void tearDown() {
        System.clearProperty("baidu.location.city");
    }

    @Test
    public void showsTheWeatherOfTheLocatedCity() throws Exception {
        openTab();
        // With no property set the default city shows, and the today line uses the "condition /
        // temperature ℃" format below.
        StandIn.waitFor(() -> "许昌".equals(text(R.id.weather_city_name)));
        assertEquals("晴 / 22 ℃", text(R.id.weather_today));

        // the located city differs: toast, stored city, and the weather of that city
        System.setProperty("baidu.location.city", "郑州市");
        // Leaving the tab and coming back makes it read the located city again, which is now the
        // one set in the property.
        main.findViewById(R.id.tab_news).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        main.findViewById(R.id.tab_people).performClick();
        // The shown name is shorter than the located name, which AppContext stores in full as
        // given.
        StandIn.waitFor(() -> "郑州".equals(text(R.id.weather_city_name)));
        assertEquals("郑州市", AppContext.getInstance().getCityName());
        assertEquals(main.getString(R.string.location_has_changed_and_retry_weather, "郑州市"), ShadowToast.getTextOfLatestToast());

        // The week-weather view opens WebActivity at a fixed weather page address.
        people(R.id.tv_week_weather).get(0).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.hao123.com/a/tianqi", web.getStringExtra("url"));
    }

    @Test
    public void opensAPublicServiceFromTheMenu() throws Exception {
        openTab();
        // Waits for the menu cells to arrive; text and people read the first match by id.
        StandIn.waitFor(() -> people(R.id.name).size() > 0);
        assertEquals("便民服务", text(R.id.className));
        // The clickable cell is the parent of the first name label.
        View cell = (View) people(R.id.name).get(0).getParent();
        assertEquals("社保查询", text(R.id.name));
        cell.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("社保查询", web.getStringExtra("title"));
        // The expected url is built on the address returned by StandIn.start.
        assertEquals(StandIn.start() + "/mzywxmobile/front/affairs?id=a1", web.getStringExtra("url"));
    }

    @Test
    public void aFailedWeatherRequestOffersARetry() throws Exception {
        // Removing the weather entry makes the weather request fail. The finally block puts it
        // back even when the wait times out, before the retry tap.
        JsonObject weather = StandInServer.state.remove("weather").getAsJsonObject();
        try {
            openTab();
            StandIn.waitFor(() -> retry() != null && retry().isShown());
            // While the retry view shows, the list is hidden.
            assertFalse(fragment().rv_tab_people.isShown());
        } finally {
            StandInServer.state.add("weather", weather);
        }
        ((View) retry().getParent()).performClick();
        StandIn.waitFor(() -> "许昌".equals(text(R.id.weather_city_name)));
        // A successful retry shows the list again with the default city.
        assertTrue(fragment().rv_tab_people.isShown());
    }

    /**
     * The first PeopleFragment among the activity's fragments.
     */
    private PeopleFragment fragment() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PeopleFragment) return (PeopleFragment) f;
        }
        throw new AssertionError("no people tab");
    }

    /**
     * Searches the whole fragment view and returns null until a retry view exists, so waits can
     * poll it.
     */
    private View retry() {
        List<View> found = new ArrayList<>();
        find(fragment().getView(), R.id.tv_retry_again, found);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Text of the first view with the id in the list, or null while none exists; that view must be
     * a TextView.
     */
    private String text(int id) {
        List<View> found = people(id);
        return found.isEmpty() ? null : ((TextView) found.get(0)).getText().toString();
    }

    /**
     * Searches only the fragment's list, so views elsewhere on the page are not counted.
     */
    private List<View> people(int id) {
        List<View> out = new ArrayList<>();
        find(fragment().rv_tab_people, id, out);
        return out;
    }

    /**
     * Depth first, the given view included, adding every view whose id matches.
     */
    private static void find(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), id, out);
        }
    }
}
