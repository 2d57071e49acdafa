/*
 * Picks one stored newspaper period and hands it to whatever listens on the bus. initData reads
 * the periods from preferences and shows one text row each, built from the period name and date;
 * the tap listener indexes the same list by row position, so rows and periods keep one order. The
 * screen closes after a choice or on back.
 */
package com.garrevex.android.ui.activity.newsPaper;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrevex.android.AppPreference;
import com.garrevex.android.BuildConfig;
import com.garrevex.android.R;
import com.garrevex.android.entity.NewsPaperPeriods;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.util.CityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored newspaper periods (newest first); choosing one posts
 * SelectNewsPaperEvent, on which ScanNewsPaperActivity loads its front page, and closes.
 */
public class SelectNewsPaperActivity extends BaseActivity {

    private ListView lv_news_paper;
    /**
     * Set in initData; list row positions index it directly.
     */
    private List<NewsPaperPeriods> periods;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_select_news_paper);
    }

    @Override
    protected void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        CityUtils.setWhiteAppBarShadow(getApplicationContext(), toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.tv_tool_title)).setText(R.string.select_news_paper);
        lv_news_paper = (ListView) findViewById(R.id.lv_news_paper);
        // tv_empty is shown in place of the list when there are no periods.
        lv_news_paper.setEmptyView(findViewById(R.id.tv_empty));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_news_paper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsPaperPeriods period = periods.get(position);
                // A period's pages lie under layout/yyyyMM/dd/ of the newspaper server.
                String[] date = period.getPeriod_date().split("-");
                // The date needs at least three dash-separated parts, or the index lookup throws.
                // From yyyy-MM-dd parts the URL gets xcrb/PC/layout/, then year and month joined,
                // then the day.
                String domainUrl = BuildConfig.PERIODS_URL + "xcrb/PC/layout/" + date[0] + date[1] + "/" + date[2] + "/";
                // The event carries the folder URL, the front page name and the raw date; finish
                // follows so the user returns to the screen that opened this one.
                BusProvider.getInstance().post(new BusEvent.SelectNewsPaperEvent(domainUrl,
                        period.getFrontPage(), period.getPeriod_date()));
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        periods = AppPreference.getRibaoPeriods();
        List<String> rows = new ArrayList<>();
        for (NewsPaperPeriods period : periods) {
            rows.add(getString(R.string.news_paper_period, period.getPeriodName(), period.getPeriod_date()));
        }
        lv_news_paper.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void trackingScreen() {

    }
}
