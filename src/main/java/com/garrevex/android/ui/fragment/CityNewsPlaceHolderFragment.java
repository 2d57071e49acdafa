/*
 * Shows a paged news list for one category read from the "newsCategory" argument. initData sets
 * the tag label and registers three News providers, chosen per item by its show style, then loads
 * page 1. Further pages load when a LoadMoreNewsPlaceHolderEvent arrives on the bus; that event is
 * posted by the tab fragment's pull-up. Every reply or failure posts
 * LoadMoreNewsPlaceHolderDoneEvent, so the sender can end its loading indicator. pageIndex is the
 * state shared by all these paths.
 */
package com.garrevex.android.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.News;
import com.garrevex.android.entity.NewsCategory;
import com.garrevex.android.entity.NewsUIStyle;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.ui.provider.news.ItemCityNewsProvider;
import com.garrevex.android.ui.provider.news.NewsReleaseProvider;
import com.garrevex.android.ui.provider.news.NewsVideoProvider;
import com.garrevex.android.util.retry.LoadingAndRetryManager;
import com.garrevex.android.util.retry.OnLoadingAndRetryListener;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.ItemViewProvider;
import com.shizhefei.view.multitype.ItemViewProviderSet;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CityNewsPlaceHolderFragment extends BaseFragment{

    @Bind(R.id.rv_home_recycler)
    LQRRecyclerView rv_home_recycler;

    @Bind(R.id.tv_tag_name)
    TextView tv_tag_name;

    private NewsCategory newsCategory;

    private MultiTypeAdapter<News> multiTypeAdapter;

    private LoadingAndRetryManager loadingAndRetryManager;

    /**
     * Page numbers start at 1. The value is reset to 1 on the first load and on retry, increased
     * by each load-more, and stepped back when a later page comes back empty.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_placeholder_news;
    }

    @Override
    protected void initView() {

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
                        pageIndex=1;
                        // Retry always restarts from the first page.
                        requestNewsListByType();
                    }
                });
            }
        });
        loadingAndRetryManager.showContent();
    }

    @Override
    protected void initData() {
        // Arguments must be present here. requestNewsListByType dereferences newsCategory, so a
        // category has to be supplied, even though the label is guarded against null.
        newsCategory = getArguments().getParcelable("newsCategory");
        if(newsCategory != null){
            tv_tag_name.setText(newsCategory.getName());
        }
        ItemBinderFactory itemBinderFactory = new ItemBinderFactory();

        //注意顺序
        ItemViewProvider[] providers = {
                new ItemCityNewsProvider(getActivity()),
                new NewsReleaseProvider(getActivity()),
                new NewsVideoProvider(getActivity())};
        // The array order must match the indices selectIndex returns: 0 for the city-news
        // provider, 1 for the release provider and 2 for the video provider.
        itemBinderFactory.registerProvider(News.class,new ItemViewProviderSet<News>(providers)
        {
            @Override
            protected int selectIndex(News news) {
                // Calling equals on the constant means a null show style does not throw; it simply
                // falls through to the default. For example, UP_DOWN_RICH_IMAGE gives 1 and
                // NewsReleaseProvider, while an unknown style gives 0.
                if (NewsUIStyle.LEFT_RIGHT_RICH_IMAGE.style.equals(news.getShowStyle())) {
                    return 0;
                } else if (NewsUIStyle.UP_DOWN_RICH_IMAGE.style.equals(news.getShowStyle())) {
                    return 1;
                }else if (NewsUIStyle.VIDEO.style.equals(news.getShowStyle())) {
                    return 2;
                }
                return 0;
            }
        });
        // The adapter starts empty and is filled page by page from requestNewsListByType.
        multiTypeAdapter = new MultiTypeAdapter(new ArrayList(),itemBinderFactory);
        rv_home_recycler.setAdapter(multiTypeAdapter);

        pageIndex = 1;
        requestNewsListByType();
    }


    private void requestNewsListByType(){
        APIClient.getInstance().getApiService()
                .issueGetNewsDataList(newsCategory.getTypeKey(),newsCategory.getId(),newsCategory.getShowStyle(),pageIndex)
                .compose(RxUtils.<BaseDataDTO<List<News>>>networkRequest())
                .compose(this.<BaseDataDTO<List<News>>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // Only the first page shows the full loading view; later pages rely on the pull-up
                // indicator in the host.
                if(pageIndex == 1){
                    loadingAndRetryManager.showLoading();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseDataDTO<List<News>>>() {
                    @Override
                    public void success(BaseDataDTO<List<News>> data) {
                        //通知加载结束
                        BusProvider.getInstance().post(new BusEvent.LoadMoreNewsPlaceHolderDoneEvent());
                        // loadMoreComplete and the Done event run for empty replies as well as
                        // full ones, so the host's indicator always ends.
                        rv_home_recycler.loadMoreComplete();
                        loadingAndRetryManager.showContent();
                        // An empty page leaves the list as it is, and pageIndex steps back so the
                        // next load-more asks for this page again.
                        if(data.isSuccess() && data.getData() != null && data.getData().size() > 0){
                            // The flag is true only for page 1, so the first page is handled
                            // differently from the pages that follow it.
                            multiTypeAdapter.notifyDataChanged(data.getData(),pageIndex==1);
                        } else if (pageIndex > 1) {
                            pageIndex--;
                        }

                    }

                    @Override
                    public void dealError(FailureDTO errorDTO) {
                        super.dealError(errorDTO);
                        //通知加载结束
                        BusProvider.getInstance().post(new BusEvent.LoadMoreNewsPlaceHolderDoneEvent());
                        // A failure on any page shows the retry view. The retry click then sets
                        // pageIndex back to 1 before loading again.
                        loadingAndRetryManager.showRetry();
                        rv_home_recycler.loadMoreComplete();
                    }
                });
    }

    /**
     * Delivered because BaseFragment registers this fragment on the bus when its view is created.
     */
    @Subscribe
    public void onLoadMoreNewsPlaceHolderEvent(BusEvent.LoadMoreNewsPlaceHolderEvent event) {
        // The page number is advanced before the request. For example, after page 2 the next event
        // asks for page 3; if page 3 is empty, the number drops back to 2.
        pageIndex++;
        requestNewsListByType();

    }



}
