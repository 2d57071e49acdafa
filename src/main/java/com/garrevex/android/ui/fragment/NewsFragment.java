/*
 * Hosts the news tabs: a scrolling tab indicator over a ViewPager whose pages are built from news
 * categories fetched from the API. initView wires the indicator, pager and TabAdapter, and
 * initListener creates the loading/retry overlay over the pager. initData then starts
 * fetchNewsCategory, which needs that overlay, so this call order matters. A successful fetch
 * refills the parallel newsCategories and newsFragment lists, which TabAdapter reads for labels
 * and pages, and then sets the adapter again. Header clicks open search or the newspaper scanner
 * or post a tab-selection event, and bus events show QR results or scroll the current tab to its
 * top.
 */
package com.garrevex.android.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.NewsCategory;
import com.garrevex.android.entity.NewsObjectType;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.ui.activity.news.NewsSearchActivity;
import com.garrevex.android.ui.activity.newsPaper.ScanNewsPaperActivity;
import com.garrevex.android.ui.widget.MinWidthColorBar;
import com.garrevex.android.util.retry.LoadingAndRetryManager;
import com.garrevex.android.util.retry.OnLoadingAndRetryListener;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.util.UIUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.multitype.provider.FragmentData;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.ganguo.library.common.UIHelper;
import io.ganguo.library.util.AndroidUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NewsFragment extends BaseFragment {
    private IndicatorViewPager indicatorViewPager;
    private TabAdapter tabAdapter;
    /**
     * Holds one page per entry of newsCategories at the same index. Both lists are refilled
     * together in fetchNewsCategory and are the only data TabAdapter reads.
     */
    private ArrayList<Fragment> newsFragment = new ArrayList<>();
    private ArrayList<NewsCategory> newsCategories = new ArrayList<>();
    @Bind(R.id.news_viewpager)
    ViewPager news_viewpager;
    @Bind(R.id.moretab_indicator)
    ScrollIndicatorView moretab_indicator;
    @Bind(R.id.v_status_placeholder)
    View v_status_placeholder;
    private LoadingAndRetryManager loadingAndRetryManager;
    /**
     * Last position reported by the indicator. It starts at 0 and is not reset when tabs are
     * rebuilt, which is why onFastScrollToNewsTopEvent checks its bounds.
     */
    private int currentTabItem;

    @Override
    protected void initView() {
        // 设置需要透明状态栏时预留的占位控件的高度
        v_status_placeholder.setBackgroundColor(UIUtils.getColor(R.color.status_bar_white));
        v_status_placeholder.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getStatusHeight()));

        // Keeps up to 10 pages on each side of the current one alive, so switching among that many
        // tabs does not recreate their fragments and lose their loaded lists.
        news_viewpager.setOffscreenPageLimit(10);
        indicatorViewPager = new IndicatorViewPager(moretab_indicator, news_viewpager);
        indicatorViewPager.setIndicatorScrollBar(new MinWidthColorBar(getActivity(), moretab_indicator, UIUtils.getColor(R.color.common_red), UIUtils.dip2Px(3)));
        // Tab text changes between size 19 in the first colour for the selected tab and 16 in the
        // second colour for the others.
        indicatorViewPager.setIndicatorOnTransitionListener(new OnTransitionTextListener(19, 16, UIUtils.getColor(R.color.common_text_color), UIUtils.getColor(R.color.common_text_grey)));
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        tabAdapter = new TabAdapter(getChildFragmentManager());
        // Set now while both lists are empty, so the pager starts with zero pages until categories
        // arrive.
        indicatorViewPager.setAdapter(tabAdapter);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {

            @Override
            public void onIndicatorPageChange(int preItemPosition, int currentItemPosition) {
                currentTabItem = currentItemPosition;
            }
        });
    }

    @Override
    protected void initListener() {
        // The overlay covers the pager. Its retry view re-runs fetchNewsCategory, which shows
        // loading again through doOnSubscribe.
        loadingAndRetryManager = LoadingAndRetryManager.generate(news_viewpager, new OnLoadingAndRetryListener() {

            @Override
            public void setRetryEvent(View retryView) {
                // 点击重新加载按钮后，重新发起网络请求
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       fetchNewsCategory();
                    }
                });
            }

        });

        // 进入界面先显示内容视图
        loadingAndRetryManager.showContent();
    }

    @Override
    protected void initData() {
       fetchNewsCategory();
    }


    /**
     * Each call issues one request tied to the fragment's DESTROY event, so a reply arriving after
     * destruction is not delivered. Loading is shown on subscribe, content on any success reply,
     * and retry on error.
     */
    private void fetchNewsCategory() {
        APIClient.getInstance()
                .getApiService()
                .issueGetNewsCategories()
                .compose(RxUtils.networkRequest())
                .compose(this.<BaseDataDTO<List<NewsCategory>>>bindUntilEvent(FragmentEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        loadingAndRetryManager.showLoading();
                    }

                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseDataDTO<List<NewsCategory>>>() {
                    @Override
                    public void success(BaseDataDTO<List<NewsCategory>> dto) {
                        // Content is shown even when dto.isSuccess() is false or the data is null.
                        // In that case the lists and existing tabs are left unchanged.
                        loadingAndRetryManager.showContent();
                        if (dto.isSuccess() && dto.getData() != null){
                            newsCategories.clear();
                            newsCategories.addAll(dto.getData());
                            newsFragment.clear();
                            for (int i = 0; i < newsCategories.size(); i++) {
                                NewsCategory newsCategory = newsCategories.get(i);
                                // Position 0 is always the city tab: a FirstCityNewTabFragment
                                // given placeholder data for CityNewsPlaceHolderFragment that
                                // carries the category under "newsCategory". Every later category
                                // gets a NormalNewsTabFragment, so three categories give pages
                                // city, normal, normal.
                                if (i == 0){
                                    FirstCityNewTabFragment firstCityNewTabFragment = new FirstCityNewTabFragment();
                                    firstCityNewTabFragment.setPlaceHolderData(new FragmentData(CityNewsPlaceHolderFragment.class, "new_lately_placeholder").putParcelable("newsCategory", newsCategory));
                                    newsFragment.add(firstCityNewTabFragment);
                                } else {
                                    newsFragment.add(NormalNewsTabFragment.getInstance(newsCategory));
                                }
                            }
                            // Setting the same adapter again makes the indicator and pager rebuild
                            // their tabs and pages from the refilled lists.
                            indicatorViewPager.setAdapter(tabAdapter);
                        }

                    }

                    @Override
                    public void dealError(FailureDTO dto) {
                        super.dealError(dto);
                        loadingAndRetryManager.showRetry();
                    }

                });
    }

    /**
     * The logo id reaches the default branch and does nothing here. Search and newspaper start
     * activities, and weather posts SelectTabEvent(1) on the bus.
     */
    @OnClick({R.id.rl_search, R.id.iv_read_newsPaper, R.id.iv_weather, R.id.iv_app_logo})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                startActivity(new Intent(getAppContext(), NewsSearchActivity.class));
                break;
            case R.id.iv_read_newsPaper:
                startActivity(new Intent(getAppContext(), ScanNewsPaperActivity.class));
                break;
            case R.id.iv_weather:
                BusProvider.getInstance().post(new BusEvent.SelectTabEvent(1));
                break;
            default:
                break;
        }
    }

    /**
     * 二维码解析结果
     * @param event
     */
    @Subscribe
    public void onQrScanEvent(BusEvent.QrScanEvent event){
        // resultType 1 carries decoded text shown in a toast, and 2 means decoding failed. Other
        // values are ignored.
        if (event.resultType == 1){
            UIHelper.toastMessage(getActivity(), "解析结果:"+ event.result);
        } else if (event.resultType == 2){
            UIHelper.toastMessage(getActivity(), "解析二维码失败");
        }
    }

    @Subscribe
    public void onFastScrollToNewsTopEvent(BusEvent.FastScrollToNewsTopEvent event){
        // Both checks matter. currentTabItem may point past a shorter reloaded list, and position
        // 0 holds a FirstCityNewTabFragment, so this event does nothing while the city tab is
        // shown.
        if (currentTabItem < newsFragment.size() && newsFragment.get(currentTabItem) instanceof NormalNewsTabFragment) {
            ((NormalNewsTabFragment)newsFragment.get(currentTabItem)).fastScrollToNewsTop();
        }
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_news;
    }

    /**
     * Reads straight from the outer lists, so its count and contents change only when those lists
     * change and the adapter is set again.
     */
    private class TabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return newsFragment.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // convertView is reused when given. The tab layout's root must be a TextView for the
            // cast below to succeed.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.selection_news_tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            // The label is the category at the same position. The fallback string is used only
            // when no categories are loaded.
            textView.setText(newsCategories.size() > 0 ? newsCategories.get(position).getName() : getResources().getString(NewsObjectType.CITY_NEWS.contentResId));
            // Width is the measured text extent plus 15dp, so each tab fits its label. For
            // example, a text right edge of 120px at density 2 gives 150px.
            textView.setWidth(getTextWidth(textView) + AndroidUtils.dpToPx(getAppContext(), 15));
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return newsFragment.get(position);
        }
        /**
         * 获取textView的宽度
         */
        private int getTextWidth(TextView textView){
            if(null == textView){
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            // getTextBounds measures the whole string. Adding left to width gives the right edge,
            // so a leading offset is included in the width.
            textView.getPaint().getTextBounds(text, 0, text.length(), bounds);
            // bounds.left 为字符串左边距离中轴线的像素值，如果为负，字符串则偏左，否则偏右
            return bounds.left + bounds.width();
        }
    }

}
