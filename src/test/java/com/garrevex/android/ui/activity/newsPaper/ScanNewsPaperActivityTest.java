/*
 * Tests of the newspaper reader. The period list is fetched into AppPreference, and the latest
 * issue is shown with one WebView per page. Articles are opened both from links inside a page and
 * from the table of contents, and another period is chosen on a selection screen. Partly escaped
 * text is also decoded. The base returned by StandIn.start is kept to check the URL that the
 * detail screen loads, and page() finds a page view by the heading in its loaded HTML.
 */
package com.garrevex.android.ui.activity.newsPaper;

import static com.garrevex.android.ui.fragment.NewsFragmentTest.find;
import static com.garrevex.android.ui.fragment.NewsFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrevex.android.AppPreference;
import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.entity.NewsPaperPeriods;
import com.garrevex.android.module.SpecialNewspaperXmlManager;
import com.garrevex.android.util.CityUtils;

import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanNewsPaperActivityTest {

    /**
     * Prefix of every issue's page folder; a day's folder appends the year, the two-digit month, a
     * slash, the two-digit day and a slash.
     */
    private static final String PAGES = "http://szb.news.example/xcrb/PC/layout/";

    /**
     * Value returned by StandIn.start; it is the prefix of the look-up URL checked at the article
     * step.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = StandIn.start();
    }

    @Test
    public void readsTheLatestIssuePageByPageAndPicksAnother() throws Exception {
        // the period list of this month, newest first
        SpecialNewspaperXmlManager.fetchData();
        // The test polls until at least one period is stored, then reads the list once for every
        // check below.
        StandIn.waitFor(() -> AppPreference.getRibaoPeriods().size() > 0);
        List<NewsPaperPeriods> periods = AppPreference.getRibaoPeriods();
        LocalDate today = LocalDate.now();
        // Newest first: the first period is today's date in LocalDate's yyyy-MM-dd form, with
        // node_1.xml as its front page.
        assertEquals(today.toString(), periods.get(0).getPeriod_date());
        assertEquals("node_1.xml", periods.get(0).getFrontPage());

        // the latest issue, one page each, its content in the page template
        ScanNewsPaperActivity scan = Robolectric.buildActivity(ScanNewsPaperActivity.class).setup().get();
        ViewGroup pager = scan.findViewById(R.id.vp_newsPaper);
        // Two children means both pages of the issue have been built.
        StandIn.waitFor(() -> pager.getChildCount() == 2);
        WebView first = page(pager, "第01版：要闻");
        // %02d zero-pads the month and day, so month 3, day 5 of year Y gives "Y03/05/" after
        // PAGES.
        String day = PAGES + String.format("%d%02d/%02d/", today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        // Pages are loaded as HTML data over the asset template's base URL, so their relative
        // links resolve against the assets folder.
        assertEquals("file:///android_asset/demo.html", shadowOf(first).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(first).getLastLoadDataWithBaseURL().data.contains("<a href=\"content_1_2.htm\">新建学校秋季投用</a>"));

        // a link on the page opens the article
        shadowOf(first).getWebViewClient().shouldOverrideUrlLoading(first, "file:///android_asset/content_1_2.htm");
        Activity article = StandIn.launchNext().get();
        assertEquals(NewsPaperDetailActivity.class, article.getClass());
        // The detail screen loads base plus the look path, with the whole page URL Uri-encoded as
        // the url query value.
        assertEquals(base + "/mzywxmobile/mzywxfree/newspaper/look?url=" + Uri.encode(day + "content_1_2.htm"),
                shadowOf(((NewsPaperDetailActivity) article).getWebView()).getLastLoadedUrl());

        // the table of contents: pages and their articles
        scan.findViewById(R.id.tv_table_content).performClick();
        View table = scan.findViewById(R.id.fv_fragment_container);
        // The table is filled after a later load, so the test waits for an article title before
        // checking the page headings.
        StandIn.waitFor(() -> find(table, "社区食堂受欢迎").size() == 1);
        assertEquals(1, find(table, "第02版：民生").size());
        row(find(table, "社区食堂受欢迎").get(0)).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsPaperDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Here the detail screen receives the unencoded day URL and the title as extras, not the
        // look-up form used for link taps.
        assertEquals(day + "content_2_1.htm", opened.getStringExtra("url"));
        assertEquals("社区食堂受欢迎", opened.getStringExtra("title"));

        // another period: the oldest of the list
        scan.findViewById(R.id.iv_tool_more).performClick();
        Activity select = StandIn.launchNext().get();
        ListView list = select.findViewById(R.id.lv_news_paper);
        assertEquals(periods.size(), list.getAdapter().getCount());
        String other = periods.get(periods.size() - 1).getPeriod_date();
        // A null view at the last position picks the oldest period, and the selection screen must
        // then finish.
        list.performItemClick(null, periods.size() - 1, 0);
        assertTrue(select.isFinishing());
        TextView date = scan.findViewById(R.id.tv_news_date);
        // The date label starts with the chosen period's date followed by a space.
        StandIn.waitFor(() -> date.getText().toString().startsWith(other + " "));
        // The yyyy-MM-dd date is cut into year (0-4), month (5-7) and day (8 onward) to build the
        // same folder layout as the day URL above, held in a static field.
        assertEquals(PAGES + other.substring(0, 4) + other.substring(5, 7) + "/" + other.substring(8) + "/", ScanNewsPaperActivity.currentNewsDomainUrl);
    }

    @Test
    public void decodesEscapedPageText() {
        // the paper's text may escape only some characters
        assertEquals("今日第01版：要闻", CityUtils.unicode2String("今日\\u7b2c01\\u7248：要闻"));
    }

    /** The page view whose content shows the heading. */
    static WebView page(ViewGroup pager, String heading) {
        // Each child is cast to WebView; the page matches only on an h3 element whose text is
        // exactly the heading, and no match ends in an AssertionError.
        for (int i = 0; i < pager.getChildCount(); i++) {
            WebView w = (WebView) pager.getChildAt(i);
            if (shadowOf(w).getLastLoadDataWithBaseURL().data.contains("<h3>" + heading + "</h3>")) {
                return w;
            }
        }
        throw new AssertionError("no page " + heading);
    }
}
