/*
 * Shows one RSS article in a WebView. initIntentData reads the ids and header values from the
 * intent, then fetches the article detail. On success it builds an HTML fragment from the title,
 * icon, feed name, formatted time and content. setWeb then loads that fragment wrapped with jQuery
 * and the server's stylesheet and script.
 */
package com.garrevex.android.ui.activity.rss;

import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.entity.GatherDetail;
import com.garrevex.android.ui.activity.BaseWebActivity;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.TimeUtil;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.Random;

public class RssDetailActivity extends BaseWebActivity {
    /**
     * Each intent-backed field defaults to an empty string when its extra is absent.
     */
    private String id = "";
    private String rssName = "";
    private String icon = "";
    private String title = "";
    private String rssId = "";
    private String htmlContent = "";
    private TextView tv_tool_title;

    /**
     * Left empty; the page is loaded by setWeb after the detail request succeeds.
     */
    @Override
    protected void loadWebUrl() {
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
        setContentView(R.layout.activity_gather_detail);
    }

    @Override
    protected void initView() {
        super.initView();
        CityUtils.setWhiteAppBarShadow(getApplicationContext(), getToolbar());
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv_tool_title = (TextView) findViewById(R.id.tv_tool_title);
    }

    @Override
    protected void initIntentData() {
        if (getIntent().hasExtra("id")) {
            id = getIntent().getStringExtra("id");
        }
        if (getIntent().hasExtra("rssName")) {
            rssName = getIntent().getStringExtra("rssName");
        }
        if (getIntent().hasExtra("icon")) {
            icon = getIntent().getStringExtra("icon");
        }
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        if (getIntent().hasExtra("rssId")) {
            rssId = getIntent().getStringExtra("rssId");
        }
        getToolBarTitle().setText(rssName);
        // The detail is fetched by id and dropped if the activity is destroyed first; an
        // unsuccessful response loads nothing.
        APIClient.getInstance().getApiService().getGatherDetail(id).compose(RxUtils.networkRequest()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new ApiObserver<BaseDataDTO<GatherDetail>>() {
            @Override
            public void success(BaseDataDTO<GatherDetail> gatherDetailBaseDataDTO) {
                if (gatherDetailBaseDataDTO.isSuccess()) {
                    // The title, icon URL and feed name pass through escapeHtml before being
                    // placed into the markup.
                    htmlContent += "<div id='gather-title'>" + escapeHtml(gatherDetailBaseDataDTO.getData().getTitle()) + "</div>";
                    htmlContent += "<div><img src='" + escapeHtml(APIClient.getInstance().getBaseUrl() + icon) + "' id='gather-icon'/>" +
                            "<div id='gather-rssName'>" + escapeHtml(rssName) + "</div>" +
                            "<div id='gather-time'>" + TimeUtil.format(Long.valueOf(gatherDetailBaseDataDTO.getData().getCreateTime())) + "</div>" +
                            "</div>";
                    // The clear:both div starts the content below any floated header elements.
                    htmlContent += "<div style='clear:both;'></div><div id='gather-content'>" + gatherDetailBaseDataDTO.getData().getContent() + "</div>";
                    setWeb();
                }
            }
        });
    }

    /**
     * String.valueOf turns null into "null", so a missing value prints that word; htmlEncode then
     * escapes markup characters, e.g. a<b&c becomes a&lt;b&amp;c.
     */
    private static String escapeHtml(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    private void setWeb() {
        WebView mWebView = getWebView();
        // JavaScript is enabled so the jQuery and gatherDetail.js scripts in the page can run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        Random r = new Random();
        // Both asset URLs get a v query parameter built from the string form of the same new
        // Random object.
        String css = "<link rel=\"stylesheet\" href=\"" + APIClient.getInstance().getBaseUrl() + "/js/app/gatherDetail.css?v=" + r + "\">";
        String js = "<script src=\"" + APIClient.getInstance().getBaseUrl() + "/js/app/gatherDetail.js?v=" + r + "\"></script>";
        // jQuery comes first, then the stylesheet, the built content and, last, the page script
        // placed after that content; a null base URL is passed.
        mWebView.loadDataWithBaseURL(null, "<script src=\"https://cdn.bootcss.com/jquery/2.2.4/jquery.min.js\"></script>" + css + htmlContent + js, "text/html", "UTF-8", "");
    }
}
