/*
 * Shows one news category as a paged list with pull-to-refresh and load-more. getInstance stores
 * the category in the arguments, and initView reads it back and builds a multi-type adapter that
 * picks a row layout for each item's show style. initListener attaches the refresh/load-more
 * handler, and initData triggers the first refresh. Each request sends the category's type key, id
 * and show style together with pageIndex, which is reset to 1 on refresh, incremented before a
 * load-more and rolled back when a later page yields nothing or fails.
 */
package com.garrevex.android.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;

import com.mc.view.ptr.PtrDefaultHandler2;
import com.mc.view.ptr.PtrFrameLayout;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.News;
import com.garrevex.android.entity.NewsCategory;
import com.garrevex.android.entity.NewsUIStyle;
import com.garrevex.android.ui.provider.news.ItemCityNewsProvider;
import com.garrevex.android.ui.provider.news.NewsReleaseProvider;
import com.garrevex.android.ui.provider.news.NewsVideoProvider;
import com.garrevex.android.ui.widget.ptr.PtrCustomFrameLayout;
import com.garrevex.android.util.LocalAnimationUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.ItemViewProvider;
import com.shizhefei.view.multitype.ItemViewProviderSet;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class NormalNewsTabFragment extends BaseFragment {
    PtrCustomFrameLayout ptr_normal_news;
    LQRRecyclerView rv_normal_news;
    /**
     * The page last requested. Page 1's result replaces the list; later pages extend it.
     */
    private int pageIndex = 1;
    private NewsCategory newsCategory;
    private MultiTypeAdapter<News> multiTypeAdapter;

    public static NormalNewsTabFragment getInstance(NewsCategory newsCategory) {
        NormalNewsTabFragment normalNewsTabFragment = new NormalNewsTabFragment();
        Bundle bundle = new Bundle();
        // The key must match the one initView reads back, or newsCategory is null when the first
        // request is built.
        bundle.putParcelable("newsCategory", newsCategory);
        normalNewsTabFragment.setArguments(bundle);
        return normalNewsTabFragment;
    }

    @Override
    protected void initView() {
        // Views are looked up directly from getView(), so this must run after the fragment's view
        // exists.
        ptr_normal_news = (PtrCustomFrameLayout) getView().findViewById(R.id.ptr_normal_news);
        rv_normal_news = (LQRRecyclerView) getView().findViewById(R.id.rv_normal_news);
        newsCategory = getArguments().getParcelable("newsCategory");

        rv_normal_news.setItemAnimator(new DefaultItemAnimator());

        ItemBinderFactory itemProviderFactory = new ItemBinderFactory();
        ItemViewProvider[] providers = {
                new ItemCityNewsProvider(getActivity()),
                new NewsReleaseProvider(getActivity()),
                new NewsVideoProvider(getActivity())
        };
        itemProviderFactory
                .registerProvider(News.class, new ItemViewProviderSet<News>(providers) {
            @Override
            protected int selectIndex(News news) {
                // The returned index picks a provider from providers in order: left-right rich
                // image uses ItemCityNewsProvider, up-down rich image NewsReleaseProvider, and
                // video NewsVideoProvider. Any other style, null included because equals is called
                // on the constant, falls back to 0.
                if (NewsUIStyle.LEFT_RIGHT_RICH_IMAGE.style.equals(news.getShowStyle())) {
                    return 0;
                } else if (NewsUIStyle.UP_DOWN_RICH_IMAGE.style.equals(news.getShowStyle())) {
                    return 1;
                } else if (NewsUIStyle.VIDEO.style.equals(news.getShowStyle())) {
                    return 2;
                }
                return 0;
            }
        });
        // Starts empty, so rows appear only after the first successful request.
        multiTypeAdapter = new MultiTypeAdapter<News>(new ArrayList<News>(), itemProviderFactory);
        rv_normal_news.setAdapter(multiTypeAdapter);
    }


    @Override
    protected void initListener() {
        ptr_normal_news.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Incremented before requesting, so the request asks for the next page. For
                // example, after pages 1 and 2 it asks for 3.
                pageIndex ++;
                requestNewsListByType();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                requestNewsListByType();
            }
        });
    }

    @Override
    protected void initData() {
        // Triggers onRefreshBegin through the handler set in initListener, so that handler must
        // already be installed.
        ptr_normal_news.autoRefresh();
    }

    private void requestNewsListByType(){
        APIClient.getInstance()
                .getApiService()
                .issueGetNewsDataList(newsCategory.getTypeKey(), newsCategory.getId(), newsCategory.getShowStyle(), pageIndex)
                .compose(RxUtils.networkRequest())
                .compose(this.<BaseDataDTO<List<News>>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<List<News>>>() {
                    @Override
                    public void success(BaseDataDTO<List<News>> dto) {
                        // The refresh or load-more indicator is cleared on every reply, including
                        // empty ones.
                        hideRefreshAndMore();
                        if (dto.isSuccess() && dto.getData() != null && dto.getData().size() > 0){
                            // The flag is true only on page 1, so a refresh is told apart from an
                            // appended page. An empty page 1 leaves the old rows in place.
                            multiTypeAdapter.notifyDataChanged(dto.getData(), pageIndex == 1);
                            notifyRecyclerAnim();
                        } else if (pageIndex > 1) {
                            // The next load more asks for this page again.
                            pageIndex--;
                        }
                    }

                    @Override
                    public void dealError(FailureDTO dto) {
                        super.dealError(dto);
                        hideRefreshAndMore();
                        // The same rollback as an empty page: a failure on page 3 returns
                        // pageIndex to 2, so the next load-more retries page 3.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }

                });
    }

    private void notifyRecyclerAnim(){
        rv_normal_news.runLayoutAnimation(LocalAnimationUtils.loadAnimFromBottom(rv_normal_news.getContext()));
    }

    private void hideRefreshAndMore(){
        ptr_normal_news.refreshComplete();
    }

    /**
     * Called by NewsFragment when a fast-scroll event arrives while this tab is current.
     */
    public void fastScrollToNewsTop() {
        rv_normal_news.smoothMoveToPosition(0);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_tab_news;
    }
}
