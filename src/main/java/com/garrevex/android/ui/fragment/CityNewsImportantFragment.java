/*
 * Shows the list of important news as a section that hides itself when empty. initView builds a
 * MultiTypeAdapter that renders each News item with ItemCityNewsProvider, and it sets up the
 * loading and retry states. initData then fetches the list once. A non-empty result goes to the
 * adapter and shows the section root. An empty or null list hides the whole root so it takes no
 * space. The request is tied to DESTROY_VIEW, and its retry button fetches again.
 */
package com.garrevex.android.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.News;
import com.garrevex.android.ui.provider.news.ItemCityNewsProvider;
import com.garrevex.android.util.retry.LoadingAndRetryManager;
import com.garrevex.android.util.retry.OnLoadingAndRetryListener;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CityNewsImportantFragment extends BaseFragment{

    @Bind(R.id.rv_home_recycler)
    LQRRecyclerView rv_home_recycler;

    private MultiTypeAdapter<News> multiTypeAdapter;

    private LoadingAndRetryManager loadingAndRetryManager;

    @Bind(R.id.lv_recycler_root)
    LinearLayout lv_recycler_root;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_important_news;
    }

    @Override
    protected void initView() {
        ItemBinderFactory itemBinderFactory = new ItemBinderFactory();
        itemBinderFactory.registerProvider(News.class,new ItemCityNewsProvider(getActivity()));
        // The adapter starts with an empty list; rows arrive only through notifyDataChanged2 after
        // a fetch.
        multiTypeAdapter = new MultiTypeAdapter(new ArrayList(),itemBinderFactory);

        rv_home_recycler.setAdapter(multiTypeAdapter);

        // Created here in initView, which must come before initData, because fetchNews calls
        // showLoading on this manager.
        loadingAndRetryManager = LoadingAndRetryManager.generate(this, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新加载数据的函数
                        fetchNews();
                    }
                });
            }
        });
        loadingAndRetryManager.showContent();

    }

    @Override
    protected void initData() {
        fetchNews();
    }

    /**
     * Nothing to wire here; the retry listener is already set up in initView.
     */
    @Override
    protected void initListener() {
    }

    private void fetchNews() {
        // The request is disposed at DESTROY_VIEW. The loading view appears when it subscribes.
        APIClient.getInstance().getApiService().getImportantNewsList()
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
                        // Content is shown even for an empty reply; the section is then hidden by
                        // its root's visibility instead.
                        loadingAndRetryManager.showContent();
                        // Both a null list and a zero-size list take the else branch and hide the
                        // section.
                        if(data.getData() != null && data.getData().size()>0){
                            lv_recycler_root.setVisibility(View.VISIBLE);
                            multiTypeAdapter.notifyDataChanged2(data.getData(),true);
                        }else{
                            //数据为空隐藏
                            lv_recycler_root.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void dealError(FailureDTO errorDTO) {
                        super.dealError(errorDTO);
                        // A failure shows the retry view, whose click calls fetchNews again.
                        loadingAndRetryManager.showRetry();
                    }
                });
    }
}
