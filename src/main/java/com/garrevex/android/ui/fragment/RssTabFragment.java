/*
 * Shows a paged list of GatherNews items in a load-more recycler view, with pages fetched from
 * getGatherLatest. The shared pageIndex drives every request: initData, the retry button and a
 * RefreshRssNewsEvent reset it to 1, and the load-more listener increments it. A page-1 request
 * shows the loading overlay and re-enables load-more. Every response or error posts a
 * RefreshRssDoneEvent. getAllData relies on initView having already created the adapter and the
 * LoadingAndRetryManager.
 */
package com.garrevex.android.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import butterknife.Bind;

import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.GatherNews;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.ui.provider.GatherLatestProvider;
import com.garrevex.android.util.retry.LoadingAndRetryManager;
import com.garrevex.android.util.retry.OnLoadingAndRetryListener;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.ganguo.library.util.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RssTabFragment extends BaseFragment {

    /**
     * Public so the binder can assign it on bind and clear it on unbind.
     */
    @Bind(R.id.rv_tab_gather)
    public LQRRecyclerView rv_tab_gather;

    private MultiTypeAdapter<GatherNews> multiTypeAdapter;
    private LoadingAndRetryManager loadingAndRetryManager;
    /**
     * One-based page number sent with each request, so the first page is 1 and the first load-more
     * asks for page 2.
     */
    private int pageIndex = 1;

    /**
     * Stores position in the arguments bundle, which getAllData reads on every request; a fragment
     * created without this factory has no bundle to read.
     */
    public static RssTabFragment getInstance(int position) {
        RssTabFragment fragment = new RssTabFragment();
        Bundle bd = new Bundle();
        bd.putInt("position", position);
        fragment.setArguments(bd);
        return fragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_tab_rss;
    }

    @Override
    protected void initListener() {
        rv_tab_gather.setLoadingListener(new LQRRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // The index is advanced before the request, so the request asks for the next page.
                pageIndex++;
                getAllData();
            }
        });

    }

    @Override
    protected void initData() {
        pageIndex = 1;
        getAllData();
    }

    @Override
    protected void initView() {
        rv_tab_gather.setLoadingMoreEnabled(true);
        rv_tab_gather.setItemAnimator(new DefaultItemAnimator());
        ItemBinderFactory itemBinderFactory = new ItemBinderFactory();
        // Registers GatherLatestProvider for GatherNews, so the adapter uses it to render every
        // item in the list.
        itemBinderFactory.registerProvider(GatherNews.class, new GatherLatestProvider(getActivity()));
        // The adapter starts empty; the first successful page fills it.
        multiTypeAdapter = new MultiTypeAdapter<>(new ArrayList<GatherNews>(), itemBinderFactory);
        rv_tab_gather.setAdapter(multiTypeAdapter);

        // Wraps the recycler view with loading, retry and content states; the retry button starts
        // again from page 1 rather than repeating the page that failed.
        loadingAndRetryManager = LoadingAndRetryManager.generate(rv_tab_gather, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pageIndex = 1;
                        getAllData();
                    }
                });
            }
        });
        // Starts in the content state until getAllData switches to the loading overlay.
        loadingAndRetryManager.showContent();
    }

    private void getAllData() {
        String attentionList = null;
        // the tab at position 1 sends the device's unique id with the request
        if (getArguments().getInt("position") == 1) {
            attentionList = AndroidUtils.getUniqueID(getActivity());
        }
        // Only the first page shows the full-screen loading overlay, and it re-enables load-more,
        // which an earlier last page may have switched off.
        if (pageIndex == 1) {
            rv_tab_gather.setLoadingMoreEnabled(true);
            loadingAndRetryManager.showLoading();
        }
        // bindUntilEvent(DESTROY) disposes the request when the fragment is destroyed, so its
        // callbacks do not reach views after that.
        APIClient.getInstance().getApiService().getGatherLatest(attentionList, pageIndex)
                .compose(RxUtils.<BaseDataDTO<List<GatherNews>>>networkRequest())
                .compose(this.<BaseDataDTO<List<GatherNews>>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<List<GatherNews>>>() {
                    @Override
                    public void success(BaseDataDTO<List<GatherNews>> datas) {
                        // The overlay and the load-more footer are reset on every reply, whether
                        // or not isSuccess holds.
                        loadingAndRetryManager.showContent();
                        rv_tab_gather.loadMoreComplete();
                        // Posted on both the success and the error path, so anything waiting for a
                        // refresh to finish hears of it either way.
                        BusProvider.getInstance().post(new BusEvent.RefreshRssDoneEvent());
                        if (datas.isSuccess()) {
                            // When noNextPage reports the end, load-more stays off until the next
                            // page-1 request. Otherwise page 1 passes true to notifyDataChanged2
                            // and a later page, such as page 3, passes false.
                            if (APIClient.getInstance().noNextPage(datas)) {
                                rv_tab_gather.setLoadingMoreEnabled(false);
                            } else if (pageIndex == 1)
                                multiTypeAdapter.notifyDataChanged2(datas.getData(), true);
                            else
                                multiTypeAdapter.notifyDataChanged2(datas.getData(), false);
                        }
                    }

                    @Override
                    public void dealError(FailureDTO failureDTO) {
                        super.dealError(failureDTO);
                        rv_tab_gather.loadMoreComplete();
                        // Any failed page, including a load-more, switches the whole list to the
                        // retry view.
                        loadingAndRetryManager.showRetry();
                        BusProvider.getInstance().post(new BusEvent.RefreshRssDoneEvent());
                    }
                });
    }

    /**
     * A refresh always restarts from the first page.
     */
    @Subscribe
    public void onRefreshRssNewsEvent(BusEvent.RefreshRssNewsEvent event) {
        pageIndex = 1;
        getAllData();
    }

}
