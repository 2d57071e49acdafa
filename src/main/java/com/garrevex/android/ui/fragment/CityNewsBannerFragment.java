/*
 * Shows an auto-playing, looping news banner with a page indicator. It fetches the banner list
 * when data is initialised and drives a loading, retry or content state through
 * LoadingAndRetryManager. The results go to a new NewsBannerAdapter on the pager. fetchNewsBanner
 * uses the manager created in initListener, so initListener must run before initData. Auto-play
 * starts when the adapter is bound and whenever the fragment becomes visible, and it stops before
 * the view is torn down.
 */
package com.garrevex.android.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.News;
import com.garrevex.android.ui.adapter.NewsBannerAdapter;
import com.garrevex.android.util.retry.LoadingAndRetryManager;
import com.garrevex.android.util.retry.OnLoadingAndRetryListener;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import ui.viewpager.LoopViewPager;

public class CityNewsBannerFragment extends BaseFragment {


    @Bind(R.id.lvp_news_viewpager)
    LoopViewPager lvp_news_viewpager;
    @Bind(R.id.circle_indicator)
    CircleIndicator circle_indicator;

    private LoadingAndRetryManager loadingAndRetryManager;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_city_news_banner;
    }

    @Override
    protected void initView() {
        // Keeps two pages on each side of the current one alive, so neighbouring banner pages are
        // not recreated while auto-play moves through them.
        lvp_news_viewpager.setOffscreenPageLimit(2);
        //设置大小区域
        setLayoutParams(lvp_news_viewpager, 8, 15);
    }

    @Override
    protected void initListener() {
        loadingAndRetryManager = LoadingAndRetryManager.generate(this, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新加载数据的函数
                        fetchNewsBanner();
                    }
                });
            }
        });
        // Starts in the content state; the fetch switches to loading once it subscribes.
        loadingAndRetryManager.showContent();

    }

    @Override
    protected void initData() {
        fetchNewsBanner();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // The pager field is null before binding and after ButterKnife.unbind, and visibility
        // changes can arrive at either time.
        if (isVisible && lvp_news_viewpager != null) {
            lvp_news_viewpager.startAutoPlay();
        }
    }

    @Override
    public void onDestroyView() {
        // Auto-play must stop before super.onDestroyView, because super unbinds the views and
        // nulls this field.
        if (lvp_news_viewpager != null) {
            lvp_news_viewpager.stopAutoPlay();
        }
        super.onDestroyView();
    }

    private void fetchNewsBanner() {
        // The request is disposed at DESTROY_VIEW. The loading view appears when it subscribes.
        APIClient.getInstance().getApiService()
                .getNewsBanner()
                .compose(RxUtils.<BaseDataDTO<List<News>>>networkRequest())
                .compose(this.<BaseDataDTO<List<News>>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        loadingAndRetryManager.showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseDataDTO<List<News>>>() {
                    @Override
                    public void success(BaseDataDTO<List<News>> data) {
                        // Content is shown for any reply, but when isSuccess is false no adapter
                        // is set, so the banner stays blank.
                        loadingAndRetryManager.showContent();
                        if (data.isSuccess()) {
                            bindBannerAdapter(data.getData());
                        }
                    }

                    @Override
                    public void dealError(FailureDTO errorDTO) {
                        super.dealError(errorDTO);
                        // On failure the retry view appears, and its click listener runs
                        // fetchNewsBanner again.
                        loadingAndRetryManager.showRetry();
                    }
                });
    }

    private void bindBannerAdapter(List<News> newses) {
        // Each successful fetch builds a fresh adapter, so older pages are replaced rather than
        // merged.
        NewsBannerAdapter newsBannerAdapter = new NewsBannerAdapter(getActivity(), newses);
        lvp_news_viewpager.setAdapter(newsBannerAdapter);
        //设置指示器
        circle_indicator.setViewPager(lvp_news_viewpager);
        //开启自动滚动
        lvp_news_viewpager.startAutoPlay();
    }

    private void setLayoutParams(View view, int fractionMolecules, int fractionDenominator) {
        // Height is the screen width times the fraction, with the multiplication done first so
        // integer division loses little. For example, a width of 1080 gives 1080 × 8 / 15 = 576
        // px. FrameLayout.LayoutParams fits a FrameLayout parent.
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AppContext.getInstance().getScreenWidth() * fractionMolecules / fractionDenominator));
    }

}
