/*
 * Shows an issue's content items as swipeable pages, one BridgeWebView per item, each built from
 * the demo.html asset with the item's content inserted. Data comes either from a direct
 * refreshNewsContentList call by the hosting activity or from a sticky RefreshNewsContentEvent,
 * and each delivery replaces the pager adapter. Link taps never navigate the page itself; they
 * open NewsPaperDetailActivity, and asset-relative links are rebased onto
 * ScanNewsPaperActivity.currentNewsDomainUrl, so that static must describe the loaded issue.
 */
package com.garrevex.android.ui.activity.newsPaper;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.garrevex.android.R;
import com.garrevex.android.entity.NewsPaper_Content;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.ui.fragment.BaseFragment;
import com.garrevex.android.util.jsbridge.BridgeUtil;
import com.garrevex.android.util.jsbridge.BridgeWebView;
import com.socks.library.KLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import ui.ViewPagerFixed;

public class NewsPaperContentLayoutFragment extends BaseFragment {

    @Bind(R.id.vp_newsPaper)
    ViewPagerFixed vp_newsPaper;

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        // Keeps up to two pages on each side of the current one alive, so neighbouring web views
        // are not rebuilt on every swipe.
        vp_newsPaper.setOffscreenPageLimit(2);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_scan_news_paper_one;
    }

    private BridgeWebView generateWebView(NewsPaper_Content data) {
        BridgeWebView webView = new BridgeWebView(getActivity());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Newer platforms call this overload; it forwards the URL string so both paths
                // share one routing rule.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String afterUrl = url;
                try {
                    // Decodes percent-escapes so the prefix test sees plain text; if UTF-8 is
                    // reported unsupported, the raw URL is kept.
                    afterUrl = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                KLog.d(afterUrl);

                //确保是主路由
                if (afterUrl.startsWith("file:///android_asset/content_")) {
                    startActivity(new Intent(getActivity(), NewsPaperDetailActivity.class).putExtra(
                            "url", ScanNewsPaperActivity.currentNewsDomainUrl + Uri.parse(afterUrl).getLastPathSegment()
                    ));
                } else {
                    startActivity(new Intent(getActivity(), NewsPaperDetailActivity.class).putExtra("url", afterUrl));
                }

                // Returning true marks the link as handled by the app, so the page stays where it
                // is.
                return true;
            }
        });
        String demo = BridgeUtil.assetFile2Str(getActivity(), "demo.html");
        if (demo != null) {
            webView.loadDataWithBaseURL("file:///android_asset/demo.html", demo.replace("$mzywx$", data.getContent()), "text/html", "UTF-8", null);
        }
        return webView;
    }

    ///新闻Content Start
    public void refreshNewsContentList(List<NewsPaper_Content> data) {
        // Builds a new adapter over the list passed in, with pages built lazily in
        // instantiateItem. The web view itself is the page key, hence the identity test in
        // isViewFromObject.
        vp_newsPaper.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((BridgeWebView) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                BridgeWebView view = generateWebView(data.get(position));
                container.addView(view);
                return view;
            }
        });
    }

    @Subscribe(sticky = true)
    public void onRefreshNewsContentEvent(BusEvent.RefreshNewsContentEvent event) {
        refreshNewsContentList(event.data);
    }

}
